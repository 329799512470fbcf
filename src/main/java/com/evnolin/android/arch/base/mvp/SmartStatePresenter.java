package com.evnolin.android.arch.base.mvp;

public interface SmartStatePresenter extends SmartPresenter {
    /**
     * Called when the user taps the load-fail state view.
     */
    void retryLoad();
}
