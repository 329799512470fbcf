/*
 * Process-wide registry that maps each state to a view class and serves as a fallback when a
 * builder has no view for a state. getStateView creates a fresh instance on each call through the
 * class's public constructor that takes a Context.
 */
package com.evnolin.android.component.state.view.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class GlobalStateView {
    private static final GlobalStateView ourInstance = new GlobalStateView();

    private Map<ViewStateEnum, Class> mStateViewMap;

    public static GlobalStateView getInstance() {
        return ourInstance;
    }

    private GlobalStateView() {
        mStateViewMap = new HashMap<>();
    }

    public GlobalStateView putStateView(@NonNull ViewStateEnum flag, @NonNull Class clazz) {
        // Registering a state again replaces its earlier class.
        mStateViewMap.put(flag, clazz);
        return this;
    }

    @Nullable
    public StateView getStateView(@NonNull Context context, @NonNull ViewStateEnum flag) {
        Class clazz = mStateViewMap.get(flag);
        if (clazz != null) {
            try {
                Constructor constructor = clazz.getConstructor(Context.class);
                // If the class has no public Context constructor or its constructor throws, the
                // error is printed and null is returned, which lets the caller fall back to a
                // default.
                return (StateView) constructor.newInstance(context);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
