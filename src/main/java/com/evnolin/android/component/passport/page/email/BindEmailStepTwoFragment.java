/*
 * Second bind step: shows the address handed over from step one and lets the user resend the same
 * bind request through the presenter. The toolbar's complete button leaves through the container
 * manager.
 */
package com.evnolin.android.component.passport.page.email;

import android.widget.TextView;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.PassportFragment;

public class BindEmailStepTwoFragment extends PassportFragment<BindEmailStepTwoContract.Presenter> implements BindEmailStepTwoContract.View {

    private TextView mTvEmail;
    private TextView mBtnSend;
    private String email;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_email_step_two;
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(R.string.passport_title_bind_email);
        getToolbarDelegate().setRightText(R.string.passport_complete, v -> {
            getContainer().getManager().finish(getActivity());
            getContainer().getManager().finish(getActivity());
        });
        mTvEmail = (TextView) getView().findViewById(R.id.email_address);
        mBtnSend = (TextView) getView().findViewById(R.id.resend_email);
        // Reads the "email" argument that BindEmailStepOnePresenter puts in the route bundle. It
        // is kept in a field so the resend handler uses the same value.
        email = getArguments().getString("email");
        mTvEmail.setText(email);
    }

    @Override
    public void registerEvent() {
        // This handler uses mBtnSend and email, so it relies on initView having set them first.
        mBtnSend.setOnClickListener(v -> {
            getPresenter().sendEmail(email);
        });
    }

    @Override
    public void unregisterEvent() {
    }

    @Override
    public BindEmailStepTwoContract.Presenter createPresenter() {
        return new BindEmailStepTwoPresenter(this, PassportDataManager.getInstance().getPassportService());
    }
}
