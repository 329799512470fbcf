/*
 * Forwards fragment resume, pause and hidden-state changes to SmartTracker after the base class
 * has handled them. Fragment page timings therefore follow both the lifecycle and show/hide
 * switches.
 */
package com.u17173.android.component.tracker;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evnolin.android.arch.base.event.SmartFragmentLifecycle;

public class SmartFragmentLifecycleTracker extends SmartFragmentLifecycle {

    public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
        super.onFragmentResumed(fm, fragment);
        SmartTracker.getInstance().trackFragmentOnResume(fragment);
    }

    @Override
    public void onFragmentHiddenChanged(FragmentManager fragmentManager, Fragment fragment, Context context) {
        super.onFragmentHiddenChanged(fragmentManager, fragment, context);
        // Hiding counts as a pause and showing as a resume, as decided in
        // trackFragmentHiddenChanged.
        SmartTracker.getInstance().trackFragmentHiddenChanged(fragment);
    }

    public void onFragmentPaused(FragmentManager fm, Fragment fragment) {
        super.onFragmentPaused(fm, fragment);
        SmartTracker.getInstance().trackFragmentOnPause(fragment);
    }
}
