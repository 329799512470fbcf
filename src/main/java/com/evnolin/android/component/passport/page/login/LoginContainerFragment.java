/*
 * Tabbed login container. It starts with a phone tab and an account tab from LoginAdapter, narrows
 * the tabs, sets the title and mounts the third-party login block. Its presenter may later call
 * showOnlyPasswordLogin, which replaces the pager adapter with one that holds only the account
 * page. The child pages reach this fragment through getParentFragment.
 */
package com.evnolin.android.component.passport.page.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.base.TabContainerFragment;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.common.module.thirdlogin.ThirdLoginView;
import com.evnolin.android.component.passport.util.TabLayoutUtil;

public class LoginContainerFragment extends TabContainerFragment<LoginContainerContract.Presenter> implements LoginContainerContract.View {
    FragmentPagerAdapter mAdapter;

    ThirdLoginView mThirdLoginView;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_login_container;
    }

    @Override
    public void initView() {
        // The base setup runs first, before the inherited mTlTab is used below.
        super.initView();
        TabLayoutUtil.setWidth(mTlTab, 50);
        getToolbarDelegate().setTitle(R.string.passport_title_login);
        // The third-party login block is hosted by this container and uses the shared passport
        // service.
        mThirdLoginView = new ThirdLoginView(this, PassportDataManager.getInstance().getPassportService());
        mThirdLoginView.initView(getView());
    }

    @Override
    public void registerEvent() {
        super.registerEvent();
    }

    @Override
    public void unregisterEvent() {
        super.unregisterEvent();
    }

    @Override
    public LoginContainerContract.Presenter createPresenter() {
        return new LoginContainerPresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    @Override
    protected FragmentPagerAdapter getAdapter() {
        // Built once on first request. After showOnlyPasswordLogin replaces mAdapter, later calls
        // return the password-only adapter instead.
        if (mAdapter == null) {
            mAdapter = new LoginAdapter(getChildFragmentManager());
        }
        return mAdapter;
    }


    @Override
    public void showOnlyPasswordLogin() {
        // Setting a new adapter on the pager removes the phone tab and leaves a single account
        // page.
        mAdapter = new PasswordLoginAdapter(getChildFragmentManager());
        mVpContainer.setAdapter(mAdapter);
    }

    /**
     * 只有password
     */
    class PasswordLoginAdapter extends FragmentPagerAdapter {
        PasswordLoginAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new AccountLoginFragment();
        }

        @Override
        public long getItemId(int position) {
            // Same id as the account tab in LoginAdapter, so a cached page is always account login.
            return 1;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "账号密码登录";
        }
    }


    /**
     * 混合Fragment
     */
    class LoginAdapter extends FragmentPagerAdapter {
        LoginAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 yields the phone page. With a count of 2, position 0 is
            // phone and 1 is account, matching the titles below, and the default item id (the
            // position) gives the account page id 1.
            if (position != 1) {
                return new MobileLoginFragment();
            } else {
                return new AccountLoginFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem: 0 is phone, 1 is account.
            return position == 0 ? "手机号" : "账号密码";
        }
    }
}
