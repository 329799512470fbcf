/*
 * Exposes a native video player to React Native as "VideoView". The src, title, mute, play and
 * controllerVisible props configure the player. The pause, start and mute commands map to numeric
 * ids handled in receiveCommand, and player callbacks become direct events sent to the view's tag.
 * On a page-type switch the player opens NewVodPlayerActivity with its title, url, progress and
 * videoId, pauses, and registers a receiver. When a "videoActivityDestroy" broadcast carries the
 * same videoId, that receiver seeks to the returned progress, resumes or pauses, and unregisters
 * itself. Dropping the view unregisters the receiver and destroys the player.
 */
package com.telnovel.game.module.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.telnovel.game.NewVodPlayerActivity;
import com.telnovel.game.view.TXVodPlayer.view.SuperVideoPlayerMin;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 视频播放器组件
 */

public class ReactVideoViewManager extends SimpleViewManager<SuperVideoPlayerMin> implements LifecycleEventListener {

    /**
     * Component name JS passes to requireNativeComponent.
     */
    public static final String REACT_CLASS = "VideoView";

    private static final String COMMAND_PAUSE_NAME = "pause";
    private static final String COMMAND_START_NAME = "start";
    private static final String COMMAND_MUTE_NAME = "mute";

    /**
     * Returned by getCommandsMap and matched in receiveCommand; each id must stay distinct and
     * agree in both places.
     */
    private static final int COMMAND_PAUSE_ID = 1;
    private static final int COMMAND_START_ID = 2;
    private static final int COMMAND_MUTE_ID = 3;

    /**
     * Overwritten by each createViewInstance, so events and activity lookups use the context of
     * the most recent view.
     */
    private ThemedReactContext mReactContext;

    @Override
    protected SuperVideoPlayerMin createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;

