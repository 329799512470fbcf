/*
 * Builds framework Ajax request objects in a few fixed shapes: JSON reads, JSON posts, a variant
 * that calls setSign(false), bare get/post, images and file downloads. The many overloads all
 * funnel into a handful of core builders. These set the URL, data, parser and listener and then,
 * except for images and downloads, call setDefault to add the shared headers. Pattern strings such
 * as "page=?&size=?" are turned into a name-to-value map before they reach a core builder.
 * Overloads that take no Context use MainApplication.getApp() instead.
 */
package com.telnovel.game.shouyougame.task;

import android.content.Context;

import com.zenlanor.fz.syframework.net.Ajax;
import com.zenlanor.fz.syframework.net.HttpFile;
import com.zenlanor.fz.syframework.net.ImageListener;
import com.zenlanor.fz.syframework.net.JSONListener;
import com.zenlanor.fz.syframework.net.OnErrorListener;
import com.zenlanor.fz.syframework.net.OnProgressListener;
import com.zenlanor.fz.syframework.net.OnSuccessListener;
import com.zenlanor.fz.syframework.parser.FileParser;
import com.zenlanor.fz.syframework.parser.ImageParser;
import com.zenlanor.fz.syframework.parser.JSONParser;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.MainApplication;
import com.telnovel.game.util.PhoneUtils;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AjaxUtil {

	 /**
	  * Adds the shared header set to the given Ajax and returns that same object. App version,
	  * device id and User-Agent are read from ctx on each call, while platform, appid, k and c are
	  * fixed strings. Each JSON, get and post builder calls it last, after URL, data, parser and
	  * listener. getImage and downLoadFile never call it, so those requests carry none of these
	  * headers.
	  */
	 protected static Ajax setDefault(Context ctx,Ajax ajax) {
	        // 设置默认的headers参数信息
	        ajax.setRequestHeader("Charset", "UTF-8");
	        ajax.setRequestHeader("Accept-Encoding", "gzip");
	        ajax.setRequestHeader("platform", "1");
	        // The numeric app version code is sent as its decimal String.
	        ajax.setRequestHeader("version", String.valueOf(PhoneUtils.getCurrentAppVersionCode(ctx)));
	        ajax.setRequestHeader("device", ToolUtil.getDeviceId(ctx));
	        ajax.setRequestHeader("appid", "3");
	        // The k and c values are sent exactly as written, so editing either string changes
	        // every request built through setDefault.
	        ajax.setRequestHeader(
	                "k",
	                "YPbvWu7VQIHu+IrjWLN0Zmc7HsnFGzOmG8ZUIRoCeDVq/+sUVLzZ3m7R+UcoDYapYHuDOJnoe1n0QCtPXKrLqQ==");
	        ajax.setRequestHeader("c",
	                "QTbYgltggu59fvuTVf7rOAuRauQGTz47jG4IN+pbZic=");
	        ajax.setRequestHeader("User-Agent", PhoneUtils.getDeviceUA(ctx));
	        return ajax;
	    }

    /**
     * 获取JSON,根据URL,加上参数集合
     *
     * @param url           请求地址
     * @param params        请求参数集合
     * @param jsonListenter 请求回调
     */
    public static Ajax getJSON(Context ctx, String url, HashMap<String, Object> params,
            JSONListener jsonListenter) {
        // Core JSON read builder. A null params map is stored as it is, so overloads that pass
        // null send no data. The listener may also be null. Mode value 1 is the same one that get
        // and getImage use.
        Ajax ajax = new Ajax(ctx, 1);
        ajax.setUrl(url);
        ajax.setData(params);
        ajax.setParser(new JSONParser());
        ajax.setAjaxListener(jsonListenter);
        setDefault(ctx, ajax);
        return ajax;
    }

    /**
     * 获取JSON,根据URL,加上参数集合
     *
     * @param url          请求地址
     * @param params       请求参数,必须符合n=?的形式，?必须要有
     * @param paramsValues 注入参数
     * @param listener     请求回调
     */
    public static Ajax getJSON(Context ctx, String url, String params, Object[] paramsValues,
            JSONListener listener) {
        // Pairs names from params with paramsValues by position. The regex takes each run of
        // characters other than '=', '?' and '&', so "page=?&size=?" with {1, 20} gives {page=1,
        // size=20}. The loop stops when either list runs out, so extra names or extra values are
        // dropped. A repeated name keeps its last value. A literal value such as "a=1&b=?" is read
        // as a name, giving the keys a, 1 and b. Null params gives a null map; null paramsValues
        // gives an empty map.
        int len = paramsValues == null ? 0 : paramsValues.length;
        HashMap<String, Object> map = null;

        if (params != null) {
            map = new HashMap<String, Object>();
            Pattern pattern = Pattern.compile("[^=\\?&]+");
            Matcher matcher = pattern.matcher(params);
            for (int i = 0; matcher.find() && i < len; i++) {
                String key = matcher.group(0);
                map.put(key, paramsValues[i]);
            }
        }
        return getJSON(ctx, url, map, listener);
    }

    /**
     * 获取JSON,根据URL,追加一个参数
     *
     * @param url           请求地址
     * @param paramName     参数名称
     * @param p1            参数标记值
     * @param jsonListenter 请求回调
     */
    public static Ajax getJSON(String url, String paramName, Object p1,
            JSONListener jsonListenter) {
        // Wraps the single value in an array so the pattern overload maps it under paramName.
        // Because paramName still goes through the regex, both "id" and "id=?" give the key "id".
        return getJSON(MainApplication.getApp(), url, paramName, new Object[]{p1}, jsonListenter);
    }

    /**
     * 获取JSON,根据URL,追加一个参数
     *
     * @param url           请求地址
     * @param paramName     参数名称
     * @param p1            参数标记值
     * @param jsonListenter 请求回调
     */
    public static Ajax getJSON(String url, String paramName, int p1,
            JSONListener jsonListenter) {
        // The int is stored as its decimal String, so 5 is sent as "5" rather than as an Integer.
        return getJSON(MainApplication.getApp(), url, paramName, new String[]{String.valueOf(p1)}, jsonListenter);
    }

    public static Ajax getJSON(String url, String paramName, Object p1) {
        return getJSON(MainApplication.getApp(), url, paramName, new Object[]{p1}, null);
    }

    /**
     * 获取JSON,根据URL
     *
     * @param url           请求地址
     * @param jsonListenter 请求回调
     */
    public static Ajax getJSON(Context ctx, String url, JSONListener jsonListenter) {
        return getJSON(ctx, url, (HashMap<String, Object>) null, jsonListenter);
    }

    public static Ajax getJSON(Context ctx, String url, HashMap<String, Object> params) {
        return getJSON(ctx, url, params, null);
    }

    /**
     * 获取JSON,根据URL,加上参数集合
     *
     * @param url          请求地址
     * @param params       请求参数,必须符合n=?的形式，?必须要有
     * @param paramsValues 注入参数
     */
    public static Ajax getJSON(String url, String params, Object[] paramsValues) {
        return getJSON(MainApplication.getApp(), url, params, paramsValues, null);
    }

    public static Ajax getJSON(Context ctx, String url) {
        return getJSON(ctx, url, (HashMap<String, Object>) null, (JSONListener) null);
    }

    /**
     * Leaves the URL null along with the data and listener.
     */
    public static Ajax getJSON(Context ctx) {
        return getJSON(ctx, null, (HashMap<String, Object>) null, (JSONListener) null);
    }


    public static Ajax postJSON(Context ctx, String url, HashMap<String, Object> params,
            JSONListener jsonListenter) {
        // Same steps as the map-based getJSON except for mode value 2, which post also uses.
        Ajax ajax = new Ajax(ctx, 2);
        ajax.setUrl(url);
        ajax.setData(params);
        ajax.setParser(new JSONParser());
        ajax.setAjaxListener(jsonListenter);
        setDefault(ctx, ajax);
        return ajax;
    }

    public static Ajax postJSON2(Context ctx, String url, HashMap<String, Object> params,
            JSONListener jsonListenter) throws Exception {
        // Differs from the map-based postJSON only in mode value 5 and the setSign(false) call;
        // the parser, listener and headers are handled the same way.
        Ajax ajax = new Ajax(ctx, 5);
        ajax.setSign(false);
        ajax.setUrl(url);
        ajax.setData(params);
        ajax.setParser(new JSONParser());
        ajax.setAjaxListener(jsonListenter);
        setDefault(ctx, ajax);
        return ajax;
    }

    /**
     * 获取JSON,根据URL,加上参数集合
     *
     * @param url           请求地址
     * @param params        请求参数,必须符合n=?的形式，?必须要有
     * @param paramsValues  注入参数
     * @param jsonListenter 请求回调
     */
    public static Ajax postJSON(Context ctx, String url, String params, Object[] paramsValues,
            JSONListener jsonListenter) {
        // Uses the same positional name/value pairing as the pattern getJSON, including its
        // handling of nulls and of extra names or values, then calls the map-based postJSON.
        int len = paramsValues == null ? 0 : paramsValues.length;
        HashMap<String, Object> map = null;
        if (params != null) {
            map = new HashMap<String, Object>();
            Pattern pattern = Pattern.compile("[^=\\?&]+");
            Matcher matcher = pattern.matcher(params);
            for (int i = 0; matcher.find() && i < len; i++) {
                String key = matcher.group(0);
                map.put(key, paramsValues[i]);
            }
        }
        return postJSON(ctx, url, map, jsonListenter);
    }

    /**
     * 获取JSON,根据URL
     *
     * @param url           请求地址
     * @param jsonListenter 请求回调
     */
    public static Ajax postJSON(Context ctx, String url, JSONListener jsonListenter) {
        // The cast selects the map overload. A bare null would also match the (String, Object)
        // overload, and the call would be ambiguous.
        return postJSON(ctx, url, (HashMap<String, Object>) null, jsonListenter);
    }

    /**
     * 获取JSON,根据URL,追加一个参数
     *
     * @param url           请求地址
     * @param paramName     参数名称
     * @param p1            参数标记值
     * @param jsonListenter 请求回调
     */
    public static Ajax postJSON(Context ctx, String url, String paramName, Object p1,
            JSONListener jsonListenter) {
        return postJSON(ctx, url, paramName, new Object[]{p1}, jsonListenter);
    }

    /**
     * 获取JSON,根据URL,追加一个参数
     *
     * @param url           请求地址
     * @param paramName     参数名称
     * @param p1            参数标记值
     * @param jsonListenter 请求回调
     */
    public static Ajax postJSON(Context ctx, String url, String paramName, int p1,
            JSONListener jsonListenter) {
        // As in getJSON, the int is wrapped as its decimal String before mapping.
        return postJSON(ctx, url, paramName, new String[]{String.valueOf(p1)}, jsonListenter);
    }

    /**
     * 获取图片,使用ImageParser解析器,采用默认的图片大小
     *
     * @param url           请求地址
     * @param imageListener 请求回调
     */
    public static Ajax getImage(Context ctx, String url,
            ImageListener imageListener) {
        return getImage(ctx, url, imageListener, null);
    }

    /**
     * 获取图片,使用ImageParser解析器,采用自定义的图片大小
     *
     * @param url           请求地址
     * @param imageListener 请求回调
     * @param imageParser   自定义ImageParser解析器
     */
    public static Ajax getImage(Context ctx, String url, ImageListener imageListener, ImageParser imageParser) {
        // A null parser is replaced with a new default ImageParser. This builder sets no headers
        // and no data, only the URL, parser and listener.
        if (imageParser == null) {
            imageParser = new ImageParser();
        }
        Ajax ajax = new Ajax(ctx, 1);
        ajax.setUrl(url);
        ajax.setParser(imageParser);
        ajax.setAjaxListener(imageListener);
        return ajax;
    }

    public static Ajax postJSON(Context ctx, String url, HashMap<String, Object> params) {
        return postJSON(ctx, url, params, null);
    }

    public static Ajax postJSON(Context ctx, String url, String params, Object[] paramsValues) {
        return postJSON(ctx, url, params, paramsValues, null);
    }

    public static Ajax postJSON(Context ctx, String url, String paramName, Object p1) {
        return postJSON(ctx, url, paramName, new Object[]{p1}, null);
    }

    public static Ajax postJSON(Context ctx, String url) {
        // The casts are needed for the same overload reason as in postJSON(ctx, url, listener).
        return postJSON(ctx, url, (HashMap<String, Object>) null, (JSONListener) null);
    }

    public static Ajax postJSON2(Context ctx, String url) {
        Ajax ajax = null;
        try {
            // If postJSON2 throws, the stack trace is printed and null is returned, so callers of
            // this overload must check for null.
            ajax = postJSON2(ctx, url, (HashMap<String, Object>) null, (JSONListener) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ajax;
    }

    public static Ajax postJSON(Context ctx) {
        // Leaves the URL null along with the data and listener.
        return postJSON(ctx, null, (HashMap<String, Object>) null, (JSONListener) null);
    }

    public static Ajax getImage(Context ctx, String url) {
        return getImage(ctx, url, null);
    }

    /**
     * Bare request: only the URL and the shared headers are set, with no parser, listener or data.
     */
    public static Ajax get(Context ctx, String url) {
        Ajax ajax = new Ajax(ctx, 1);
        ajax.setUrl(url);
        setDefault(ctx, ajax);
        return ajax;
    }

    /**
     * Same as get except for mode value 2.
     */
    public static Ajax post(Context ctx, String url) {
        Ajax ajax = new Ajax(ctx, 2);
        ajax.setUrl(url);
        setDefault(ctx, ajax);
        return ajax;
    }


    /**
     * @param url             下载的路径
     * @param savePath        下载文件的保存路径
     * @param successListener 下载成功监听器
     * @param errorListener   下载失败监听器
     * @param progressListener  下载进行监听器
     */
    public static Ajax downLoadFile(Context ctx, String url, String savePath,
                                    OnSuccessListener<File> successListener,
                                    OnErrorListener errorListener, OnProgressListener progressListener) {
        Ajax ajax = new Ajax(ctx, 4);
        // getHttpRequest() must return an HttpFile here, or the cast throws ClassCastException.
        // The save path is set on that request before the URL is set.
        HttpFile request = (HttpFile) ajax.getHttpRequest();
        request.setSavePath(savePath); // 设置要保存的文件目录
        ajax.setUrl(url);
        // 10 * 60 = 600 is passed as the data timeout. setDefault is not called, so the download
        // carries none of the shared headers.
        ajax.setDataTimeout(10 * 60); // 下载数据超时
        ajax.setParser(new FileParser()); // 特殊下载文件解析
        ajax.setOnSuccessListener(successListener);
        ajax.setOnProgressListener(progressListener);
        ajax.setOnErrorListener(errorListener);
        return ajax;

    }
}
