/*
 * Shows the mobile registration form and sends its input to the presenter that createPresenter
 * builds. initView looks up the three input fields and the clickable views, and registerEvent then
 * attaches listeners to them, so initView has to run first. Each getter trims its field; if the
 * result is blank it shows a toast and throws IllegalArgumentException. The click handlers catch
 * that exception, so one blank field cancels the whole action without a crash.
 */
package com.evnolin.android.component.passport.page.register;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.PassportFragment;

public class RegisterFragment extends PassportFragment<RegisterContract.Presenter> implements RegisterContract.View {

    EditText mEtAccount;
    EditText mEtPassword;
    EditText mEtCaptcha;
    TextView mBtnSmsCaptcha;
    Button mBtnSubmit;
    TextView mTvUserAgreement;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_register;
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(R.string.passport_title_register);

        View view = getView();
        // The lookups run only when the root view exists; otherwise every view field stays null.
        if (view != null) {
            mEtAccount = view.findViewById(R.id.register_account);
            mEtPassword = view.findViewById(R.id.register_password);
            mEtCaptcha = view.findViewById(R.id.verify_code);
            mBtnSmsCaptcha = view.findViewById(R.id.sms_verify_btn);
            mBtnSubmit = view.findViewById(R.id.register_submit);
            mTvUserAgreement = view.findViewById(R.id.register_protocol);
        }
    }

    @Override
    public void registerEvent() {
        mBtnSmsCaptcha.setOnClickListener(view -> {
            // For a blank mobile number, getMobile shows its toast and throws, and the empty catch
            // means no captcha request is made.
            try {
                getPresenter().getSmsCaptcha(getMobile());
            } catch (IllegalArgumentException e) {

            }
        });

        mBtnSubmit.setOnClickListener(view -> {
            // The arguments are evaluated left to right, so when the mobile and the password are
            // both blank, only the mobile toast appears; the first throw stops the other reads and
            // the register call.
            try {
                getPresenter().register(getMobile(), getPassword(), getCaptcha());
            } catch (IllegalArgumentException e) {

            }
        });

        // Navigates through the container's router to the route named user_agreement.
        mTvUserAgreement.setOnClickListener(view -> getContainer().getRouter().route(getContainer().getManager(), false, "user_agreement", null));
    }

    @Override
    public void unregisterEvent() {

    }

    @Override
    public RegisterContract.Presenter createPresenter() {
        return new RegisterPresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    /**
     * Trimming makes whitespace-only input count as empty: "  " becomes "", which shows the toast
     * and throws.
     */
    private String getMobile() throws IllegalArgumentException {
        String account = mEtAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
            throw new IllegalArgumentException();
        }

        return account;
    }

    private String getPassword() throws IllegalArgumentException {
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            throw new IllegalArgumentException();
        }

        return password;
    }

    private String getCaptcha() throws IllegalArgumentException {
        String captcha = mEtCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
            throw new IllegalArgumentException();
        }

        return captcha;
    }
}
