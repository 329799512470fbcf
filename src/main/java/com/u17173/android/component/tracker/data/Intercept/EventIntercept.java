/*
 * Intercept hook for tracked events: one event goes in, and the returned Observable decides
 * whether it continues.
 */
package com.u17173.android.component.tracker.data.Intercept;

import com.u17173.android.component.tracker.data.model.TrackerEvent;

import io.reactivex.Observable;

/**
 * 事件拦截：返回的 Observable 发出（可改过的）事件则继续上报；以 InvalidEventException 结束则丢弃该事件。
 */
public interface EventIntercept {
    Observable<TrackerEvent> intercept(TrackerEvent event);
}
