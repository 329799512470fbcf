/*
 * The only thing this package adds is a new ReactVideoViewManager in the view manager list,
 * created on each call. The module list is always empty, so this package supplies no bridge
 * module.
 */
package com.telnovel.game.module.video;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the native "VideoView" component. It supplies no bridge module.
 */
public class ReactVideoPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new ReactVideoViewManager());
    }

}
