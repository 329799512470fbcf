package com.evnolin.android.component.passport.base;

import com.evnolin.android.arch.base.mvp.SmartView;

/**
 * A passport page as its presenters see it.
 */
public interface PassportView extends SmartView {
    Container getContainer();

    void showProgress();

    void dismissProgress();

    /**
     * Leaves this page.
     */
    void back();
}
