// Stand-in for the SYFramework of com.zenlanor (not served by any registry): a tab bar that follows a ViewPager.
package com.zenlanor.fz.syframework.ui.view;

public interface SYViewPagerBar {
    void initViewPagerBar(String[] titles);

    void setDependViewPager(ViewPager viewPager);
}
