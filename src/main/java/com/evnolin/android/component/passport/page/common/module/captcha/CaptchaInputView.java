/*
 * Connects a mobile field, a captcha field and a fetch button to a FetchMobileCaptcha presenter. A
 * press handled by CaptchaInputHelper reads the mobile and opens a Tencent slider captcha dialog.
 * When the check passes, the view hands the mobile and the returned ticket, randstr and appid to
 * the presenter, which sends the SMS. initView must run before the other methods, because it
 * creates the helper and registers it as the presenter's fetch listener. onDetach releases the
 * helper and any open dialog.
 */
package com.evnolin.android.component.passport.page.common.module.captcha;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.util.CaptchaInputHelper;
import com.evnolin.android.component.passport.util.FieldHelper;
import com.tencent.captchasdk.TCaptchaDialog;

import org.json.JSONException;

/**
 * 验证码视图
 */
public class CaptchaInputView {

    private CaptchaInputHelper mCaptchaInputHelper;
    private TCaptchaDialog mCaptchaDialog;
    EditText mEtMobile;
    EditText mEtCaptcha;
    TextView mTvFetchCaptcha;

    private String mMobile;

    private FetchMobileCaptcha mPresenter;

    public static CaptchaInputView newInstance(FetchMobileCaptcha presenter, View root) {
        CaptchaInputView view = new CaptchaInputView(presenter);

        view.initView(root);

        return view;
    }

    public CaptchaInputView(FetchMobileCaptcha presenter) {
        this.mPresenter = presenter;
    }

    public void initView(View view) {
        mEtMobile = view.findViewById(R.id.account);
        mTvFetchCaptcha = view.findViewById(R.id.fetchCaptcha);
        mEtCaptcha = view.findViewById(R.id.captcha);

        // The callback returns false on every path, including after it shows the dialog; the send
        // itself starts later, from the dialog's result.
        mCaptchaInputHelper = new CaptchaInputHelper(mEtCaptcha, mTvFetchCaptcha, 120, () -> {

            if (mCaptchaDialog != null) {
                mCaptchaDialog.dismiss();
            }

            //获取手机号
            try {
                // When the layout has no account field, findViewById leaves this null and the
                // number set through setMobile is used instead. An empty number stops here without
                // opening a dialog.
                if (mEtMobile != null) {
                    mMobile = FieldHelper.getMobile(mEtMobile);
                } else {
                    //没有手机号输入框时使用外部指定的手机号
                    if (TextUtils.isEmpty(mMobile)) {
                        return false;
                    }
                }
            } catch (IllegalArgumentException e) {
                // FieldHelper.getMobile signals a bad number by throwing, which also ends the
                // press without a dialog.
                return false;
            }

            //弹出拖动框
            mCaptchaDialog = new TCaptchaDialog(mEtCaptcha.getContext(), Passport.getInstance().getTxCaptchaAppId(), jsonObject -> {
                try {
                    int ret = jsonObject.getInt("ret");
                    // Only ret 0 goes on to the send. -1001 and every other code show the same
                    // failure toast, and a malformed result is only printed.
                    if (ret == 0) {
                        //校验成功，取回三个参数
                        String ticket = jsonObject.getString("ticket");
                        String randStr = jsonObject.getString("randstr");
                        String appId = jsonObject.getString("appid");

                        //发送验证码操作
                        mPresenter.fetchCaptcha(mMobile, ticket, randStr, appId);
                    } else if (ret == -1001) {
                        PassportToaster.get().showToast(mEtCaptcha.getContext(), "验证失败");
                    } else {
                        PassportToaster.get().showToast(mEtCaptcha.getContext(), "验证失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, null);
            mCaptchaDialog.show();
            return false;
        });
        mPresenter.setFetchCaptchaListener(mCaptchaInputHelper);
    }

    /**
     * 外部指定手机号
     */
    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public EditText getEtCaptcha() {
        return mEtCaptcha;
    }

    public String getCaptchaValue() throws IllegalArgumentException {
        // The hash comes from the last successful send, so it is null before any send has
        // succeeded.
        return FieldHelper.getCaptcha(mEtCaptcha, mPresenter.getCaptchaMd5());
    }

    /**
     * 设置发送验证码按钮监听器
     */
    public void setFetchCaptchaButtonListener(CaptchaInputHelper.FetchCaptchaButtonListener listener) {
        mCaptchaInputHelper.setFetchListener(listener);
    }

    public void onDetach() {
        mCaptchaInputHelper.onDetach();
        if (mCaptchaDialog != null) {
            mCaptchaDialog.dismiss();
            mCaptchaDialog = null;
        }
    }
}
