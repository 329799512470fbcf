/*
 * Loads the user shown on the user center page, keeps it in mUser, and turns row taps into routes.
 * start chains three steps: read the local token, check it with authToken using the current time
 * in milliseconds, then fetch the user by the returned uid. On success it fills the view, caches
 * the user in Passport and calls the optional callback. A network error shows the fail state, and
 * any other error logs out and routes to the login page. onRefresh is a lighter path gated by
 * Passport's needRefresh flag, and uploadAvatar sets that flag and calls onRefresh so the new
 * avatar is fetched.
 */
package com.evnolin.android.component.passport.page.userinfo;

import android.os.Bundle;
import android.widget.Toast;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.arch.data.exception.RetrofitException;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.TokenManager;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.data.exception.RequestErrorException;
import com.evnolin.android.component.passport.data.model.Token;
import com.evnolin.android.component.passport.data.model.User;
import com.evnolin.android.component.passport.util.ClickTimesController;
import com.evnolin.android.component.passport.util.ErrorHandler;

import java.io.File;

class UserCenterPresenter implements UserCenterContract.Presenter {
    /**
     * Each navigation method that checks it routes only when isValideClick accepts the tap, which
     * keeps quick repeated taps from opening a page twice.
     */
    private ClickTimesController mClickTimesController = new ClickTimesController();
    private UserCenterContract.View mView;
    private Token mToken;
    /**
     * Null until start or a full onRefresh succeeds. Every navigation method returns early while
     * it is null, so taps before the first load do nothing.
     */
    private User mUser;
    private PassportService mPassportService;
    private boolean isLogin;

    UserCenterPresenter(UserCenterContract.View view, PassportService passportService) {
        mView = view;
        mPassportService = passportService;
    }

    @Override
    public void start() {
        // The progress shown here is dismissed on every outcome below: success, network failure
        // and other failures.
        mView.showProgress();

        // 拉取 token 信息
        TokenManager.getInstance().getLocalToken()
                .compose(SmartTransformer.applySchedulers())
                .flatMap(token -> {
                    // 校验 token
                    return mPassportService.authToken(
                            token.getPpinf17173(),
                            token.getPprdig17173(),
                            token.getPpmdig17173(),
                            "" + System.currentTimeMillis())
                            .compose(SmartTransformer.applySchedulers())
                            .flatMap(info -> {
                                // 拉取用户信息
                                return mPassportService.getUserInfo(info.getUid())
                                        .compose(SmartTransformer.applySchedulers());
                            });
                })
                .as(mView.autoDispose())
                .subscribe(user -> {
                    // showContent comes first so the state view leaves loading or fail before the
                    // fields are filled.
                    mView.showContent();
                    mView.showUserInfo(user);
                    mUser = user;

                    // 设置到 SDK 中去缓存起来
                    Passport.getInstance().setUser(mUser);

                    mView.dismissProgress();

                    // 登陆成功
                    if (Passport.getInstance().getUserCenterCallback() != null) {
                        // The user center callback is optional, so it is called only when one is
                        // registered.
                        Passport.getInstance().getUserCenterCallback().authSuccess(user);
                    }

                }, e -> {
                    // A network failure keeps the session. The fail state offers retry, which
                    // comes back here through the fragment's onClick and retryLoad.
                    if ((e instanceof RetrofitException) && ((RetrofitException) e).getKind() == RetrofitException.Kind.NETWORK) {
                        mView.showLoadFail();
                        mView.dismissProgress();
                        return;
                    }

                    // Any other error ends the session: a missing local token, a rejected token or
                    // a failed user fetch all route to "navLogin" and log out.
                    mView.getContainer().getRouter().route(mView.getContainer().getManager(), false, "navLogin", null);
                    Passport.getInstance().logout();
                    mView.dismissProgress();
                    // A RequestErrorException is shown through ErrorHandler. Other errors get a
                    // generic "please log in" toast, and the refresh flag is cleared.
                    if (e instanceof RequestErrorException) {
                        ErrorHandler.onError(mView, e);
                    } else {
                        PassportToaster.get().showToast(mView.getActivity(), "请先登录");
                        Passport.getInstance().setNeedRefresh(false);
                    }
                    if (Passport.getInstance().getUserCenterCallback() != null) {
                        Passport.getInstance().getUserCenterCallback().authFail();
                    }
                });
    }

