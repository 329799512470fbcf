/*
 * MVP pair for changing the nickname. modifyNickName(nickName) is the presenter's one action, and
 * the view adds nothing to PassportView.
 */
package com.evnolin.android.component.passport.page.userinfo;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * Change the nickname.
 */
public interface ModifyNickNameContract {

    interface Presenter extends SmartPresenter {
        void modifyNickName(String nickName);
    }

    interface View extends PassportView {
    }
}