        final SuperVideoPlayerMin superVideoPlayerMin = new SuperVideoPlayerMin(reactContext);
        FLog.e(REACT_CLASS, "createViewInstance");
        BroadcastReceiver tmpReceiver;
        // Stored on the view so onDropViewInstance can unregister it; the same object goes to
        // greateCallback, which registers it.
        superVideoPlayerMin.receiver = tmpReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // A missing extra reads as 0, which matches only a player whose videoId is 0.
                int intVideoId = intent.getIntExtra("videoId", 0);
                FLog.e(REACT_CLASS, "intVideoId:" + intVideoId);
                if (intVideoId == superVideoPlayerMin.videoId && superVideoPlayerMin != null) {
                    // Defaults to true, so a broadcast without this extra resumes playback.
                    boolean isPlaying = intent.getBooleanExtra("isPlaying", true);
                    float playProgress = intent.getFloatExtra("playProgress", 0);
                    FLog.e(REACT_CLASS, "playProgress:" + playProgress);
                    // Seeks first, so playback resumes or pauses at the position returned by the
                    // other activity; a missing extra seeks to 0.
                    superVideoPlayerMin.seek(playProgress);
                    if (isPlaying)
                        superVideoPlayerMin.goOnPlay();
                    else {
                        superVideoPlayerMin.pausePlay(true);
                    }
                    // Unregisters after one matching broadcast, so each switch handles one return;
                    // a broadcast for another videoId leaves it registered.
                    getCurrentActivity().unregisterReceiver(superVideoPlayerMin.receiver);
                }
            }
        };
        // Added for every view created; the listener callbacks below are empty.
        reactContext.addLifecycleEventListener(this);
        greateCallback(superVideoPlayerMin, tmpReceiver);
        return superVideoPlayerMin;
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Direct events whose registrationName equals the event name, so JS receives them as
        // onPause, onPlaying and onCompletion props.
        return createExportedCustomDirectEventTypeConstants();
    }

    public static Map createExportedCustomDirectEventTypeConstants() {
        return MapBuilder.builder()
                .put("onPause", MapBuilder.of("registrationName", "onPause"))
                .put("onPlaying", MapBuilder.of("registrationName", "onPlaying"))
                .put("onCompletion", MapBuilder.of("registrationName", "onCompletion"))
                .build();
    }

    @ReactProp(name = "src")
    public void setSrc(final SuperVideoPlayerMin superVideoPlayerMin, final String source) {
        // A null source is ignored. Otherwise the UI thread stores src, sets the URL and loads;
        // the stored src is later sent as "url".
        if (source != null) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    superVideoPlayerMin.src = source;
                    superVideoPlayerMin.setPlayUrl(source);
                    superVideoPlayerMin.loadVideo();
                }
            });
        }
    }

    @ReactProp(name = "title")
    public void setTitle(final SuperVideoPlayerMin superVideoPlayerMin, final String title) {
        // Only stored; it is read when opening the activity.
        superVideoPlayerMin.title = title;
    }

    /**
     * With the default true, omitting or resetting the prop calls setMute(true).
     */
    @ReactProp(name = "mute", defaultBoolean = true)
    public void setMute(final SuperVideoPlayerMin superVideoPlayerMin, @Nullable boolean isMute) {
        FLog.e(REACT_CLASS, "mute");
        superVideoPlayerMin.setMute(isMute);
    }

    /**
     * With the default true, omitting or resetting the prop resumes playback.
     */
    @ReactProp(name = "play", defaultBoolean = true)
    public void setPlay(final SuperVideoPlayerMin superVideoPlayerMin, @Nullable boolean isPlay) {
        FLog.e(REACT_CLASS, "playing");
        if (isPlay)
            superVideoPlayerMin.goOnPlay();
        else {
            superVideoPlayerMin.pausePlay(false);
        }
    }

    @ReactProp(name = "controllerVisible", defaultBoolean = true)
    public void setControllerVisible(final SuperVideoPlayerMin superVideoPlayerMin, @Nullable boolean isVisible) {
        FLog.e(REACT_CLASS, "controllerVisible:" + isVisible);
        superVideoPlayerMin.controllerVisible(isVisible);
    }

    /*
        通过回调监听拿到对应事件
     */
    private void greateCallback(final SuperVideoPlayerMin superVideoPlayerMin, final BroadcastReceiver tmpReceiver) {
        superVideoPlayerMin.setVideoPlayCallback(new SuperVideoPlayerMin.VideoPlayCallbackImpl() {
            @Override
            public void onSwitchPageType() {
                Activity activity = null;
                try {
                    activity = getCurrentActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, NewVodPlayerActivity.class);
                        intent.putExtra("title", superVideoPlayerMin.title);
                        intent.putExtra("url", superVideoPlayerMin.src);
                        // The receiver later reads the position back from the broadcast's
                        // "playProgress" extra.
                        intent.putExtra("progress", superVideoPlayerMin.getCurrentPlaybackTime());
                        intent.putExtra("videoId", superVideoPlayerMin.videoId);
                        activity.startActivity(intent);
                        // Registered only after the activity starts; paired with the unregister in
                        // onReceive or onDropViewInstance.
                        getCurrentActivity().registerReceiver(tmpReceiver, new IntentFilter("videoActivityDestroy"));
                        // Pauses the embedded player while the other activity plays.
                        superVideoPlayerMin.pausePlay(false);
                    }
                } catch (Exception e) {
                    // Any failure reaches JS as JSApplicationIllegalArgumentException carrying the
                    // original message.
                    throw new JSApplicationIllegalArgumentException(
                            "Could not open the activity : " + e.getMessage());
                }
            }

            @Override
            public void onPause() {
                // getId is the view's React tag; these events carry no payload.
                receiveEvent(superVideoPlayerMin.getId(), "onPause", null);
            }

            @Override
            public void onPlaying() {
                receiveEvent(superVideoPlayerMin.getId(), "onPlaying", null);
            }

            @Override
            public void onCompletion() {
                receiveEvent(superVideoPlayerMin.getId(), "onCompletion", null);
            }
        });

    }

    public void receiveEvent(int targetId, String eventName, WritableMap event) {
        FLog.e(REACT_CLASS, eventName);
        mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(targetId, eventName, event);
    }

    /**
     * Null when no activity is attached; onSwitchPageType and onDropViewInstance check for this.
     */
    public Activity getCurrentActivity() {
        return mReactContext.getCurrentActivity();
    }


    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(
                COMMAND_PAUSE_NAME, COMMAND_PAUSE_ID,
                COMMAND_START_NAME, COMMAND_START_ID,
                COMMAND_MUTE_NAME, COMMAND_MUTE_ID
        );
    }

    @Override
    public void receiveCommand(SuperVideoPlayerMin root, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case COMMAND_PAUSE_ID: {
                root.pausePlay(true);
                break;
            }
            case COMMAND_START_ID: {
                root.goOnPlay();
                break;
            }
            case COMMAND_MUTE_ID: {
                // Mute reads its first argument as a boolean; without arguments nothing happens.
                // An unlisted command id falls through the switch and is ignored.
                if (args != null) {
                    root.setMute(args.getBoolean(0));
                    FLog.e(REACT_CLASS, "setMute:" + args.getBoolean(0));
                }
                break;
            }
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public void onDropViewInstance(SuperVideoPlayerMin view) {
        super.onDropViewInstance(view);
        FLog.e(REACT_CLASS, "onDropViewInstance");
        Activity activity = getCurrentActivity();
        if (view != null) {
            // unregisterReceiver throws if the receiver is not registered, for instance after
            // onReceive removed it; the exception is swallowed, and finally still destroys the
            // player.
            try {
                if (activity != null)
                    activity.unregisterReceiver(view.receiver);
            } catch (Exception e) {

            } finally {
                view.onDestroy();
            }
        }
    }
}
