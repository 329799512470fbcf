/*
 * Base for the helper presenters that share one view and one service; subclasses use mView and
 * mService directly when they send requests.
 */
package com.evnolin.android.component.passport.page.common.module;

import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.PassportService;

/**
 * 子presenter
 */
public class SubPresenter {

    protected PassportView mView;

    protected PassportService mService;

    public SubPresenter(PassportView view, PassportService service) {
        this.mView = view;
        this.mService = service;
    }
}
