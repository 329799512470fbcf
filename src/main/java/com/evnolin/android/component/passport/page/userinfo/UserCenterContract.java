/*
 * MVP pair for the user centre. The presenter refreshes and reloads the profile, hands out the
 * current User through getUser, offers one entry per account setting, and uploads an avatar from a
 * file path and extension. The view shows the user and switches between loading, empty, failed and
 * content states.
 */
package com.evnolin.android.component.passport.page.userinfo;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.model.User;

/**
 * The user centre.
 */
public interface UserCenterContract {

    interface Presenter extends SmartPresenter {
        void onRefresh();

        void retryLoad();

        void modifyNickname();

        void modifyAccount();

        void modifyPwd();

        void modifyMobile();

        void modifyEmail();

        void bindThird();

        void uploadAvatar(String path, String fileExtension);

        User getUser();
    }

    interface View extends PassportView {
        void showUserInfo(User user);

        void showLoading();

        void showEmpty();

        void showLoadFail();

        void showContent();
    }
}
