/*
 * Assembles a Retrofit service from a base URL, optional interceptors, an optional request log and
 * timeouts. Builder.build creates a fresh OkHttpClient, a Jackson converter that ignores unknown
 * fields and a custom call adapter factory. That factory lets RxJava2's adapter do the work on the
 * io scheduler, then wraps the adapter it produces. Any error from the resulting Observable,
 * Single, Maybe, Flowable or Completable is replaced by RetrofitException.from of that error.
 * Builder setters can be called in any order before build, and each build gives an independent
 * client.
 */
package com.evnolin.android.arch.data;

import android.util.Log;

import com.evnolin.android.arch.data.exception.RetrofitException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds a Retrofit service on OkHttp, Jackson and RxJava2. A failed call reaches the subscriber
 * as a {@link RetrofitException}.
 */
public class Retrofit2Creater {

    /**
     * Fields are package-private so Builder.build can read them directly; they are fixed after
     * construction.
     */
    public static class TimeoutConfig {
        final long connectTimeout;
        final long readTimeout;
        final long writeTimeout;

        /**
         * All in milliseconds.
         */
        public TimeoutConfig(long connectTimeout, long readTimeout, long writeTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.writeTimeout = writeTimeout;
        }
    }

    public static class Builder {
        private final String mBaseUrl;
        private final List<Interceptor> mInterceptors = new ArrayList<>();
        private boolean mLogEnable;
        /**
         * Used unless timeoutConfig is called: 15 seconds each for connect, read and write.
         */
        private TimeoutConfig mTimeoutConfig = new TimeoutConfig(15000L, 15000L, 15000L);

        public Builder(String baseUrl) {
            // Retrofit requires a base URL that ends with a slash, so "api/v1" becomes "api/v1/"
            // while "api/v1/" is kept as it is.
            mBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        }

        /**
         * Interceptors run in the order they were added, all before the log interceptor.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            mInterceptors.add(interceptor);
            return this;
        }

        public Builder isLogEnable(boolean logEnable) {
            mLogEnable = logEnable;
            return this;
        }

        public Builder timeoutConfig(TimeoutConfig config) {
            mTimeoutConfig = config;
            return this;
        }

        /**
         * Every call creates a new OkHttpClient and Retrofit instance; nothing is shared between
         * two built services.
         */
        public <T> T build(Class<T> service) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(mTimeoutConfig.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(mTimeoutConfig.readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(mTimeoutConfig.writeTimeout, TimeUnit.MILLISECONDS);
            for (Interceptor interceptor : mInterceptors) {
                client.addInterceptor(interceptor);
            }
            // Added last, so the log shows the request after earlier interceptors have changed it,
            // and the status code the chain returned.
            if (mLogEnable) {
                client.addInterceptor(chain -> {
                    okhttp3.Request request = chain.request();
                    okhttp3.Response response = chain.proceed(request);
                    Log.d("Retrofit2Creater", request.method() + " " + request.url() + " -> " + response.code());
                    return response;
                });
            }
            // Unknown JSON fields are skipped instead of failing the call.
            ObjectMapper mapper = new ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // The wrapping factory is the only adapter registered. For non-Rx return types it
            // returns null, and Retrofit falls back to its built-in Call adapter.
            return new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .client(client.build())
                    .addConverterFactory(JacksonConverterFactory.create(mapper))
                    .addCallAdapterFactory(new ErrorCallAdapterFactory())
                    .build()
                    .create(service);
        }
    }

    /**
     * RxJava2 call adapter (calls run on the io scheduler) whose errors are RetrofitExceptions.
     */
    private static class ErrorCallAdapterFactory extends CallAdapter.Factory {
        /**
         * Every Rx call created through this adapter is subscribed on the io scheduler.
         */
        private final RxJava2CallAdapterFactory mOriginal = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Null means the return type is not one RxJava2's factory handles.
            CallAdapter<?, ?> adapter = mOriginal.get(returnType, annotations, retrofit);
            if (adapter == null) {
                return null;
            }
            return new ErrorCallAdapter<>(adapter);
        }
    }

    private static class ErrorCallAdapter<R> implements CallAdapter<R, Object> {
        private final CallAdapter<R, ?> mWrapped;

        @SuppressWarnings("unchecked")
        ErrorCallAdapter(CallAdapter<?, ?> wrapped) {
            // The cast only narrows the generic type of the adapter the Rx factory produced.
            mWrapped = (CallAdapter<R, ?>) wrapped;
        }

        @Override
        public Type responseType() {
            // Delegated unchanged so the Jackson converter still sees the real body type.
            return mWrapped.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            // Each branch maps any error through RetrofitException.from, which keeps an existing
            // RetrofitException. For example, a 404 HttpException becomes a Kind.HTTP exception
            // carrying the request URL.
            Object adapted = mWrapped.adapt(call);
            if (adapted instanceof Observable) {
                return ((Observable<?>) adapted).onErrorResumeNext((Throwable t) -> Observable.error(RetrofitException.from(t)));
            }
            if (adapted instanceof Single) {
                return ((Single<?>) adapted).onErrorResumeNext(t -> Single.error(RetrofitException.from(t)));
            }
            if (adapted instanceof Maybe) {
                return ((Maybe<?>) adapted).onErrorResumeNext((Throwable t) -> Maybe.error(RetrofitException.from(t)));
            }
            if (adapted instanceof Flowable) {
                return ((Flowable<?>) adapted).onErrorResumeNext((Throwable t) -> Flowable.error(RetrofitException.from(t)));
            }
            if (adapted instanceof Completable) {
                return ((Completable) adapted).onErrorResumeNext(t -> Completable.error(RetrofitException.from(t)));
            }
            // Any other adapted type passes through without error mapping.
            return adapted;
        }
    }
}
