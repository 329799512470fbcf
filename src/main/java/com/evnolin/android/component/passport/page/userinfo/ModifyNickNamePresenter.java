/*
 * Sends a nickname change for the logged-in user to the passport service, on the schedulers from
 * SmartTransformer and bound to the view's lifetime through autoDispose. On success it shows a
 * toast and asks the container's manager to finish the view's activity. On failure it logs a
 * warning and toasts the error's message. start does nothing.
 */
package com.evnolin.android.component.passport.page.userinfo;

import android.widget.Toast;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.logger.PassportLogger;

/**
 * 修改昵称
 */
class ModifyNickNamePresenter implements ModifyNickNameContract.Presenter {
    private ModifyNickNameContract.View mView;
    private PassportService mPassportService;

    ModifyNickNamePresenter(ModifyNickNameContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    @Override
    public void start() {

    }

    @Override
    public void modifyNickName(String nickName) {
        // The uid is read from Passport's cached user at call time, because this presenter keeps
        // no user of its own, so a user must already be set in Passport.
        mPassportService.modifyNickname(Passport.getInstance().getUser().getUid(), nickName)
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(result -> {
                    // 给个提示
                    Toast.makeText(mView.getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                    // 返回用户中心
                    mView.getContainer().getManager().finish(mView.getActivity());
                }, e -> {
                    // The error is logged and its message shown, and the page stays open so the
                    // nickname can be sent again.
                    PassportLogger.get().w(e);
                    Toast.makeText(mView.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }
}
