/*
 * Shows the address currently bound to Passport's user and lets them trigger the presenter's
 * unbindEmail with that user's uid, domain and email. The toolbar's complete button finishes
 * through the container manager.
 */
package com.evnolin.android.component.passport.page.email;

import android.widget.TextView;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.PassportFragment;

public class ModifyEmailFragment extends PassportFragment<ModifyEmailContract.Presenter> implements ModifyEmailContract.View {

    private TextView mTvEmail;
    private TextView mBtnSend;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_email;
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(R.string.passport_title_modify_bind_email);
        getToolbarDelegate().setRightText(R.string.passport_complete, v -> getContainer().getManager().finish(getActivity()));
        mTvEmail = (TextView) getView().findViewById(R.id.modify_email);
        mBtnSend = (TextView) getView().findViewById(R.id.modify_send_email);
        // The text is a fixed prefix plus the user's email; a null email would be printed as
        // "null" by string concatenation.
        mTvEmail.setText("您当前绑定的邮箱是："+ Passport.getInstance().getUser().getEmail());
    }

    @Override
    public void registerEvent() {
        mBtnSend.setOnClickListener(v -> {
            // The values are read from Passport at click time, not cached when the view is set up.
            getPresenter().unbindEmail(
                    Passport.getInstance().getUser().getUid(),
                    Passport.getInstance().getUser().getDomain(),
                    Passport.getInstance().getUser().getEmail()
            );
        });
    }

    @Override
    public void unregisterEvent() {
    }

    @Override
    public ModifyEmailContract.Presenter createPresenter() {
        return new ModifyEmailPresenter(this, PassportDataManager.getInstance().getPassportService());
    }
}
