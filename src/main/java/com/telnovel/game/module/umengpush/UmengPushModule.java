/*
 * Bridges push notifications between a push manager shared through the application object and
 * React Native JavaScript. The constructor takes that manager, registers it and the module as
 * lifecycle listeners, and gives the manager a reference back to the module. viewMessages,
 * saveUnreadMessage and mainActiveChange flatten JSON into string maps and emit them as device
 * events. The JS-callable methods forward to the manager only while the field holds it.
 * onHostDestroy clears the field and onHostResume fetches it again.
 */
package com.telnovel.game.module.umengpush;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.telnovel.game.MainApplication;
import com.telnovel.game.utils.LogUtil;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UmengPushModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    /**
     * Kept so sendEvent and sendEventArray can reach the JS device event emitter.
     */
    private ReactApplicationContext mReactContext;

    private static final String TAG = "UmengPushModule";

    /**
     * Event names emitted to JS, so JS listeners must subscribe under exactly these strings.
     */
    private static final String MAIN_ACTIVE_CHANGE = "MAIN_ACTIVE_CHANGE";
    private static final String VIEW_MESSAGE = "VIEW_MESSAGE";
    private static final String SAVE_UNREAD_MESSAGE = "SAVE_UNREAD_MESSAGE";

    /**
     * Sent as "activeState" in MAIN_ACTIVE_CHANGE: 1 from onHostPause and 2 from onHostResume.
     */
    private static final int ACTIVITY_BACKGROUND = 1;

    private static final int ACTIVITY_FRONT = 2;

    /**
     * Exported through getConstants with the key equal to the value, so JS can read these names
     * from the module's constants.
     */
    protected static final String DidReceiveMessage = "DidReceiveMessage";
    protected static final String DidOpenMessage = "DidOpenMessage";

    /**
     * Null from onHostDestroy until onHostResume refetches it.
     */
    private UmengPushManage umengPushManage;

    public UmengPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        umengPushManage = MainApplication.get().umengPushManage;
        mReactContext.addLifecycleEventListener(umengPushManage);
        mReactContext.addLifecycleEventListener(this);
        // Links the manager back to this instance; onHostResume repeats this link when it
        // refetches.
        umengPushManage.setUmengPushModule(this);
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put(DidReceiveMessage, DidReceiveMessage);
        constants.put(DidOpenMessage, DidOpenMessage);
        return constants;
    }

    /**
     * Only the raw JSON of the message is converted, through the same flattening as the other
     * events.
     */
    private WritableMap uMessageToWriteMap(UMessage message) {
        WritableMap params = jsonToWritableMap(message.getRaw());
        return params;
    }

    /**
     * Every value becomes a string through toString, so {"a":1,"b":{"c":true}} gives a="1" and
     * b="{\"c\":true}". A key whose value fails to convert is logged and left out, so the map can
     * have fewer keys than the input.
     */
    private WritableMap jsonToWritableMap(JSONObject result) {
        WritableMap params = Arguments.createMap();
        Iterator<String> iterator = result.keys();
        while (iterator.hasNext()) {
            String next = iterator.next();
            try {
                params.putString(next, result.get(next).toString());
            } catch (Exception e) {
                Log.e(TAG, "putString fail");
            }
        }

        return params;
    }

    public void viewMessages(JSONObject result) {
        LogUtil.d(TAG, VIEW_MESSAGE);
        sendEvent(VIEW_MESSAGE, jsonToWritableMap(result));
    }

    /**
     * Each object is flattened in list order; an empty list still emits SAVE_UNREAD_MESSAGE with
     * an empty array.
     */
    public void saveUnreadMessage(List<JSONObject> infoList) {
        LogUtil.d(TAG, SAVE_UNREAD_MESSAGE);
        WritableArray array = new WritableNativeArray();
        for (JSONObject uMessage : infoList) {
            array.pushMap(jsonToWritableMap(uMessage));
        }
        sendEventArray(SAVE_UNREAD_MESSAGE, array);
    }

    /**
     * Called from the lifecycle callbacks below with 1 or 2.
     */
    public void mainActiveChange(int activeState) {
        WritableMap map = Arguments.createMap();
        map.putInt("activeState", activeState);
        sendEvent(MAIN_ACTIVE_CHANGE, map);
        LogUtil.d(TAG, "======activeState======" + activeState);
    }

    /**
     * Emits the same array shape as the list overload, holding one map, so JS handles both the
     * same way.
     */
    public void saveUnreadMessage(JSONObject info) {
        LogUtil.d(TAG, SAVE_UNREAD_MESSAGE);
        WritableArray array = new WritableNativeArray();
        array.pushMap(jsonToWritableMap(info));
        sendEventArray(SAVE_UNREAD_MESSAGE, array);
    }

    /**
     * Emits through RCTDeviceEventEmitter; sendEventArray differs only in sending an array
     * payload.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        LogUtil.d(TAG, eventName);
        mReactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    private void sendEventArray(String eventName, @Nullable WritableArray params) {
        LogUtil.d(TAG, eventName);
        mReactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);

    }


    @ReactMethod
    public void nativeSendUpdateMessageEvent() {
        // Like every JS-callable method here, the call is dropped without error between
        // onHostDestroy and the next onHostResume.
        if (umengPushManage != null)
            umengPushManage.handleEvent(true);
    }

    @ReactMethod
    public void setAlias(ReadableMap readableObject) {
        // Reads the "uid" string from the JS map and hands only that to the manager.
        if (umengPushManage != null)
            umengPushManage.setAlias(readableObject.getString("uid"));
    }

    @ReactMethod
    public void removeAlias(ReadableMap readableObject) {
        if (umengPushManage != null)
            umengPushManage.removeAlias(readableObject.getString("uid"));
    }


    @Override
    public String getName() {
        // Name under which JS finds this module in NativeModules.
        return "UmengPush";
    }

    @ReactMethod
    public void startPush(Callback callback) {
        // The callback goes to the manager unchanged; while the manager is null nothing here
        // invokes it.
        if (umengPushManage != null)
            umengPushManage.startPush(callback);
    }

    @ReactMethod
    public void stopPush(Callback callback) {
        if (umengPushManage != null)
            umengPushManage.stopPush(callback);
    }

    @Override
    public void onHostResume() {
        if (umengPushManage == null) {
            // Refetches and relinks the manager only if onHostDestroy cleared it, then reports the
            // app as in front.
            umengPushManage = MainApplication.get().umengPushManage;
            umengPushManage.setUmengPushModule(this);
        }
        mainActiveChange(ACTIVITY_FRONT);
    }

    @Override
    public void onHostPause() {
        mainActiveChange(ACTIVITY_BACKGROUND);
    }

    @Override
    public void onHostDestroy() {
        // Drops the shared manager. Every method checks for this and does nothing
        // until onHostResume takes it back.
        umengPushManage = null;
    }
}
