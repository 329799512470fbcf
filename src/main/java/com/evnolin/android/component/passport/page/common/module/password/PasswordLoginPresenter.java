/*
 * Drives password login behind a Tencent captcha. login stores the account and an MD5 hash of the
 * password, shows a TCaptchaDialog, and on a passing result fetches a session id through
 * PassportDataManager if none is cached before calling doLogin. doLogin sends the account, hash,
 * session id and captcha values to PassportService. If the server asks for another captcha, a new
 * dialog appears and doLogin reruns with the fresh values. A successful login either finishes the
 * page or routes to mobile binding when the token has no bound mobile.
 */
package com.evnolin.android.component.passport.page.common.module.password;

import android.os.Bundle;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.common.util.security.MD5Util;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.TokenManager;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.data.model.Token;
import com.evnolin.android.component.passport.data.logger.PassportDataLogger;
import com.evnolin.android.component.passport.page.common.dialog.ImageCaptchaDialog;
import com.evnolin.android.component.passport.page.common.module.SubPresenter;
import com.evnolin.android.component.passport.util.ErrorHandler;
import com.evnolin.android.component.passport.util.TokenFieldUtil;
import com.tencent.captchasdk.TCaptchaDialog;

import org.json.JSONException;

public class PasswordLoginPresenter extends SubPresenter implements ImageCaptchaDialog.CaptchaCallBack {
    /**
     * Null until a session id fetch succeeds; once it is set, later login attempts on this
     * presenter skip the fetch.
     */
    private String mSessionId;
    private String mAccount;
    private String mPassword;

    public PasswordLoginPresenter(PassportView view, PassportService service) {
        super(view, service);
    }

    public void login(String account, String password){
        mAccount = account;
        // Only the MD5 hash is kept, and it is what doLogin sends, including on captcha retries.
        mPassword = MD5Util.toMd5(password);

        new TCaptchaDialog(mView.getActivity(), Passport.getInstance().getTxCaptchaAppId(), json -> {
            try {
                // A ret of 0 means the user passed the check, and the ticket, randstr and appid it
                // returns are forwarded to the server. Any other ret shows the same failure toast
                // and login stops.
                int ret = json.getInt("ret");
                if (ret == 0) {
                    String ticket = json.getString("ticket");
                    String randStr = json.getString("randstr");
                    String appid = json.getString("appid");

                    if (mSessionId == null) {
                        getSessionIdAndLogin(ticket, randStr, appid);
                    } else {
                        doLogin(ticket, randStr, appid);
                    }
                } else if (ret == -1001){
                    PassportToaster.get().showToast(mView.getActivity(), "验证失败");
                }else {
                    PassportToaster.get().showToast(mView.getActivity(), "验证失败");
                }
            } catch (JSONException e) {
                // A missing or mistyped key only prints the stack trace: no request is sent and no
                // message is shown.
                e.printStackTrace();
            }
        }, null).show();
    }

    private void getSessionIdAndLogin(String ticket, String randStr, String appid){
        // Progress shown here stays visible across doLogin, whose callbacks dismiss it.
        mView.showProgress();
        PassportDataManager.getInstance().getSessionId()
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(sessionId -> {
                    // Stored before doLogin because doLogin reads the session id from the field.
                    mSessionId = sessionId;
                    doLogin(ticket, randStr, appid);
                }, e -> {
                    PassportToaster.get().showToast(mView.getActivity(), e.getMessage());
                    PassportDataLogger.get().w(e);
                    ErrorHandler.onError(mView, e);
                    mView.dismissProgress();
                });
    }

    private void doLogin(String ticket, String randStr, String appid) {
        mService.login(
                mAccount,
                mPassword,
                mSessionId,
                ticket,
                randStr,
                appid)
                .compose(SmartTransformer.applySchedulers())
                .doOnNext(login -> {
                    if (!login.isNeedCaptcha()) {
                        TokenManager.getInstance()
                                .saveToken(login.getToken())
                                .subscribe();
                    }
                })
                .as(mView.autoDispose())
                .subscribe(login -> {
                    if (login.isNeedCaptcha()) {
                        // The server demands another captcha: the retry reuses the stored account,
                        // hash and session id and replaces only the captcha values.
                        new TCaptchaDialog(mView.getActivity(), Passport.getInstance().getTxCaptchaAppId(), json -> {
                            try {
                                int ret = json.getInt("ret");
                                if (ret == 0) {
                                    String captchaTicket = json.getString("ticket");
                                    String captchaRandStr = json.getString("randstr");
                                    String captchaAppid = json.getString("appid");

                                    doLogin(captchaTicket, captchaRandStr, captchaAppid);
                                } else if (ret == -1001){
                                    PassportToaster.get().showToast(mView.getActivity(), "验证失败");
                                }else {
                                    PassportToaster.get().showToast(mView.getActivity(), "验证失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, null).show();
                    } else {
                        Token token = login.getToken();
                        // With a bound mobile the login completes. Otherwise the bind_mobile page
                        // opens with a flag marking the login flow and the user id taken from the
                        // token.
                        if (TokenFieldUtil.isBindMobile(token)) {
                            Passport.getInstance().onLoginSuccess();
                            mView.dismissProgress();
                            mView.back();
                            // Returns because progress was already dismissed above; the other
                            // branches fall through to the dismissal at the end.
                            return;
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("login_bind_mobile", true);
                            bundle.putString("login_user_id", TokenFieldUtil.uid(token));
                            mView.getContainer().getRouter().route(mView, "bind_mobile", bundle);
                        }
                    }
                    mView.dismissProgress();
                }, e -> {
                    ErrorHandler.onError(mView, e);
                    mView.dismissProgress();
                });
    }

    @Override
    public void onFetchCaptcha(String txCAPTCHAResponse) {
        doLogin(txCAPTCHAResponse, null, null);
    }
}
