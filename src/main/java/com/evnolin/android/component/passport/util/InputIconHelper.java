/*
 * Swaps the left compound drawable of an input field between an empty-state icon and an editing
 * icon as its text changes. The constructor registers a TextWatcher on the EditText, and that
 * watcher keeps this helper reachable, so the caller need not hold the returned instance. No icon
 * is set before the first text change, so until then the field keeps whatever drawable it already
 * had.
 */
package com.evnolin.android.component.passport.util;

import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框图标
 */
public class InputIconHelper {
    @DrawableRes
    private int mEmptyIconRes; // 空输入状态的图标
    @DrawableRes
    private int mEditIconRes; // 编辑状态的图标
    private EditText mEtInput;

    public static InputIconHelper newInstance(EditText mEtInput, @DrawableRes int mEmptyIconRes, @DrawableRes int mEditIconRes) {
        return new InputIconHelper(mEtInput, mEmptyIconRes, mEditIconRes);
    }

    private InputIconHelper(EditText mEtInput, @DrawableRes int mEmptyIconRes, @DrawableRes int mEditIconRes) {
        this.mEtInput = mEtInput;
        this.mEmptyIconRes = mEmptyIconRes;
        this.mEditIconRes = mEditIconRes;

        this.mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even one character, selects the edit icon. The top, right
                // and bottom drawables are reset to 0 on every change.
                if (s.length() > 0) {
                    InputIconHelper.this.mEtInput.setCompoundDrawablesWithIntrinsicBounds(InputIconHelper.this.mEditIconRes, 0, 0, 0);
                } else {
                    InputIconHelper.this.mEtInput.setCompoundDrawablesWithIntrinsicBounds(InputIconHelper.this.mEmptyIconRes, 0, 0, 0);
                }
            }
        });

    }
}
