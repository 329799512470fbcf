/*
 * Edits the account name, shown as an editable local part next to a fixed "@17173.com" suffix
 * label. A save action in the toolbar and the keyboard's done action both read the field and pass
 * it to the presenter's modifyAccount. getAccount shows a toast and throws on blank input, and
 * both callers catch the throw so nothing is sent. The field starts with the part of the current
 * username before the first "@".
 */
package com.evnolin.android.component.passport.page.userinfo;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.PassportFragment;

public class ModifyAccountFragment extends PassportFragment<ModifyAccountContract.Presenter> implements ModifyAccountContract.View {

    private TextView mEtaccountPrefx;
    private EditText mEtAccount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_account;
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(R.string.passport_title_modify_account);
        // The toolbar's right-hand text acts as the save button.
        getToolbarDelegate().setRightText(R.string.passport_save, view -> {
            try {
                getPresenter().modifyAccount(getAccount());
            } catch (IllegalArgumentException e) {
                //错误无需处理
            }
        });
        mEtaccountPrefx = getView().findViewById(R.id.account_prefx);
        mEtAccount = getView().findViewById(R.id.modify_account);
        mEtAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        getPresenter().modifyAccount(getAccount());
                    } catch (IllegalArgumentException e) {
                        //错误无需处理
                    }
                }
                // Returning false leaves the event unconsumed, so the default handling of the done
                // action still runs.
                return false;
            }
        });
        mEtaccountPrefx.setText("@17173.com");
        try {
            String accoutn = Passport.getInstance().getUser().getUsername().split("@")[0];
            mEtAccount.setText(accoutn);
        } catch (Exception e) {
            //字符串切割错误处理
        }
    }

    @Override
    public void registerEvent() {

    }

    @Override
    public void unregisterEvent() {

    }

    @Override
    public ModifyAccountContract.Presenter createPresenter() {
        return new ModifyAccountPresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    /**
     * Only the trimmed local part is returned; the suffix in the label is not appended.
     */
    public String getAccount() {
        String account = mEtAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(getContext(), "账号不能为空", Toast.LENGTH_SHORT).show();
            throw new IllegalArgumentException();
        }
        return account;
    }
}
