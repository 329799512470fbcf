/*
 * Maps each Retrofit service interface to the BaseServer that supplies its base address, and
 * lazily builds one shared OkHttpClient and one cached Retrofit proxy per interface. A call to
 * create(X.class) looks up X in SERVERS, builds a Retrofit on that server's domain with the shared
 * client, and stores the proxy in APIS, so later calls return the same object. Every request
 * passes HeaderInterceptor and then the cache interceptor, so the cache step sees the request
 * after the header step has rewritten it. No converter factory is added, which is why the service
 * methods return Call<ResponseBody>.
 */
package com.telnovel.game.api;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.telnovel.game.api.interceptor.HeaderInterceptor;
import com.telnovel.game.api.server.ADserver;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.api.server.Cms3Server;
import com.telnovel.game.api.server.CyanServer;
import com.telnovel.game.api.server.JiongServer;
import com.telnovel.game.api.server.NewGameServer;
import com.telnovel.game.api.server.NewGameVideoServer;
import com.telnovel.game.api.server.PushServer;
import com.telnovel.game.api.server.ShouYouServer;
import com.telnovel.game.manager.CacheManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * 新一代网络层：每个API接口对应一个服务器(地址、返回的外层结构)，共用一个带签名请求头和响应缓存的OkHttp客户端
 */
public class ApiManager {

    /**
     * Filled only in the static block; an interface missing here makes getServer, and therefore
     * create, throw IllegalArgumentException.
     */
    private static final Map<Class<?>, BaseServer> SERVERS = new HashMap<Class<?>, BaseServer>();
    /**
     * Proxy cache keyed by interface class; it is read and written only inside the synchronized
     * create.
     */
    private static final Map<Class<?>, Object> APIS = new HashMap<Class<?>, Object>();
    private static OkHttpClient sClient;

    static {
        SERVERS.put(Cms3API.class, Cms3Server.getInstance());
        SERVERS.put(ADAPI.class, ADserver.getInstance());
        SERVERS.put(JiongAPI.class, JiongServer.getInstance());
        SERVERS.put(NewGameAPI.class, NewGameServer.getInstance());
        SERVERS.put(NewGameVideoAPI.class, NewGameVideoServer.getInstance());
        SERVERS.put(PushAPI.class, PushServer.getInstance());
        SERVERS.put(CyanAPI.class, CyanServer.getInstance());
        SERVERS.put(ShouYouAPI.class, ShouYouServer.getInstance());
    }

    /** 成功的响应存进本地缓存(LoadPresenter 读缓存时用) */
    private static final Interceptor CACHE_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Runs the rest of the chain first, so only the final response is checked; a non-2xx
            // response (isSuccessful false) is returned without being cached.
            Response response = chain.proceed(chain.request());
            if (response.isSuccessful()) {
                CacheManager.getInstance().saveCache(chain.request(), response);
            }
            return response;
        }
    };

    /**
     * Synchronized so that two threads racing on first use cannot build two clients; timeouts are
     * 15 s to connect and 20 s per read.
     */
    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(CACHE_INTERCEPTOR)
                    .build();
        }
        return sClient;
    }

    public static BaseServer getServer(Class<?> api) {
        BaseServer server = SERVERS.get(api);
        if (server == null) {
            throw new IllegalArgumentException("No server for " + api.getName());
        }
        return server;
    }

    /**
     * Example: the first create(Cms3API.class) builds and caches the proxy, and later calls return
     * it unchanged. Relative paths such as "activate" resolve against the path of the server
     * domain, while paths with a leading slash such as "/newgame/list" keep only its scheme and
     * host.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T create(Class<T> api) {
        Object o = APIS.get(api);
        if (o == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getServer(api).getDomain())
                    .client(getClient())
                    .build();
            o = retrofit.create(api);
            APIS.put(api, o);
        }
        return (T) o;
    }
}
