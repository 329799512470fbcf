/*
 * Callback for an activity's touch events, given the event and whether dispatch consumed it.
 */
package com.evnolin.android.arch.base.event;

import android.app.Activity;
import android.view.MotionEvent;

public interface SmartTouchEventListener {
    /**
     * @param isDispatch 当前事件是否被dispatch
     */
    void dispatchTouchEvent(Activity activity, MotionEvent event, Boolean isDispatch);
}
