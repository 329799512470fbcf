/*
 * Phone-number login page. It builds a MobileLoginView around the parent fragment, cast to
 * PassportView, and the shared service. The view is kept in a field so onDetach can be forwarded
 * to it.
 */
package com.evnolin.android.component.passport.page.login;

import com.evnolin.android.arch.base.page.SmartFragment;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.common.module.mobile.MobileLoginView;

public class MobileLoginFragment extends SmartFragment<MobileLoginContract.Presenter> implements MobileLoginContract.View {
    MobileLoginView mMobileLoginView;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_mobile_login;
    }

    @Override
    public void initView() {
        PassportView fragment = (PassportView) getParentFragment();
        // Kept in a field for onDetach. That call assumes initView has already run, because the
        // field is null until then.
        mMobileLoginView = new MobileLoginView(fragment, PassportDataManager.getInstance().getPassportService());
        mMobileLoginView.initView(getView());
    }

    @Override
    public void registerEvent() {

    }

    @Override
    public MobileLoginContract.Presenter createPresenter() {
        return new MobileLoginPresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    @Override
    public void unregisterEvent() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mMobileLoginView.onDetach();
    }
}
