/*
 * Shared SMS-send flow for the captcha presenters. fetchCaptcha remembers the mobile and calls the
 * subclass's sendCaptcha, whose result arrives in sendSuccess or sendFail. A failure caused by
 * ImageCaptchaException opens an image captcha dialog, and the code typed there comes back through
 * onFetchCaptcha to resend to the same mobile. The last successful MobileMessage supplies the code
 * hash used to check the user's input.
 */
package com.evnolin.android.component.passport.page.common.module.captcha;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.data.exception.ImageCaptchaException;
import com.evnolin.android.component.passport.data.model.MobileMessage;
import com.evnolin.android.component.passport.page.common.dialog.ImageCaptchaDialog;
import com.evnolin.android.component.passport.page.common.module.SubPresenter;
import com.evnolin.android.component.passport.util.ErrorHandler;

/**
 * 发送验证码presenter
 */
public abstract class ImageCaptchaSubPresenter extends SubPresenter implements FetchMobileCaptcha, ImageCaptchaDialog.CaptchaCallBack {

    private String mMobile;

    /**
     * Must be set through setFetchCaptchaListener before any send finishes, because both result
     * handlers call it without a null check.
     */
    private FetchCaptchaListener mListener;

    private MobileMessage mMobileMessage;

    public ImageCaptchaSubPresenter(PassportView view, PassportService service) {
        super(view, service);
    }

    public void sendSuccess(MobileMessage mobileMessage) {
        this.mMobileMessage = mobileMessage;
        PassportToaster.get().showToast(this.mView.getActivity(), "发送成功，请查收");
        this.mListener.sendCaptchaSuccess();
    }

    public void sendFail(Throwable e) {
        if (e instanceof ImageCaptchaException) {
            showImageCaptchaDialog();
        } else {
            ErrorHandler.onError(mView, e);
        }
        // Runs on both branches, so the listener learns of the failure even when an image captcha
        // dialog is about to appear.
        this.mListener.sendCaptchaFail();
    }

    /**
     * 获取验证码
     */
    @Override
    public void fetchCaptcha(String mobile, String ticket, String randStr, String appId) {
        mMobile = mobile;
        sendCaptcha(mobile, ticket, randStr, appId);
    }

    /**
     * 从图片验证码对话框中获取验证码
     */
    @Override
    public void onFetchCaptcha(String code) {
        // The typed image code goes in the ticket slot, with randStr and appId null, and the
        // mobile is reused from the last fetchCaptcha.
        sendCaptcha(mMobile, code, null, null);
    }

    @Override
    public String getCaptchaMd5() {
        if (mMobileMessage != null) {
            return mMobileMessage.getCodehash();
        }
        return null;
    }

    private void showImageCaptchaDialog() {
        PassportDataManager
            .getInstance()
            .getSessionId()
            .compose(SmartTransformer.applySchedulers())
            .as(mView.autoDispose())
            .subscribe(sessionId -> {
                ImageCaptchaDialog.newInstanceAndShow(sessionId, mView, this);
            }, e -> {
                ErrorHandler.onError(mView, e);
            });
    }

    @Override
    public void setFetchCaptchaListener(FetchCaptchaListener listener) {
        mListener = listener;
    }

    /**
     * 发送验证码
     */
    public abstract void sendCaptcha(String mobile, String ticket, String randStr, String appId);
}
