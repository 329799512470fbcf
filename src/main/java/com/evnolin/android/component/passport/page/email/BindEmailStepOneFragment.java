/*
 * First step of binding an email: one address field whose trimmed, non-empty value is passed to
 * the presenter's bindEmail. The toolbar's next button and the keyboard's done action take the
 * same path. getEmail signals an empty field by toasting and throwing, and both callers catch and
 * drop the exception so no request is sent.
 */
package com.evnolin.android.component.passport.page.email;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.PassportFragment;

public class BindEmailStepOneFragment extends PassportFragment<BindEmailStepOneContract.Presenter> implements BindEmailStepOneContract.View {

    private EditText mEtEmail;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_email_step_one;
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(R.string.passport_title_bind_email);
        getToolbarDelegate().setRightText(R.string.passport_next, v -> {
            // getEmail has already shown the toast, so the exception only serves to skip the
            // bindEmail call.
            try {
                getPresenter().bindEmail(getEmail());
            } catch (IllegalArgumentException e) {
            }
        });
        mEtEmail = (EditText) getView().findViewById(R.id.email_address);
        mEtEmail.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                try {
                    getPresenter().bindEmail(getEmail());
                } catch (IllegalArgumentException e) {
                }
            }
            // Returning false leaves the action unconsumed, so the IME's default handling of done
            // still runs.
            return false;
        });
    }

    @Override
    public void registerEvent() {
    }

    @Override
    public void unregisterEvent() {
    }

    @Override
    public BindEmailStepOneContract.Presenter createPresenter() {
        // The service comes from the PassportDataManager singleton.
        return new BindEmailStepOnePresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    /**
     * Whitespace is trimmed first, so an input of only spaces counts as empty. Callers must catch
     * IllegalArgumentException.
     */
    public String getEmail() throws IllegalArgumentException {
        String account = mEtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(getActivity(), "邮箱不能为空", Toast.LENGTH_SHORT).show();
            throw new IllegalArgumentException();
        }
        return account;
    }
}
