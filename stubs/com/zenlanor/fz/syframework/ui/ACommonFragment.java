// Stand-in for the SYFramework of com.zenlanor (not served by any registry): base of the
// framework's fragments (support-v4). It keeps the context it was made with, receives the
// framework's messages (subHandleMessage) while it lives, and calls onFragmentResume when it
// is resumed or shown again.
package com.zenlanor.fz.syframework.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;

public class ACommonFragment extends Fragment {

    protected Context context;

    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            subHandleMessage(msg);
        }
    };

    public ACommonFragment() {
    }

    public ACommonFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (context == null) {
            context = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SYFramework framework = framework();
        if (framework != null) {
            framework.registerHandler(messageHandler);
        }
    }

    @Override
    public void onDestroy() {
        SYFramework framework = framework();
        if (framework != null) {
            framework.unregisterHandler(messageHandler);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onFragmentResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onFragmentResume();
        }
    }

    private SYFramework framework() {
        Context app = context != null ? context.getApplicationContext() : null;
        return app instanceof SYFrameworkApplication ? ((SYFrameworkApplication) app).getSYFramework() : null;
    }

    /** Redraws the shown data (hook). */
    public void flushView() {
    }

    /** A message sent through SYFramework.handleMessage (hook; main thread). */
    protected void subHandleMessage(Message msg) {
    }

    /** The fragment became visible to the user (hook). */
    public void onFragmentResume() {
    }

    /** Resources, also before the fragment is attached. */
    public Resources getFragmentResources() {
        return isAdded() ? getResources() : context.getResources();
    }
}