    /**
     * When no refresh is pending, only the local token is checked; if it can no longer be read,
     * the view goes back. When a refresh is pending, the flag is cleared and the same three
     * requests as start run nested, each bound to the view.
     */
    @Override
    public void onRefresh() {
        // 无需刷新时只检查本地 token
        if (!Passport.getInstance().isNeedRefresh()) {

            // 本地 token 获取失败，退出用户中心。
            TokenManager.getInstance().getLocalToken().compose(SmartTransformer.applySchedulers())
                    .as(mView.autoDispose()).subscribe(token -> {

            }, t -> {
                mView.back();
            });
            return;
        }

        // The flag is cleared before the requests run, so another onRefresh during the load only
        // does the token check, and a failed load is not retried by itself.
        Passport.getInstance().setNeedRefresh(false);

        // 获取上次登录的用户 token 相关信息
        TokenManager.getInstance().getLocalToken().compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(token -> {

                    // 校验 token
                    mPassportService.authToken(
                            token.getPpinf17173(),
                            token.getPprdig17173(),
                            token.getPpmdig17173(),
                            "" + System.currentTimeMillis())
                            .compose(SmartTransformer.applySchedulers())
                            .as(mView.autoDispose())
                            .subscribe(userInfo -> {
                                // 拉取用户信息
                                mPassportService.getUserInfo(userInfo.getUid())
                                        .compose(SmartTransformer.applySchedulers())
                                        .as(mView.autoDispose())
                                        .subscribe(user -> {

                                            // Unlike start, this path calls neither showContent
                                            // nor showProgress, and it reports to the callback's
                                            // onRefresh rather than authSuccess.
                                            mView.showUserInfo(user);
                                            mUser = user;
                                            // 设置到 SDK 中去缓存起来
                                            Passport.getInstance().setUser(mUser);
                                            // 用户中心展示用户信息成功
                                            if (Passport.getInstance().getUserCenterCallback() != null) {
                                                Passport.getInstance().getUserCenterCallback().onRefresh(user);
                                            }
                                        }, e -> {
                                            // If the user fetch fails after the token was
                                            // accepted, the error is shown and the view goes back,
                                            // but the session is kept.
                                            ErrorHandler.onError(mView, e);
                                            mView.back();
                                        });
                            }, e -> {
                                // A network error during the token check keeps the session and
                                // only shows a toast.
                                if ((e instanceof RetrofitException) && ((RetrofitException) e).getKind() == RetrofitException.Kind.NETWORK) {
                                    PassportToaster.get().showToast(mView.getActivity(), R.string.passport_network_error_refresh_fail);
                                    // 网络异常，刷新失败
                                    mView.dismissProgress();
                                    return;
                                }

                                // A token rejected for any other reason ends the session the same
                                // way start does: callback authFail, logout, flag cleared, route
                                // to login.
                                if (Passport.getInstance().getUserCenterCallback() != null) {
                                    Passport.getInstance().getUserCenterCallback().authFail();
                                }
                                Passport.getInstance().logout();
                                Passport.getInstance().setNeedRefresh(false);

                                mView.getContainer().getRouter().route(mView.getContainer().getManager(), false, "navLogin", null);
                                // 登录态失效
                                ErrorHandler.onError(mView, e);
                            });
                }, e -> {
                    // 登录失败
                    PassportToaster.get().showToast(mView.getActivity(), "登录失败");
                    // Failing to read the local token means no one is logged in, so the page
                    // closes.
                    mView.back();
                });
    }

    @Override
    public void retryLoad() {
        // A retry reruns the full start sequence, progress dialog included.
        start();
    }

