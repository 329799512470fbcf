package com.evnolin.android.arch.base.event;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 监听App所使用的所有Fragment的生命周期
 */
public class SmartFragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks {

    /**
     * Fragment的onHiddenChanged调用
     */
    public void onFragmentHiddenChanged(FragmentManager fm, Fragment f, Context context) {
    }
}
