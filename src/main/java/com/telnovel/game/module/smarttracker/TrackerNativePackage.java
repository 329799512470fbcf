/*
 * Supplies React Native with a new TrackerNativeModule for the given context on each call, and
 * with no view managers; no instance is kept between calls.
 */
package com.telnovel.game.module.smarttracker;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the tracker bridge module. It supplies no native views.
 */
public class TrackerNativePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The fixed-size list from Arrays.asList holds just this one module.
        return Arrays.<NativeModule>asList(new TrackerNativeModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>emptyList();
    }

}
