/*
 * Ties an account EditText to a clear button: the button is shown only while the field holds text,
 * and a tap on it empties the field.
 */
package com.evnolin.android.component.passport.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class AccountInputHelper {

    private EditText mEtAccount;
    private View mBtnClean;

    /**
     * @param btnClean 清空的按钮
     */
    public static AccountInputHelper newInstance(EditText etAccount, View btnClean) {
        // newInstance already calls init, so callers should not call init again, or a second text
        // watcher is added.
        AccountInputHelper helper = new AccountInputHelper(etAccount, btnClean);
        helper.init();
        return helper;
    }

    private AccountInputHelper(EditText etAccount, View btnClean) {
        mEtAccount = etAccount;
        mBtnClean = btnClean;
    }

    public AccountInputHelper init() {
        //设置清空按钮初始为隐藏
        mBtnClean.setVisibility(View.INVISIBLE);
        //当且仅当输入框内有内容时，才显现清空按钮
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after each edit, including programmatic setText, so the button follows
                // the field whatever changed it.
                if (s.length() > 0) {
                    mBtnClean.setVisibility(View.VISIBLE);
                } else {
                    mBtnClean.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 一键清空
        mBtnClean.setOnClickListener(v -> {
            // Clearing fires afterTextChanged with length 0, which hides the button as well.
            mEtAccount.setText("");
            mBtnClean.setVisibility(View.INVISIBLE);
        });

        return this;
    }
}
