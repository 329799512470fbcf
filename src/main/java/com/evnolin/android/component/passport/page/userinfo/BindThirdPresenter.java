/*
 * Links and unlinks Weixin, QQ and Weibo accounts for the current Passport user. Linking first
 * fetches the platform's profile through the Umeng UMShareAPI, then sends the uid, token and
 * unionid to PassportService.bindThird. Unlinking calls unbindThird with the platform name from
 * getPlatformName. Each success updates the platform list on the shared Passport user and asks the
 * view to redraw. A progress indicator is shown at the start of each flow and dismissed on every
 * exit path.
 */
package com.evnolin.android.component.passport.page.userinfo;

import android.widget.Toast;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.logger.PassportLogger;
import com.evnolin.android.component.passport.util.ErrorHandler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class BindThirdPresenter implements BindThirdContract.Presenter {

    private BindThirdContract.View mView;
    private PassportService mService;

    BindThirdPresenter(BindThirdContract.View view, PassportService service) {
        this.mView = view;
        this.mService = service;
    }

    @Override
    public void start() {
        // Draws the initial state from the current user; the view's showStatus dereferences it, so
        // a user is expected to be present.
        mView.showStatus(Passport.getInstance().getUser());
    }

    @Override
    public void bindWeixin() {
        thirdLogin(SHARE_MEDIA.WEIXIN, Passport.getInstance().getWeixinAppId());
    }

    @Override
    public void unBindWeixin() {
        unbindThird(getPlatformName(SHARE_MEDIA.WEIXIN));
    }

    @Override
    public void bindQq() {
        thirdLogin(SHARE_MEDIA.QQ, Passport.getInstance().getQqAppId());
    }

    @Override
    public void unbindQq() {
        unbindThird(getPlatformName(SHARE_MEDIA.QQ));
    }

    @Override
    public void bindWeibo() {
        thirdLogin(SHARE_MEDIA.SINA, Passport.getInstance().getWeiboAppId());
    }

    @Override
    public void unbindWeibo() {
        unbindThird(getPlatformName(SHARE_MEDIA.SINA));
    }

    /**
     * appId is captured by the listener and sent with the bind request. The server call happens
     * only inside onComplete, after the platform auth succeeds.
     */
    private void thirdLogin(SHARE_MEDIA media, String appId) {
        mView.showProgress();
        UMShareAPI.get(mView.getActivity()).getPlatformInfo(mView.getActivity(), media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> info) {
                // The Umeng result map is read by key; a missing key gives null, and that null is
                // passed on as is.
                String nickname = info.get("name");
                String gender = info.get("gender");
                String iconurl = info.get("iconurl");
                String uid = info.get("uid");
                String token = info.get("accessToken");
                String unionId = info.get("unionid");
                PassportLogger.get().d("Passport", nickname + "-" + gender + "-" + iconurl + "-" + uid);

                // The platform reported back by the callback, not the requested one, decides the
                // name sent to the server.
                mService.bindThird(getPlatformName(platform), appId, token, uid, unionId)
                        .compose(SmartTransformer.applySchedulers())
                        .as(mView.autoDispose())
                        .subscribe(result -> {
                            // The local user is updated to match the server before redrawing, and
                            // the refresh flag tells other code that holds user data to reload it.
                            Passport.getInstance().getUser().addPlatform(getPlatformName(platform));
                            mView.showStatus(Passport.getInstance().getUser());
                            PassportToaster.get().showToast(mView.getActivity(), "绑定成功");
                            mView.dismissProgress();
                            Passport.getInstance().setNeedRefresh(true);
                        }, e -> {
                            ErrorHandler.onError(mView, e);
                            mView.dismissProgress();
                        });
            }

            @Override
            public void onError(SHARE_MEDIA media, int i, Throwable throwable) {
                // On an auth failure the throwable's message is shown and progress is cleared, so
                // no bind request is sent.
                Toast.makeText(mView.getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                mView.dismissProgress();
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int i) {
                // When the user cancels the auth, only the progress indicator is cleared.
                mView.dismissProgress();
            }
        });
    }

    /**
     * Maps the SDK enum to the name the server uses; SINA maps to "weibo", for example. Any other
     * media gives an empty string.
     */
    private String getPlatformName(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "weixin";
            case QQ:
                return "qq";
            case SINA:
                return "weibo";
            default:
                return "";
        }
    }

    /**
     * The same platform string goes to the server call and to removePlatform, so the local list
     * and the server stay in step.
     */
    private void unbindThird(String platform) {
        mView.showProgress();
        mService.unbindThird(platform)
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(result -> {
                    PassportToaster.get().showToast(mView.getActivity(), "解绑成功");
                    Passport.getInstance().getUser().removePlatform(platform);
                    mView.showStatus(Passport.getInstance().getUser());
                    mView.dismissProgress();
                }, e -> {
                    mView.dismissProgress();
                    ErrorHandler.onError(mView, e);
                });
    }
}
