/*
 * MVP pair for changing the account name. modifyAccount(account) is the presenter's one action,
 * and the view adds nothing to PassportView.
 */
package com.evnolin.android.component.passport.page.userinfo;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Change the account name.
 */
public interface ModifyAccountContract {

    interface Presenter extends SmartPresenter {
        void modifyAccount(String account);
    }

    interface View extends PassportView {
    }
}
