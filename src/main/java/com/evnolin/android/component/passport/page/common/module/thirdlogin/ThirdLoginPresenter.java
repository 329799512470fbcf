/*
 * Runs a third-party sign-in. It asks the Umeng share SDK for the user's profile on the chosen
 * platform and sends those fields to the passport service. The result either completes login or
 * routes to the phone-binding page. All of it hangs off thirdLogin, whose SDK callback nests the
 * service subscription. The progress indicator shown at the start is dismissed in the SDK's
 * complete, error and cancel callbacks and in both service consumers.
 */
package com.evnolin.android.component.passport.page.common.module.thirdlogin;

import android.os.Bundle;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.TokenManager;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.data.exception.ThirdBindException;
import com.evnolin.android.component.passport.data.model.ThirdInfo;
import com.evnolin.android.component.passport.data.model.Token;
import com.evnolin.android.component.passport.logger.PassportLogger;
import com.evnolin.android.component.passport.util.ErrorHandler;
import com.evnolin.android.component.passport.util.TokenFieldUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ThirdLoginPresenter {
    /**
     * Supplies the activity, the progress indicator, the router container and the autoDispose
     * lifecycle binding used throughout.
     */
    private PassportView mView;
    private PassportService mService;

    public ThirdLoginPresenter(PassportView view, PassportService service) {
        this.mView = view;
        this.mService = service;
    }

    /**
     * The install check only shows a toast, and only for WeChat or QQ. The profile request below
     * is made whether or not the app is installed.
     */
    public void thirdLogin(SHARE_MEDIA platform, String clientId) {
        mView.showProgress();
        if (!UMShareAPI.get(mView.getActivity()).isInstall(mView.getActivity(), platform)) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                PassportToaster.get().showToast(mView.getActivity(), R.string.passport_wx_no_install);
            } else if (platform == SHARE_MEDIA.QQ) {
                PassportToaster.get().showToast(mView.getActivity(), R.string.passport_qq_no_install);
            }
        }
        UMShareAPI.get(mView.getActivity()).getPlatformInfo(mView.getActivity(), platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Any key missing from the SDK's profile map yields null, which is passed on
                // unchanged to the service and to ThirdInfo.
                String unionId = map.get("unionid");
                // For example, SHARE_MEDIA.SINA becomes "weibo" here, and that string is what the
                // service and the bind page receive as the platform.
                String platformName = getPlatformName(share_media);
                String nickname = map.get("name");
                String gender = map.get("gender");
                String avatar = map.get("iconurl");
                String uid = map.get("uid");
                String accessToken = map.get("accessToken");
                PassportLogger.get().d("Passport", nickname + "-" + gender + "-" + avatar + "-" + uid);
                // The request runs on an IO thread, delivers on the main thread, and is disposed
                // with the view's lifecycle through autoDispose.
                mService.thirdLogin(platformName, clientId, uid, unionId, accessToken, nickname, 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(mView.autoDispose())
                        .subscribe(new Consumer<Token>() {
                            @Override
                            public void accept(Token token) throws Exception {
                                mView.dismissProgress();
                                // When the token's account already has a mobile bound, the token
                                // is saved and login completes. Otherwise, the platform fields
                                // plus the token and has_account=true go to the bind_third_mobile
                                // route.
                                if (TokenFieldUtil.isBindMobile(token)) {
                                    // The no-argument subscribe starts the save without observing
                                    // its result or errors.
                                    TokenManager.getInstance().saveToken(token).subscribe();
                                    Passport.getInstance().onLoginSuccess();
                                    mView.back();
                                } else {
                                    ThirdInfo info = new ThirdInfo();
                                    info.platform = platformName;
                                    info.clientId = clientId;
                                    info.uid = uid;
                                    info.unionId = unionId;
                                    info.accessToken = accessToken;
                                    info.nickname = nickname;
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("third_info", info);
                                    bundle.putBoolean("has_account", true);
                                    bundle.putParcelable("token", token);
                                    ThirdLoginPresenter.this.mView.getContainer().getRouter().route(ThirdLoginPresenter.this.mView, "bind_third_mobile", bundle);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ThirdLoginPresenter.this.mView.dismissProgress();
                                // ThirdBindException also routes to bind_third_mobile, but this
                                // bundle carries only third_info, with no token and no has_account
                                // flag.
                                if (throwable instanceof ThirdBindException) {
                                    ThirdInfo info = new ThirdInfo();
                                    info.platform = platformName;
                                    info.clientId = clientId;
                                    info.uid = uid;
                                    info.unionId = unionId;
                                    info.accessToken = accessToken;
                                    info.nickname = nickname;
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("third_info", info);
                                    ThirdLoginPresenter.this.mView.getContainer().getRouter().route(ThirdLoginPresenter.this.mView, "bind_third_mobile", bundle);
                                } else {
                                    // Any other failure is handed to the shared ErrorHandler
                                    // together with this view.
                                    ErrorHandler.onError(mView, throwable);
                                }
                            }
                        });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // SDK authorization failure: a toast is shown, then progress is dismissed.
                PassportToaster.get().showToast(mView.getActivity(), R.string.passport_third_auth_fail);
                mView.dismissProgress();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                // A user cancel only dismisses progress; no toast is shown.
                mView.dismissProgress();
            }
        });
    }

    /**
     * Maps the SDK enum to the name sent to the service: WEIXIN gives "weixin", QQ gives "qq" and
     * SINA gives "weibo". Any other platform falls through the switch and returns the empty
     * string.
     */
    private String getPlatformName(SHARE_MEDIA platform) {
        String name = "";
        switch (platform) {
            case WEIXIN:
                name = "weixin";
                break;
            case QQ:
                name = "qq";
                break;
            case SINA:
                name = "weibo";
                break;
        }
        return name;
    }

    /**
     * ThirdLoginView uses this at setup to choose between the normal and disabled button icons.
     */
    public boolean isInstall(SHARE_MEDIA share_media){
        return UMShareAPI.get(mView.getActivity()).isInstall(mView.getActivity(), share_media);
    }
}
