/*
 * Connects Umeng push to the app: the constructor installs an arrival handler and a click handler
 * and starts registration, while the host lifecycle callbacks set activityState, which those
 * handlers read. Arrivals go straight to the module while the host is up; otherwise they are kept
 * in the notificationStore preferences keyed by msgId. Clicks are passed on at once in front;
 * otherwise the app is relaunched and the message is passed on or queued in messageTemporary.
 * handleEvent later hands stored and queued messages to the module.
 */
package com.telnovel.game.module.umengpush;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.telnovel.game.utils.LogUtil;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushManage implements LifecycleEventListener {

    private static final int ACTIVITY_CLOSE = 0;
    private static final int ACTIVITY_BACKGROUND = 1;
    private static final int ACTIVITY_FRONT = 2;
    private static final String PASSPORT_UID = "passport_uid";
    private static final String TAG = "UmangPush";

    private static final String NOTIFICATION_STORE = "notificationStore";

    private UmengPushModule umengPushModule;
    private Application application;
    private PushAgent pushAgent;
    /**
     * Maps each msgId to the message's JSON text and is filled only while arrivals cannot go to
     * the module.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Clicks that arrive while the host is closed; kept in memory only, so they are lost if the
     * process ends before handleEvent runs.
     */
    private List<JSONObject> messageTemporary;
    /**
     * Starts as 0, ACTIVITY_CLOSE, until the first onHostResume, so arrivals before the host
     * resumes are persisted.
     */
    private int activityState;

    public UmengPushManage(Application application) {
        this.application = application;
        pushAgent = PushAgent.getInstance(application);
        sharedPreferences = application.getSharedPreferences(NOTIFICATION_STORE, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        messageTemporary = new ArrayList<>();
        initUmengPush();
    }

    public void setUmengPushModule(UmengPushModule umengPushModule) {
        this.umengPushModule = umengPushModule;
    }

    /**
     * Persisted notifications go to saveUnreadMessage as one list, then each queued click goes to
     * viewMessages; umengPushModule must be set first. With clear false both stores are kept, so a
     * later call sends the same messages again.
     */
    public void handleEvent(Boolean clear) {

        Map<String, ?> notificationStore = sharedPreferences.getAll();
        List<JSONObject> messages = new ArrayList<>();
        // The try wraps the whole loop, so one unparsable entry skips the batch and nothing
        // persisted is saved in that call, while queued clicks are still delivered.
        try {
            for (String key : notificationStore.keySet()) {
                Object stringJson = notificationStore.get(key);
                JSONObject jsonObject = new JSONObject(stringJson.toString());
                messages.add(jsonObject);
            }
            if(messages.size() > 0 ){
                umengPushModule.saveUnreadMessage(messages);
            }
        } catch (JSONException e) {
            LogUtil.d(TAG, "===============stringToJson" + e + "消息解析出错====================");
        }

        for (JSONObject item : messageTemporary) {
            umengPushModule.viewMessages(item);
        }

        if (clear) {
            messageTemporary.clear();
            // commit writes synchronously, so the store is empty when this method returns.
            editor.clear();
            editor.commit();
        }


    }

    /**
     * Starts from the push's extra key/value map and then sets title, text, img, msgId and time,
     * so an extra with one of those keys is overwritten. time is the device clock in milliseconds
     * when this runs, not when the push was sent.
     */
    private JSONObject umMessageToJson(UMessage msg) {
        JSONObject result = new JSONObject(msg.extra);
        try {
            result.put("title", msg.title);
            result.put("text", msg.text);
            result.put("img", msg.img);
            result.put("msgId", msg.msg_id);
            result.put("time", (new Date()).getTime());
            LogUtil.d(TAG, "====" + result.toString() + "====");

        } catch (JSONException e) {
            LogUtil.d(TAG, "====umMessageToJson==" + e + "消息解析出错===");
        }

        return result;

    }

    private void initUmengPush() {
        //消息到达回调
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                LogUtil.d(TAG, "=====收到通知====");
                super.dealWithNotificationMessage(context, msg);
                JSONObject item = umMessageToJson(msg);
                try {
                    LogUtil.d(TAG, "=====activityState是" + activityState + "====");
                    // While the app is in front or in background and the module is set, the module
                    // takes the message directly. Otherwise the message is persisted until
                    // handleEvent reads it.
                    if (activityState != ACTIVITY_CLOSE && umengPushModule != null) {
                        umengPushModule.saveUnreadMessage(item);
                    } else {

                        // Keyed by msgId, so a repeated message id replaces the earlier entry
                        // instead of adding another.
                        editor.putString(item.getString("msgId"), item.toString());
                        editor.commit();
                    }
                } catch (JSONException e) {
                    LogUtil.d(TAG, "====messageHandler==" + e + "消息解析出错===");
                }
            }
        };

        //自定义的点击消息回调
        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                LogUtil.d(TAG, "====点击通知====");
                LogUtil.d(TAG, "====activityState====" + activityState);
                JSONObject item = umMessageToJson(msg);
                // A backgrounded host gets the message right after the relaunch, while a closed
                // one has it queued for handleEvent.
                if (activityState == ACTIVITY_FRONT && umengPushModule != null) {
                    umengPushModule.viewMessages(item);
                } else {
                    Boolean isBackGround = (activityState == ACTIVITY_BACKGROUND);
                    Intent intent = application.getPackageManager().
                            getLaunchIntentForPackage("com.telnovel.game");
                    application.startActivity(intent);
                    if (isBackGround) {
                        umengPushModule.viewMessages(item);
                    } else {
                        LogUtil.d(TAG, "====messageTemporary.add(item)====");
                        messageTemporary.add(item);
                    }

                }

            }

            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                LogUtil.d(TAG, "====关闭通知====");

            }
        };

        pushAgent.setNotificationClickHandler(clickHandler);
        pushAgent.setMessageHandler(messageHandler);
        // The registration result is only logged; the device token is neither stored nor passed
        // on.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken
                LogUtil.d(TAG, "device token: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.d(TAG, "register failed: " + s + " " + s1);
            }
        });
        LogUtil.d(TAG, "========注册结束=======");
    }

    /**
     * Each failure retries from inside the callback with count minus one: with 3, failures go to
     * 2, then 1, then 0, which stops, so there are three attempts at most.
     */
    private void addAliasRetry(final String uid, final int count) {
        if (count <= 0) {
            return;
        }
        pushAgent.addAlias(uid, PASSPORT_UID, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                LogUtil.d(TAG, "======设置别名成功" + uid + "======");
                if (!isSuccess) {
                    addAliasRetry(uid, count - 1);
                }
            }
        });
    }

    public void setAlias(String uid) {
        LogUtil.d(TAG, "======设置别名" + uid + "======");
        addAliasRetry(uid, 3);
    }

    public void removeAlias(String uid) {
        LogUtil.d(TAG, "======移除别名" + uid + "======");
        pushAgent.deleteAlias(uid, PASSPORT_UID, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {

            }
        });
    }

    /**
     * The callback gets true on success or false on failure, once, as a React Native Callback may
     * be invoked only once.
     */
    public void stopPush(final Callback callback) {
        LogUtil.d(TAG, "======关闭推送======");
        pushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "======关闭推送成功======");
                callback.invoke(true);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.d(TAG, "======关闭推送失败======");
                callback.invoke(false);
            }
        });
    }

    /**
     * Mirrors stopPush, reporting true or false through the callback once.
     */
    public void startPush(final Callback callback) {
        LogUtil.d(TAG, "======开启推送======");
        pushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "======开启推送成功======");
                callback.invoke(true);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.d(TAG, "======开启推送失败======");
                callback.invoke(false);
            }
        });

    }

    @Override
    public void onHostResume() {
        // These lifecycle callbacks are the only writers of activityState, which the push handlers
        // read to route messages.
        activityState = ACTIVITY_FRONT;
        LogUtil.d(TAG, "======onHostResume======");
    }

    @Override
    public void onHostPause() {
        activityState = ACTIVITY_BACKGROUND;
        LogUtil.d(TAG, "======onHostPause======");
    }

    @Override
    public void onHostDestroy() {
        activityState = ACTIVITY_CLOSE;
        LogUtil.d(TAG, "======onHostDestroy======");
        // With the module gone, later arrivals go to the store and clicks go to the queue until
        // setUmengPushModule is called again.
        this.umengPushModule = null;
    }
}
