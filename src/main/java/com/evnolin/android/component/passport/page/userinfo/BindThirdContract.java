/*
 * MVP pair for third-party accounts. There is one bind and one unbind action each for weixin, qq
 * and weibo; the view gets showStatus(User), whose isBind* checks read the user's platform list.
 */
package com.evnolin.android.component.passport.page.userinfo;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.model.User;

/**
 * The third-party accounts of the user.
 */
public interface BindThirdContract {

    interface Presenter extends SmartPresenter {
        void bindWeixin();

        void unBindWeixin();

        void bindQq();

        void unbindQq();

        void bindWeibo();

        void unbindWeibo();
    }

    interface View extends PassportView {
        void showStatus(User user);
    }
}
