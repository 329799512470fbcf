/*
 * Registers the push bridge with React Native: each call creates one new module for the given
 * context and supplies no view managers.
 */
package com.telnovel.game.module.umengpush;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UmengPushPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        // A fresh module per context; its constructor hooks lifecycle listeners onto that context.
        return Arrays.<NativeModule>asList(new UmengPushModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>emptyList();
    }

}
