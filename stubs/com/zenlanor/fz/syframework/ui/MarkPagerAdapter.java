// Stand-in for the SYFramework of com.zenlanor (not served by any registry): the pages of
// ATableFragment / ATableFragmentActivity: one fragment per registered mark, made on first use.
package com.zenlanor.fz.syframework.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class MarkPagerAdapter extends FragmentPagerAdapter {

    private final List<Integer> marks;
    final Map<Integer, ACommonFragment> fragments = new HashMap<Integer, ACommonFragment>();

    MarkPagerAdapter(FragmentManager fm, List<Integer> marks) {
        super(fm);
        this.marks = marks;
    }

    abstract ACommonFragment create(int mark);

    ACommonFragment fragmentOf(int mark) {
        ACommonFragment fragment = fragments.get(mark);
        if (fragment == null) {
            fragment = create(mark);
            fragments.put(mark, fragment);
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentOf(marks.get(position));
    }

    @Override
    public long getItemId(int position) {
        return marks.get(position);
    }

    @Override
    public int getCount() {
        return marks.size();
    }
}
