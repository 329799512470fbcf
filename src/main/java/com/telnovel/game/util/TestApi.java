/*
 * Serves fixed JSON from the app's assets through a callback shaped like a network API, with one
 * method per endpoint, each naming its asset file. Most methods read the file and call onSuccess
 * on the caller's thread. getChannel and getSearchkey read on the caller's thread but deliver on a
 * new thread. onFail is never called: a read error passes an empty string to onSuccess.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TestApi {

    public interface TestApiCallBack {
        public void onSuccess(String result);

        public void onFail(String errorInfo);
    }

    //查询视频列表及分类
    public static void getVideos(Context ctx, TestApiCallBack callback) {
        String json = readJsonFromAsset(ctx, "getvideos.json");
        callback.onSuccess(json);
    }

    //列出直播频道
    public static void getChannelinfo(Context ctx, TestApiCallBack callback) {
        String json = readJsonFromAsset(ctx, "channelinfo.json");
        callback.onSuccess(json);

    }

    public static void getChannelnew(Context ctx, TestApiCallBack callback) {
        String json = readJsonFromAsset(ctx, "channelnew.json");
        callback.onSuccess(json);

    }

    //查询全部属性
    public static void getAll(Context ctx, TestApiCallBack callback) {
        String json = readJsonFromAsset(ctx, "getall.json");
        callback.onSuccess(json);
    }

    //获取游戏下载链接
    public static void getApp(Context ctx, TestApiCallBack callback) {
        String json = readJsonFromAsset(ctx, "getapp.json");
        callback.onSuccess(json);

    }

    //获取直播信息
    public static void getChannel(final Context ctx, final TestApiCallBack callback) {
        // The file is read before the thread starts; only the callback is moved off the calling
        // thread.
        final String json = readJsonFromAsset(ctx, "getchannel.json");

        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(json);
            }
        }).start();

    }

    //获取直播时的滚屏新闻
    public static void getLive(Context ctx, TestApiCallBack callback) {
        String json = readJsonFromAsset(ctx, "live.json");
        callback.onSuccess(json);
    }

    //获取推荐频道信息
    public static void getRecommend(Context ctx, TestApiCallBack callback) {
        String json = readJsonFromAsset(ctx, "recommend.json");
        callback.onSuccess(json);
    }

    //查询游戏，返回tag列表
    public static void getSearch(Context ctx, TestApiCallBack callback) {
        String json = readJsonFromAsset(ctx, "search.json");
        callback.onSuccess(json);
    }

    //查询搜索列表
    public static void getSearchkey(final Context ctx, final TestApiCallBack callback) {
        final String json = readJsonFromAsset(ctx, "searchkey.json");
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(json);
            }
        }).start();

    }

    public static void getDictWords(Context ctx, TestApiCallBack callback) {
        // Uses readJsonFromAsset2, whose body matches readJsonFromAsset step for step.
        String json = readJsonFromAsset2(ctx, "word_dict.json");
        callback.onSuccess(json);
    }

    public static void getSplash(Context ctx, TestApiCallBack callback) {
        String json = readJsonFromAsset(ctx, "splash.json");
        callback.onSuccess(json);
    }

    /**
     * Copies the asset in 1 KB chunks until read returns -1, then decodes the bytes with the
     * platform default charset via ByteArrayOutputStream.toString(). An IOException from open or
     * read is swallowed and "" is returned, because result is assigned only after the full read.
     */
    private static String readJsonFromAsset(Context ctx, String file) {
        String result = "";
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream;
        AssetManager assetManager = ctx.getAssets();
        try {
            inputStream = assetManager.open(file);
            outputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            result = outputStream.toString();
            outputStream.close();
            inputStream.close();
        } catch (IOException e1) {
        }

        return result;
    }

    private static String readJsonFromAsset2(Context ctx, String file) {
        String result = "";
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream;
        AssetManager assetManager = ctx.getAssets();
        try {
            inputStream = assetManager.open(file);
            outputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            result = outputStream.toString();
            outputStream.close();
            inputStream.close();
        } catch (IOException e1) {
        }
        return result;
    }

    public static void getStrategys(Context ctx, final TestApiCallBack callback) {
        // Reads strategylist.json and delivers it synchronously on the calling thread.
        String json = readJsonFromAsset(ctx, "strategylist.json");
        callback.onSuccess(json);
    }

}
