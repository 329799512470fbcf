/*
 * Asks the user for an image captcha. It loads the captcha picture for a session id from
 * PassportService, reloads it on a tap and on every resume, and passes the typed text to a
 * callback once FieldHelper accepts it. newInstanceAndShow supplies the session, host view and
 * callback through init before showing the dialog, and the host view's autoDispose scope governs
 * the image requests. Back and outside touches do not cancel it. It closes through the close
 * button, after an accepted captcha, or on resume when init never ran.
 */
package com.evnolin.android.component.passport.page.common.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnolin.android.arch.base.mvp.SmartView;
import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.logger.PassportLogger;
import com.evnolin.android.component.passport.util.FieldHelper;

public class ImageCaptchaDialog extends DialogFragment {
    ImageView mIvCaptchaImg;
    EditText mEtCaptcha;
    ImageView mBtnClose;
    Button mBtnAction;
    /**
     * Session id sent with each image request; every refresh uses the same id.
     */
    private String mSessionId;
    private CaptchaCallBack mCaptchaCallBack;
    /**
     * Host page. Its autoDispose scope, not this dialog's, ends the image requests.
     */
    private SmartView mView;


    /**
     * 构造一个dialog并显示在页面上
     */
    public static DialogFragment newInstanceAndShow(String sessionId, PassportView view, CaptchaCallBack callBack) {
        ImageCaptchaDialog dialog = new ImageCaptchaDialog();
        dialog.init(sessionId, view, callBack);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PassportDialog);
        dialog.setCancelable(false);
        // Shown on the fragment manager of the host's container under the tag captcha.
        dialog.show(view.getContainer().getManager().getFragmentManager(), "captcha");
        return dialog;
    }

    public void init(String sessionId, SmartView view, CaptchaCallBack callBack) {
        mSessionId = sessionId;
        mView = view;
        mCaptchaCallBack = callBack;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_dialog_captcha, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvCaptchaImg = view.findViewById(R.id.captchaImg);
        mEtCaptcha = view.findViewById(R.id.captcha);
        mBtnClose = view.findViewById(R.id.close);
        mBtnAction = view.findViewById(R.id.action);
        // The input field takes focus, and the soft keyboard is forced open along with the dialog.
        mEtCaptcha.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mIvCaptchaImg.setOnClickListener(v -> {
            refreshCaptcha();
        });
        mBtnClose.setOnClickListener(v -> {
            dismiss();
        });
        // When FieldHelper rejects the input with IllegalArgumentException, the exception is
        // caught and the dialog stays open for another try. On success, the callback (if set) gets
        // the text and the dialog closes.
        mBtnAction.setOnClickListener(v -> {
            try {
                String captcha = FieldHelper.getImageCaptcha(mEtCaptcha);
                if (mCaptchaCallBack != null) {
                    mCaptchaCallBack.onFetchCaptcha(captcha);
                }
                dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        });
        // The keyboard's Done key runs the same check. Returning true consumes only that action;
        // other actions fall through.
        mEtCaptcha.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                try {
                    String captcha = FieldHelper.getImageCaptcha(mEtCaptcha);
                    if (mCaptchaCallBack != null) {
                        mCaptchaCallBack.onFetchCaptcha(captcha);
                    }
                    dismiss();
                } catch (IllegalArgumentException ignored) {
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Made anew by the fragment manager (the page recreated), init never ran: no session,
        // view or callback to ask for, so the dialog closes.
        if (mView == null) {
            dismiss();
            return;
        }
        // Every resume fetches a fresh image, including the first display.
        refreshCaptcha();
    }

    @SuppressLint("CheckResult")
    private void refreshCaptcha() {
        PassportDataManager.getInstance().getPassportService().getImageCaptchaPic(mSessionId)
                .compose(SmartTransformer.applySchedulers())
                .as(mView.autoDispose())
                .subscribe(bitmap -> {
                    mIvCaptchaImg.setImageBitmap(bitmap);
                }, throwable -> {
                    try {
                        // If the dialog is already gone, getDialog() is null; the resulting
                        // NullPointerException is logged instead of being thrown.
                        PassportToaster.get().showToast(getDialog().getContext(), throwable.getMessage());
                    } catch (NullPointerException e){
                        PassportLogger.get().w(e);
                    }
                });
    }

    /**
     * Nothing is saved, and super is skipped.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public interface CaptchaCallBack {
        void onFetchCaptcha(String captcha);
    }
}