    @Override
    public void modifyNickname() {
        // Opens "modify_nick_name" with the current nickname in the bundle under "nick_name".
        if (mUser == null) {
            return;
        }

        if (!mClickTimesController.isValideClick()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("nick_name", mUser.getNickname());
        mView.getContainer().getRouter().route(mView.getContainer().getManager(), false, "modify_nick_name", bundle);
    }

    @Override
    public void modifyAccount() {
        if (mUser == null) {
            return;
        }

        if (!mClickTimesController.isValideClick()) {
            return;
        }

        Bundle bundle = new Bundle();
        // The current username is passed under "account".
        bundle.putString("account", mUser.getUsername());
        mView.getContainer().getRouter().route(mView.getContainer().getManager(), false, "modify_account", bundle);
    }

    @Override
    public void modifyPwd() {
        if (mUser == null) {
            return;
        }

        if (!mClickTimesController.isValideClick()) {
            return;
        }

        // Setting a password needs a bound mobile. Without one, a toast explains this and the
        // bind-mobile page opens instead.
        if (mUser.isBindMobile()) {
            Bundle bundle = new Bundle();
            mView.getContainer().getRouter().route(mView.getContainer().getManager(), false, "modify_password_step_1", bundle);
        } else {
            PassportToaster.get().showToast(mView.getActivity(), "请先绑定手机号后再设置密码");
            Bundle bundle = new Bundle();
            mView.getContainer().getRouter().route(mView.getContainer().getManager(), false, "bind_mobile", bundle);
        }

    }

    @Override
    public void modifyMobile() {
        if (mUser == null) {
            return;
        }

        if (!mClickTimesController.isValideClick()) {
            return;
        }

        // 已绑定手机号。可调用更换绑定手机流程。
        if (mUser.isBindMobile()) {
            // With a bound mobile, the change-mobile flow starts from step 1 and gets the current
            // number under "mobile". Without one, only binding is offered.
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mUser.getMobile());
            mView.getContainer().getRouter().route(mView.getContainer().getManager(), false, "modify_mobile_step_1", bundle);
        } else {
            // 未绑定手机号，只能绑定手机
            mView.getContainer().getRouter().route(mView.getContainer().getManager(), false, "bind_mobile", null);
        }
    }

    @Override
    public void modifyEmail() {
        if (mUser == null) {
            return;
        }

        // The email route depends on whether an email is bound: "modify_email" if it is, otherwise
        // step 1 of binding.
        if (mUser.isBindEmail()) {
            mView.getContainer().getRouter().route(mView.getContainer().getManager(), false, "modify_email", null);
        } else {
            mView.getContainer().getRouter().route(mView.getContainer().getManager(), false, "bind_email_step_1", null);
        }
    }

    @Override
    public void bindThird() {
        if (mUser == null) {
            return;
        }

        if (!mClickTimesController.isValideClick()) {
            return;
        }

        // This route uses the overload that takes the view, not the container's manager.
        mView.getContainer().getRouter().route(mView, "bind_third_account");
    }

    @Override
    public void uploadAvatar(String path, String fileExtension) {
        // path is the cropped file. It is deleted after the upload on both success and failure.
        mView.showProgress();
        mPassportService.uploadAvatar(path, fileExtension)
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(result -> {
                    mView.dismissProgress();
                    // 保存缓存时间
                    Passport.getInstance().setAvatarCacheTime("" + System.currentTimeMillis());
                    // 提示上传成功
                    Toast.makeText(mView.getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
                    // 删除文件
                    new File(path).delete();
                    // 刷新用户信息，包括头像
                    Passport.getInstance().setNeedRefresh(true);
                    // The flag is set just before the call, so onRefresh takes the full reload
                    // path rather than the token-only check.
                    onRefresh();
                }, e -> {
                    Toast.makeText(mView.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    // 删除文件
                    new File(path).delete();
                    mView.dismissProgress();
                });
    }

    @Override
    public User getUser() {
        // Returns null until the first successful load.
        return mUser;
    }

}
