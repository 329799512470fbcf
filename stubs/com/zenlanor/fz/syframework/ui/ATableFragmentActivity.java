// Stand-in for the SYFramework of com.zenlanor (not served by any registry): an activity with
// tabs. Each registered mark is a page of the framework ViewPager (getViewPagerContain) made by
// createFragmentByMark on first use; the pages are set up once onCreate is done.
package com.zenlanor.fz.syframework.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenlanor.fz.syframework.ui.view.SYViewPagerBar;
import com.zenlanor.fz.syframework.ui.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class ATableFragmentActivity extends FragmentActivity {

    private final List<Integer> marks = new ArrayList<Integer>();
    private int currentMark = -1;
    private ViewPager viewPager;
    private MarkPagerAdapter pagerAdapter;

    protected abstract ACommonFragment createFragmentByMark(int mark);

    protected abstract SYViewPagerBar getViewPagerBar();

    protected abstract ViewPager getViewPagerContain();

    /** needFling: kept for the callers (the pager always follows the finger). */
    public void setContentView(int layoutResId, boolean needFling) {
        setContentView(layoutResId);
    }

    protected void initViewPagerTab(int[] titleResIds) {
        String[] titles = new String[titleResIds.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(titleResIds[i]);
        }
        SYViewPagerBar bar = getViewPagerBar();
        if (bar != null) {
            bar.initViewPagerBar(titles);
        }
    }

    public void registerFragment(int mark) {
        if (!marks.contains(mark)) {
            marks.add(mark);
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setCurrentMark(int mark) {
        currentMark = mark;
        int index = marks.indexOf(mark);
        if (viewPager != null && index >= 0 && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, true);
        }
    }

    public int getCurrentMark() {
        return currentMark;
    }

    public ACommonFragment getFragmentByMark(int mark) {
        return pagerAdapter == null ? null : pagerAdapter.fragments.get(mark);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        pagerAdapter = new MarkPagerAdapter(getSupportFragmentManager(), marks) {
            @Override
            ACommonFragment create(int mark) {
                return createFragmentByMark(mark);
            }
        };
        viewPager = getViewPagerContain();
        if (viewPager == null) {
            return;
        }
        viewPager.setOffscreenPageLimit(Math.max(1, marks.size()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentMark = marks.get(position);
            }
        });
        SYViewPagerBar bar = getViewPagerBar();
        if (bar != null) {
            bar.setDependViewPager(viewPager);
        }
        if (currentMark >= 0) {
            setCurrentMark(currentMark);
        } else if (!marks.isEmpty()) {
            currentMark = marks.get(0);
        }
    }
}
