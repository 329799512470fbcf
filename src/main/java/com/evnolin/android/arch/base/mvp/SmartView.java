/*
 * View contract exposing the host activity and an AutoDispose converter.
 */
package com.evnolin.android.arch.base.mvp;

import android.app.Activity;

import com.uber.autodispose.AutoDisposeConverter;

public interface SmartView {
    Activity getActivity();

    <T> AutoDisposeConverter<T> autoDispose();
}
