/*
 * Edits the logged-in user's nickname and sex. start takes the user cached in Passport and shows
 * it. Each setter shows progress, sends the change, and only on success writes the new value into
 * mUser, renders it again, closes the dialog, raises Passport's needRefresh flag and shows a
 * toast. On failure ErrorHandler reports the error and the dialog stays open.
 */
package com.evnolin.android.component.passport.page.userinfo;

import android.support.v4.app.DialogFragment;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.data.model.User;
import com.evnolin.android.component.passport.util.ErrorHandler;

class UserInfoPresenter implements UserInfoContract.Presenter {
    private PassportService mService;
    private UserInfoContract.View mView;
    /**
     * Set in start. setSex reads the uid from it and both setters write into it, so start must run
     * before either is used.
     */
    private User mUser;

    UserInfoPresenter(UserInfoContract.View view, PassportService service) {
        mView = view;
        mService = service;
    }

    @Override
    public void start() {
        mUser = Passport.getInstance().getUser();

        // 展示用户信息
        mView.showUser(mUser);
    }

    @Override
    public void setNickName(DialogFragment container, String nickName) {

        mView.showProgress();

        // The uid here is read from Passport's cached user, while setSex reads it from mUser.
        mService.modifyNickname(Passport.getInstance().getUser().getUid(), nickName)
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(result -> {
                    // The local copy changes only after the server accepts the new value.
                    mUser.setNickname(nickName);
                    mView.showUser(mUser);
                    container.dismiss();
                    mView.dismissProgress();
                    // Raising the flag makes UserCenterPresenter's onRefresh do a full reload when
                    // the user center is shown again.
                    Passport.getInstance().setNeedRefresh(true);
                    PassportToaster.get().showToast(mView.getActivity(), "修改成功");
                }, e -> {
                    // The dialog is not dismissed, so the value can be corrected and sent again.
                    ErrorHandler.onError(mView, e);
                    mView.dismissProgress();
                });
    }

    @Override
    public void setSex(DialogFragment container, int sex) {
        mView.showProgress();

        mService.modifySex(mUser.getUid(), sex)
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(result -> {
                    mUser.setSex(sex);
                    mView.showUser(mUser);
                    container.dismiss();
                    mView.dismissProgress();
                    Passport.getInstance().setNeedRefresh(true);
                    PassportToaster.get().showToast(mView.getActivity(), "修改成功");
                }, e -> {
                    ErrorHandler.onError(mView, e);
                    mView.dismissProgress();
                });
    }
}
