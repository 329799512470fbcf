/*
 * Lets JavaScript show or hide the splash screen on the current activity, and set that activity's
 * window background to plain white.
 */
package com.telnovel.game.module.splashscreen;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SplashScreenModule extends ReactContextBaseJavaModule {

    public SplashScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void show() {
        SplashScreen.show(getCurrentActivity());
    }

    @ReactMethod
    public void hide() {
        SplashScreen.hide(getCurrentActivity());
    }

    @ReactMethod
    public void setBackgroundNull(){
        try{
            // The window must be changed on the UI thread; if no activity is current, this call
            // throws and the empty catch drops the request.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getCurrentActivity();
                    // The activity is read again inside the runnable because it may have changed
                    // or begun finishing before the UI thread runs this.
                    if(activity != null && !activity.isFinishing()){
                        ColorDrawable bd = new ColorDrawable(Color.WHITE);
                        activity.getWindow().setBackgroundDrawable(bd);
                    }
                }
            });
        }catch(Exception e){

        }
    }

    @Override
    public String getName() {
        return "SplashScreen";
    }
}
