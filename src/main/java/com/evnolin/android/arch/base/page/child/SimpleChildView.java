/*
 * Contract for a child view that binds data of type T and registers or unregisters its events.
 */
package com.evnolin.android.arch.base.page.child;

import android.view.View;

public interface SimpleChildView<T> {
    void initView(View view);

    void setData(T data);

    void registerEvent();

    void unregisterEvent();
}
