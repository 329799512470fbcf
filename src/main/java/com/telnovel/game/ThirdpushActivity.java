/*
 * Receives a push notification click through UmengNotifyClickActivity and passes its body on to
 * MainActivityNew. onMessage posts the "body" extra to a handler. The handler starts the main
 * activity with the body under THIRD_PUSH_MESSAGE, turns off the transition animation and finishes
 * this activity.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telnovel.game.utils.LogUtil;
import com.umeng.message.UmengNotifyClickActivity;

public class ThirdpushActivity extends UmengNotifyClickActivity {
    private static String TAG = "com.telnovel.game.ThirdpushActivity";

    public final String THIRD_PUSH_MESSAGE = "THIRD_PUSH_MESSAGE";

    /**
     * It is built while the activity is constructed on the main thread, so its messages run there
     * whichever thread onMessage is called on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String body = (String) msg.obj;
            // A missing body skips the launch but still finishes, so this screen closes either
            // way.
            if (body != null) {
                Intent intent = new Intent();
                intent.putExtra(THIRD_PUSH_MESSAGE, body);
                intent.setClassName(ThirdpushActivity.this, "com.telnovel.game.MainActivityNew");
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        LogUtil.d(TAG, body);
        Message msg = Message.obtain();
        msg.obj = body;
        handler.sendMessage(msg);
    }
}
