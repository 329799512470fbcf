/*
 * Lifecycle states of an activity, from creation through stopping.
 */
package com.evnolin.android.arch.base.model;

public enum ActivityLifecycleEnum {
    CREATED, STARTED, RESUMED, PAUSED, STOPED
}
