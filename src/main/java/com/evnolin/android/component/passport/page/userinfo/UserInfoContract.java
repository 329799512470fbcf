/*
 * MVP pair for the profile page. Each presenter setter takes the DialogFragment the value came
 * from, along with the new nickname or the sex code (1, 0 or 2, as in User). The view gets the
 * result through showUser.
 */
package com.evnolin.android.component.passport.page.userinfo;

import android.support.v4.app.DialogFragment;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.model.User;

/**
 * The profile page (nickname, sex).
 */
public interface UserInfoContract {

    interface Presenter extends SmartPresenter {
        void setNickName(DialogFragment dialog, String nickName);

        void setSex(DialogFragment dialog, int sex);
    }

    interface View extends PassportView {
        void showUser(User user);
    }
}
