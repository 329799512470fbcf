// Stand-in for the SYFramework of com.zenlanor (not served by any registry): a fragment with tabs.
// Each registered mark is a page of the framework ViewPager (getViewPagerContain) made by
// createFragmentByMark on first use; the tab bar (getViewPagerBar) follows the pager.
package com.zenlanor.fz.syframework.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.fz.syframework.ui.view.SYViewPagerBar;
import com.zenlanor.fz.syframework.ui.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class ATableFragment extends ACommonFragment {

    protected ViewGroup viewGroup;
    private final List<Integer> marks = new ArrayList<Integer>();
    private int currentMark = -1;
    private ViewPager viewPager;
    private SYViewPagerBar viewPagerBar;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private MarkPagerAdapter pagerAdapter;

    public ATableFragment() {
    }

    public ATableFragment(Context context) {
        super(context);
    }

    protected abstract ACommonFragment createFragmentByMark(int mark);

    protected abstract SYViewPagerBar getViewPagerBar();

    protected abstract ViewPager getViewPagerContain();

    protected void setContentView(int layoutResId) {
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutResId, null);
    }

    /** needFling: kept for the callers (the pager always follows the finger). */
    protected void setContentView(int layoutResId, boolean needFling) {
        setContentView(layoutResId);
    }

    protected void initViewPagerTab(int[] titleResIds) {
        String[] titles = new String[titleResIds.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = context.getString(titleResIds[i]);
        }
        if (viewPagerBar == null) {
            viewPagerBar = getViewPagerBar();
        }
        if (viewPagerBar != null) {
            viewPagerBar.initViewPagerBar(titles);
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
        if (viewPager != null && index >= 0) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public int getCurrentMark() {
        return currentMark;
    }

    public ACommonFragment getFragmentByMark(int mark) {
        return pagerAdapter == null ? null : pagerAdapter.fragments.get(mark);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (viewGroup != null && viewGroup.getParent() instanceof ViewGroup) {
            ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
        }
        return viewGroup;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pagerAdapter != null) {
            return;
        }
        pagerAdapter = new MarkPagerAdapter(getChildFragmentManager(), marks) {
            @Override
            ACommonFragment create(int mark) {
                return createFragmentByMark(mark);
            }
        };
        viewPager = getViewPagerContain();
        if (viewPagerBar == null) {
            viewPagerBar = getViewPagerBar();
        }
        if (viewPager == null) {
            return;
        }
        viewPager.setOffscreenPageLimit(Math.max(1, marks.size()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentMark = marks.get(position);
                pagerAdapter.fragmentOf(currentMark).flushView();
            }
        });
        if (pageChangeListener != null) {
            viewPager.setOnPageChangeListener(pageChangeListener);
        }
        if (viewPagerBar != null) {
            viewPagerBar.setDependViewPager(viewPager);
        }
        if (currentMark >= 0) {
            setCurrentMark(currentMark);
        } else if (!marks.isEmpty()) {
            currentMark = marks.get(0);
        }
    }

    @Override
    public void flushView() {
        ACommonFragment current = getFragmentByMark(currentMark);
        if (current != null) {
            current.flushView();
        }
    }
}
