/*
 * Exposes tracking calls to JavaScript and forwards each to the SmartTracker singleton: custom
 * events with their parameters, page begin and end, and user login and logout. Each call then
 * writes a debug log line.
 */
package com.telnovel.game.module.smarttracker;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.telnovel.game.utils.LogUtil;
import com.u17173.android.component.tracker.SmartTracker;
import com.u17173.android.component.tracker.data.model.TrackerEvent;

import java.util.HashMap;

public class TrackerNativeModule extends ReactContextBaseJavaModule {
    public TrackerNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    public static final String NAME = "TrackerNativeModule";
    private Context mContext;

    @Override
    public String getName() {
        // This must stay equal to NAME, because React Native registers the module under the string
        // returned here, and JavaScript reaches it as NativeModules.TrackerNativeModule.
        return "TrackerNativeModule";
    }

    /**
     * 自定义事件
     */
    @ReactMethod
    public void onEvent(String eventName, ReadableMap eventParams) {
        // 创建事件
        TrackerEvent trackerEvent = TrackerEvent.createCustomEvent(eventName);
        // 设置参数map
        trackerEvent.extraParamsMap = new HashMap<String, String>();
        // 遍历参数
        ReadableMapKeySetIterator iterator = eventParams.keySetIterator();
        // Every value is flattened to a string, so the tracker receives a map of strings only.
        // Keys whose type is Null match no branch and are left out of the map.
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            // 根据不同的类型获取不同的值
            if (ReadableType.Array == eventParams.getType(key)) {
                ReadableArray array = eventParams.getArray(key);
                // Nested arrays are stored as the bridge object's toString text, not as JSON built
                // here.
                trackerEvent.extraParamsMap.put(key, array.toString());

            } else if (ReadableType.Boolean == eventParams.getType(key)) {
                Boolean bool = eventParams.getBoolean(key);
                // Stored as "true" or "false".
                trackerEvent.extraParamsMap.put(key, String.valueOf(bool));

            } else if (ReadableType.Number == eventParams.getType(key)) {
                // JS numbers are doubles: whole ones are sent without a fraction ("2"), others as they are ("2.5").
                double num = eventParams.getDouble(key);
                // Values beyond the range of long fail the equality test and take the double form,
                // so 1e20 becomes "1.0E20".
                trackerEvent.extraParamsMap.put(key, num == (long) num ? String.valueOf((long) num) : String.valueOf(num));

            } else if (ReadableType.String == eventParams.getType(key)) {
                String string = eventParams.getString(key);
                trackerEvent.extraParamsMap.put(key, string);

            } else if (ReadableType.Map == eventParams.getType(key)) {
                ReadableMap map = eventParams.getMap(key);
                // Nested maps, like arrays, keep the bridge object's toString text.
                trackerEvent.extraParamsMap.put(key, map.toString());
            }
        }
        // 上报事件
        SmartTracker.getInstance().trackEvent(trackerEvent);
        // The event is handed to the tracker before logging, and the log joins prefix and name
        // with no separator.
        LogUtil.d("TrackerNativeModule", "onEventForST" + eventName);
    }

    /**
     * 页面开始
     *
     * @param pageName 页面名称
     */
    @ReactMethod
    public void onPageBegin(String pageName) {
        // 设置页面开始
        SmartTracker.getInstance().trackPageBegin(pageName);
        LogUtil.d("TrackerNativeModule", "onPageBeginForST" + pageName);
    }

    /**
     * 页面结束
     *
     * @param pageName 页面名称
     */
    @ReactMethod
    public void onPageEnd(String pageName) {
        // 设置页面结束
        SmartTracker.getInstance().trackPageEnd(pageName);
        LogUtil.d("TrackerNativeModule", "onPageEndForST" + pageName);
    }

    /**
     * 登录
     *
     * @param uid 用户ID
     */
    @ReactMethod
    public void trackUserLogin(String uid) {
        // 上报登录
        SmartTracker.getInstance().trackUserLogin(uid);
        LogUtil.d("TrackerNativeModule", "trackUserLoginUid" + uid);
    }

    /**
     * 登出
     */
    @ReactMethod
    public void trackUserLogout() {
        // 上报登出
        SmartTracker.getInstance().trackUserLogout();
        LogUtil.d("TrackerNativeModule", "trackUserLogout");
    }


}
