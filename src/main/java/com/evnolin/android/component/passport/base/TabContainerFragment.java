/*
 * Provides a shared tab screen for passport pages. It inflates a layout that holds a ViewPager and
 * a TabLayout, then binds both to the pager adapter each subclass supplies. initView looks both
 * widgets up through getView(), so it must run after the fragment's view exists.
 */
package com.evnolin.android.component.passport.base;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.evnolin.android.arch.base.mvp.SmartPresenter;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.page.PassportFragment;

/**
 * 基础标签页面
 */
public abstract class TabContainerFragment<T extends SmartPresenter> extends PassportFragment<T> {

    protected ViewPager mVpContainer;
    protected TabLayout mTlTab;

    /**
     * 初始化布局资源
     *
     * @return 布局资源id
     */
    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_tab_container;
    }

    /**
     * 初始化标签与页面
     */
    @Override
    public void initView() {
        mVpContainer = getView().findViewById(R.id.tabContainer);
        mTlTab = getView().findViewById(R.id.tab);

        // getAdapter() is called on every pass here and again for setAdapter, so a subclass should
        // hand back the same adapter instance each time. With a count of zero, no tab is added.
        for (int index = 0; index < getAdapter().getCount(); index++) {
            mTlTab.addTab(mTlTab.newTab().setText(getAdapter().getPageTitle(index)));
        }

        mVpContainer.setAdapter(getAdapter());
        mTlTab.setupWithViewPager(mVpContainer);
    }

    /**
     * The page count and titles of this adapter define both the tabs and the pages.
     */
    protected abstract FragmentPagerAdapter getAdapter();

    /**
     * 注册事件
     */
    @Override
    public void registerEvent() {

    }

    /**
     * 注销事件
     */
    @Override
    public void unregisterEvent() {

    }
}
