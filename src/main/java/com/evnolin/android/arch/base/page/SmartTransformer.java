/*
 * Static factories for RxJava transformers that move work between an IO thread and the Android
 * main thread. applySchedulers sets the subscription and observation threads at once. The other
 * two re-emit each item through a one-item Observable subscribed on the target scheduler, so the
 * operators after them run on that thread.
 */
package com.evnolin.android.arch.base.page;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava 切换线程的封装类
 */
public class SmartTransformer {
    /**
     * 指定被观察者在IO线程中执行，观察者在Android的UI线程中执行
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return observable -> observable
                //指定被观察者的线程, 要注意的是, 如果多次调用此方法, 只有第一次有效
                .subscribeOn(Schedulers.io())
                // 指定观察者的线程, 每次调用都会生效, 让观察者在指定好的线程中观察, 即回调onNext中逻辑的线程
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 指定被观察者的工作线程, 此后的操作均可在子线程中操作
     */
    public static <T> ObservableTransformer<T, T> subscribeOnIo() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // flatMap merges the inner sources, so items emitted from separate IO workers may
                // arrive downstream out of order.
                return upstream.flatMap(new Function<T, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(@NonNull T t) throws Exception {
                        //通过just(T) Observable.IO线程中执行
                        return Observable.just(t).subscribeOn(Schedulers.io());
                    }
                });
            }
        };
    }

    /**
     * 将被观察者的工作线程指定为主线程, 此后的操作均在主线程中操作
     */
    public static <T> ObservableTransformer<T, T> subscribeOnAndroidMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Same pattern as subscribeOnIo, but each item is re-emitted from the main thread,
                // so the operators after this run there.
                return upstream.flatMap(new Function<T, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(@NonNull T t) throws Exception {
                        //通过just(T) Observable.主线程中执行
                        return Observable.just(t).subscribeOn(AndroidSchedulers.mainThread());
                    }
                });
            }
        };
    }
}
