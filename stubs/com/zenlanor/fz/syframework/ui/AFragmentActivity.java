// Stand-in for the SYFramework of com.zenlanor (not served by any registry): an activity showing
// one framework fragment (createContainFragment) in the view getContainerId(), added once
// onCreate (with its setContentView) is done. It receives the framework's messages
// (subHandleMessage) while it lives.
package com.zenlanor.fz.syframework.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;

public abstract class AFragmentActivity extends FragmentActivity {

    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            subHandleMessage(msg);
        }
    };

    protected abstract ACommonFragment createContainFragment();

    protected abstract int getContainerId();

    /** A message sent through SYFramework.handleMessage (hook; main thread). */
    protected void subHandleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SYFramework framework = framework();
        if (framework != null) {
            framework.registerHandler(messageHandler);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(getContainerId()) == null) {
            ACommonFragment fragment = createContainFragment();
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(getContainerId(), fragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        SYFramework framework = framework();
        if (framework != null) {
            framework.unregisterHandler(messageHandler);
        }
        super.onDestroy();
    }

    private SYFramework framework() {
        Context app = getApplicationContext();
        return app instanceof SYFrameworkApplication ? ((SYFrameworkApplication) app).getSYFramework() : null;
    }
}
