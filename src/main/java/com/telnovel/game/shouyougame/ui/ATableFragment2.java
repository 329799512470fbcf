/*
 * Hosts child fragments behind a tab bar and shows one at a time, optionally pinning a floating
 * view while a YScrollView scrolls. A subclass calls setContentView after onCreate, registers
 * integer marks with registerFragment and sets titles; registration order in fragmentCache fixes
 * each mark's tab index. Selecting a tab, through setCurrentMark or setCurrentItemInternal, maps
 * index to mark, lazily creates the child via createFragmentByMark, and hides the previous child
 * while adding or showing the new one in one transaction. onScroll places the float view at the
 * larger of the scroll offset and an anchor position.
 */
package com.telnovel.game.shouyougame.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.Logger;
import com.telnovel.game.shouyougame.view.FragmentTabBar;
import com.telnovel.game.shouyougame.view.YScrollView;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 带选项卡工具条的抽象fragment，按标签切换子fragment.
 */
public abstract class ATableFragment2 extends ACommonFragment implements FragmentTabBar.FragmentChangeListener,
        YScrollView.OnScrollListener {

    private static final String TAG = ATableFragment2.class.getName();
    /**
     * 标记 某一个tab默认不选中。即不选择任何tab.
     */
    private static final int NONE_MARK = -1;
    /**
     * 标签与子fragment的缓存.
     */
    private LinkedHashMap<Integer, ACommonFragment> fragmentCache = new LinkedHashMap<>();
    /**
     * 当前视图标志。默认未选中任意标签.
     */
    private int currentMark = NONE_MARK;
    /**
     * 上一个视图标志。默认未选中任意标签.
     */
    private int previousMark = NONE_MARK;
    /**
     * Fragment管理。在fragment中，getChildFragmentManager
     */
    private FragmentManager fragmentManager;
    /**
     * 包含fragment的布局资源id.
     */
    private int containLayoutRes;
    /**
     * 滚动视图之后移动的视图.
     */
    private View floatView;
    /**
     * 上级视图位置，当滚动到该父级视图时，floatview才进行移动.
     */
    private View scrollDependView;
    /**
     * 悬浮视图的最小Y坐标（像素）.
     */
    private int floatY;

    /**
     * Root inflated by setContentView; onCreateView returns this same instance every time, and
     * startScrollListener attaches its layout listener to it.
     */
    protected ViewGroup viewGroup;
    private ACommonFragment currentFragment;
    /**
     * 选取工具条。
     */
    private FragmentTabBar viewPagerBar;
    /**
     * 滚动视图.
     */
    private YScrollView scrollView;
    /**
     * 各标签页保存的滚动Y值.
     */
    private LinkedHashMap<Integer, Integer> fragmentScrollYMap = new LinkedHashMap<>();
    /**
     * 悬浮视图的内边距。
     */
    private int floatPaddingLeft = 0;
    /**
     * Top padding in pixels, added to the computed top in onScroll; set through
     * setFloatViewPadding like the other three.
     */
    private int floatPaddingTop = 0;
    private int floatPaddingRight = 0;
    private int floatPaddingBottom = 0;

    public ATableFragment2(Context context) {
        super(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reuses the view built by setContentView instead of inflating, so setContentView must have
     * run first. If the view still has a parent from an earlier creation it is detached so the
     * framework can add it again, and no tab is reselected; on the first attach,
     * setCurrentMark(currentMark) shows the initial tab. Returns null when no container is given.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        ViewGroup viewGroup = null;
        if (container != null) {
            viewGroup = this.viewGroup;
            if (viewGroup.getParent() != null)
                ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
            else setCurrentMark(currentMark);
        }
        return viewGroup;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 设置当前视图布局。
     */
    protected void setContentView(int layoutResId) {
        setContentView(layoutResId, false);
    }

    /**
     * 设置当前视图布局，
     *
     * @param needFling 当前未使用。
     */
    protected void setContentView(int layoutResId, boolean needFling) {
        // getFragmentManager is null before the fragment is attached, so this enforces the call
        // order; the layout is inflated without a parent and later returned by onCreateView.
        if (getFragmentManager() == null)
            throw new IllegalArgumentException("setContentView must been invoked after onCreate.");
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutResId, null);
        if (!(viewGroup instanceof ViewGroup)) throw new IllegalArgumentException("layoutResId " +
                "include viewgroup.");
        // A zero id means no container is defined, and child transactions would have no view to
        // add fragments into.
        containLayoutRes = getContainLayoutResId();
        if (containLayoutRes == 0) throw new IllegalArgumentException("containLayoutResId is " +
                "not defined.");
        // The child fragment manager keeps tab children scoped to this fragment; this fragment is
        // then registered as the tab bar's change listener.
        fragmentManager = getChildFragmentManager();
        viewPagerBar = this.getFragmentTabBar();
        viewPagerBar.setFragmentChangeListener(this);
    }

    /**
     * 初始化viewpagertab.
     */
    protected void initViewPagerTab(int[] titleList) {
        // Does nothing if setContentView has not set the tab bar yet.
        if (viewPagerBar != null) {
            // Each string resource id is resolved in order; titles should follow registration
            // order, since setCurrentItemInternal uses one index for both the tab bar and
            // fragmentCache.
            String[] titles = new String[titleList.length];
            for (int i = 0; i < titleList.length; i++) {
                titles[i] = getString(titleList[i]);
            }
            viewPagerBar.initViewPagerBar(titles);
        }
    }

    /**
     * 初始化viewpagertab.
     */
    protected void initViewPagerTab(String[] titleList) {
        if (viewPagerBar != null) {
            viewPagerBar.initViewPagerBar(titleList);
        }
    }

    /**
     * Called from setContentView after viewGroup is inflated; the returned bar must not be null
     * because a listener is set on it at once.
     */
    protected abstract FragmentTabBar getFragmentTabBar();

    /**
     * 获取容纳子fragment的布局资源id.
     */
    protected abstract int getContainLayoutResId();

    /**
     * 注册视图标签。以来标识视图切换。
     */
    public final void registerFragment(int fragmentMark) {
        // A duplicate mark keeps its original position and any fragment already created for it.
        if (!fragmentCache.containsKey(fragmentMark)) fragmentCache.put(fragmentMark, null);
    }

    /**
     * 取消注册指定标签.
     */
    public final void unregisterFragment(int fragmentMark) {
        // Removing a mark shifts the index of every later mark down by one; a child that was
        // created is also removed from the child manager, while one never shown needs no
        // transaction.
        ACommonFragment fragment = fragmentCache.remove(fragmentMark);
        if (fragment != null && fragmentManager != null)
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * 设置当前视图。
     */
    public final void setCurrentMark(int fragmentMark) {
        // The mark is stored before the lookup, so an unregistered mark becomes current without
        // any tab being shown.
        currentMark = fragmentMark;
        int position = this.getViewMarkIndex(fragmentMark);
        if (position != -1) this.setCurrentItemInternal(position);
    }

    /**
     * 获取当前视图-指定标签。
     */
    public final int getCurrentMark() {
        return this.currentMark;
    }

    /**
     * 根据标记获取当前的顺序.
     */
    public int getViewMarkIndex(int fragmentMark) {
        // Linear scan in registration order; with marks 10, 20, 30 registered, mark 30 gives index
        // 2 and an unknown mark gives -1.
        int index = 0;
        if (fragmentCache.containsKey(fragmentMark)) {
            for (int mark : fragmentCache.keySet()) if (fragmentMark == mark) break;
            else index += 1;
        } else return -1;
        return index;
    }

    /**
     * 获取fragment视图 根据标志。
     */
    public ACommonFragment getFragmentByMark(int fragmentMark) {
        return fragmentCache.get(fragmentMark);
    }

    /**
     * 获取fragment视图 根据顺序.
     */
    public ACommonFragment getFragmentByIndex(int index) {
        // Returns null both when index is out of range and when the tab at that index has not been
        // created yet.
        int i = 0;
        for (ACommonFragment fragment : fragmentCache.values()) if (i == index) return fragment;
        else i++;
        return null;
    }

    /**
     * 获取缓存fragment大小。
     */
    public final int getFragmentCount() {
        return fragmentCache.size();
    }


    /**
     * 根据map值，创建Fragment。界面显示当前创建的Fragment视图
     */
    protected abstract ACommonFragment createFragmentByMark(int fragmentMark);

    /**
     * 获取当前的子fragment。
     */
    public final ACommonFragment getCurrentFragment() {
        // Null until the current tab's child has been created by a switch.
        return fragmentCache.get(currentMark);
    }

    /**
     * 刷新当前fragment。
     */
    @Override
    public void flushView() {
        // Only refreshes a child that already exists; the instanceof test also filters out null.
        ACommonFragment viewGroup = fragmentCache.get(currentMark);
        if (viewGroup instanceof ACommonFragment) viewGroup.flushView();
    }

    /**
     * 不处理消息。
     */
    @Override
    protected void subHandleMessage(Message msg) {
    }

    @Override
    public void setCurrentItemInternal(int index) {
        // Only an index at or past the end is rejected here; the index is then turned into its
        // mark by position in key order, so index 1 of marks 10, 20, 30 gives mark 20.
        if (index >= fragmentCache.size())
            throw new IllegalArgumentException("stack overflow.");
        currentMark = fragmentCache.keySet().toArray(new Integer[]{})[index];
        ACommonFragment fragment = this.getFragmentByMark(currentMark);
        try {
            // Hiding the previous child and adding or showing the new one go into one transaction,
            // so both changes are applied together.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            //隐藏之前的View。
            this.hideFragments(transaction);
            if (fragment == null) {
                // First visit: create and cache the child, then add it into the container view
                // from getContainLayoutResId.
                fragment = this.putFragmentItem(currentMark);
                transaction.add(containLayoutRes, fragment);
            } else transaction.show(fragment);
            // Recorded before commit so the next switch hides this child.
            previousMark = currentMark;
            // commitAllowingStateLoss lets the switch go through even after the host state has
            // been saved, at the cost of that change not being kept in the saved state.
            transaction.commitAllowingStateLoss();
            // Refreshes the child on every switch, whether it was just added or only shown again.
            if (fragment instanceof ACommonFragment) fragment.flushView();
        } catch (Exception e) {
            // A failed transaction is only logged; the tab bar and onPageChange below are still
            // updated for the index.
            Logger.e(TAG, e);
        }
        //tab改变
        viewPagerBar.onTrackMotionSelected(index);
        onPageChange(index);
    }

    /**
     * 保存前一个Fragment视图的滚动数值。
     */
    private void savePageScrollYValue() {
        // Records the scroll offset under the tab being left; nothing is recorded when no tab was
        // shown before.
        if (previousMark != NONE_MARK)
            fragmentScrollYMap.put(previousMark, scrollView.getScrollY());
    }

    /**
     * 还原新视图的上一次的滚动。
     */
    private void revertPagePosition() {
        // Scrolls only to a stored nonzero offset; an offset of zero leaves the view where it is.
        int currentScrollY = fragmentScrollYMap.get(currentMark);
        if (currentScrollY != 0) scrollView.scrollTo(scrollView.getScrollX(), currentScrollY);
    }

    /**
     * 提取当前标记Fragment子视图。
     * <p/>
     * 如果没有则先创建。
     */
    private ACommonFragment putFragmentItem(int mark) {
        // Creates the child through the subclass at most once per mark while it stays cached;
        // later calls return the cached instance.
        ACommonFragment fragment = fragmentCache.get(mark);
        if (fragment == null) {
            fragment = createFragmentByMark(mark);
            fragmentCache.put(mark, fragment);
        }
        return fragment;
    }

    /**
     * 隐藏前一个子视图。
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Before the first switch previousMark is NONE_MARK, which finds no child unless -1 was
        // registered as a mark, so nothing is hidden.
        if (this.getFragmentByMark(previousMark) != null)
            transaction.hide(this.getFragmentByMark(previousMark));
    }

    /**
     * 页面切换回调.
     */
    protected abstract void onPageChange(int index);

    /**
     * 初始化上层viewgroup以及下层float视图组建的使用。
     */
    protected void setfloatingViews(YScrollView yscrollView, View floatView, View
            scrollDependView) {
        // Pins the float view below scrollDependView, whose bottom is read on each scroll so later
        // layout changes of that view are followed.
        if (scrollDependView == null)
            throw new IllegalArgumentException("scrollDependView is not NULL.");
        this.scrollDependView = scrollDependView;
        startScrollListener(yscrollView, floatView);
    }

    /**
     * 初始化上层viewgroup以及下层float视图组建的使用。
     */
    protected void setfloatingViews(YScrollView yscrollView, View floatView, float floatY) {
        // floatY is given in dp and stored in pixels; it is the anchor onScroll uses when
        // scrollDependView is null.
        this.floatY = DimensionUtil.dipToPx(context, floatY);
        this.scrollDependView = scrollDependView;
        startScrollListener(yscrollView, floatView);
    }

    private void startScrollListener(YScrollView scrollView, View floatView) {
        // scrollView and floatView must be set before the layout listener below can call onScroll.
        if (scrollView == null) throw new IllegalArgumentException("yscrollView is NULL.");
        if (!(scrollView instanceof YScrollView))
            throw new IllegalArgumentException("scrollview must be yscrollview type.");
        if (floatView == null) throw new IllegalArgumentException("floatView is not NULL.");
        this.scrollView = scrollView;
        this.floatView = floatView;
        this.scrollView.setOnScrollListener(this);
        // Reapplying onScroll after every layout pass puts the float view back at its pinned spot,
        // since a layout of its parent places it at its normal position again.
        viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        onScroll(scrollView.getScrollY());
                    }
                });
    }

    /**
     * 设置悬浮视图的内边距，单位dp.
     */
    protected void setFloatViewPadding(float left, float top, float right, float bottom) {
        // Each value is converted from dp to pixels; onScroll adds the left and top values to the
        // float view's position.
        this.floatPaddingLeft = DimensionUtil.dipToPx(context, left);
        this.floatPaddingTop = DimensionUtil.dipToPx(context, top);
        this.floatPaddingRight = DimensionUtil.dipToPx(context, right);
        this.floatPaddingBottom = DimensionUtil.dipToPx(context, bottom);
    }

    @Override
    public void onScroll(int scrollY) {
        int top = 0;
        // The top is the larger of the scroll offset and the anchor: with an anchor of 300 px,
        // scrollY 120 gives 300 so the view stays put, and scrollY 450 gives 450 so it moves along
        // with the scroll.
        if (scrollDependView != null) top = Math.max(scrollY, scrollDependView.getBottom());
        else top = Math.max(scrollY, floatY);
        // Width and height are kept from the view's current size; only the left and top padding
        // shift the box.
        floatView.layout(floatPaddingLeft, floatPaddingTop + top, floatPaddingLeft +
                floatView.getWidth(), floatPaddingTop + top + floatView.getHeight());
    }
}
