/*
 * Builds the account and password login form. initView binds the account field with email
 * autocompletion, a clean button and a PasswordInputView. The login button sends the account and
 * password to PasswordLoginPresenter, and the forgotten-password link opens a web page. The
 * constructor creates the presenter, and initView must run before the views are used.
 */
package com.evnolin.android.component.passport.page.common.module.password;

import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.page.login.EmailAdapter;
import com.evnolin.android.component.passport.page.login.UserNameTextWatcher;
import com.evnolin.android.component.passport.util.AccountInputHelper;
import com.evnolin.android.component.passport.util.FieldHelper;
import com.evnolin.android.component.passport.util.WebUtil;

public class PasswordLoginView {
    private PassportView mView;
    private PasswordLoginPresenter mPresenter;


    private  AutoCompleteTextView mEtAccount;
    private  TextView mTvForgetPwd;
    private  Button mBtnLogin;
    private  PasswordInputView mPasswordInputView;
    private  EmailAdapter mEmailAdapter;

    public PasswordLoginView(PassportView view, PassportService service) {
        mView = view;
        mPresenter = new PasswordLoginPresenter(mView, service);
    }

    public void initView(View view) {
        ImageView btnClean = view.findViewById(R.id.clean);
        mEtAccount = view.findViewById(R.id.account);
        mTvForgetPwd = view.findViewById(R.id.forgetPwd);
        mBtnLogin = view.findViewById(R.id.login);

        // Sets a plain text input type, overriding whatever the layout declares for this field.
        mEtAccount.setInputType(InputType.TYPE_CLASS_TEXT);

        mEmailAdapter = new EmailAdapter(view.getContext());
        mEtAccount.setAdapter(mEmailAdapter);
        // The same EmailAdapter instance is both the dropdown source and the one handed to the
        // watcher.
        mEtAccount.addTextChangedListener(new UserNameTextWatcher(mEtAccount, mEmailAdapter));

        AccountInputHelper.newInstance(mEtAccount, btnClean).init();

        mPasswordInputView = PasswordInputView.newInstance(view);

        mBtnLogin.setOnClickListener((v) -> {
            // Either getter throws IllegalArgumentException on rejected input, and the catch then
            // skips the login call. Even with valid input, the presenter shows a captcha before
            // any request.
            try {
                mPresenter.login(FieldHelper.getAccount(mEtAccount), mPasswordInputView.getPasswordValue());
            } catch (IllegalArgumentException e) {
            }
        });

        mTvForgetPwd.setOnClickListener((v)->{
            // Opens a fixed web page through WebUtil instead of routing inside the container.
            WebUtil.navWeb(v.getContext(),"https://passport.orbit.example/password/forget");
        });
    }
}
