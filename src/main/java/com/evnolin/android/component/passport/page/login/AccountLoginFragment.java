/*
 * Account-and-password login page. It inflates its own layout, then hands the inflated view to a
 * PasswordLoginView, which is built around the parent fragment and the shared passport service.
 * Its presenter does no work of its own.
 */
package com.evnolin.android.component.passport.page.login;

import com.evnolin.android.arch.base.page.SmartFragment;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.common.module.password.PasswordLoginView;

public class AccountLoginFragment extends SmartFragment<AccountLoginContract.Presenter> implements AccountLoginContract.View {
    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_account_login;
    }

    @Override
    public void initView() {
        // The parent fragment is cast to PassportView, so this page must be hosted as a child of a
        // fragment implementing it, or the cast throws.
        PassportView fragment = (PassportView) getParentFragment();
        new PasswordLoginView(fragment, PassportDataManager.getInstance().getPassportService()).initView(getView());
    }

    @Override
    public void registerEvent() {

    }

    @Override
    public AccountLoginContract.Presenter createPresenter() {
        return new AccountLoginPresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    @Override
    public void unregisterEvent() {

    }
}
