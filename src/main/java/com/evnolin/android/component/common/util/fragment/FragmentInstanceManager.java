/*
 * Shows one fragment at a time in a single container view. showFragment hides every visible
 * fragment the FragmentManager knows of, then either adds the given fragment under its tag or
 * re-shows the one already attached under that tag, and commits allowing state loss. The
 * showFragmentAndCache overloads go through showFragment and then record in a map whichever
 * instance is really attached for the tag. showCacheFragment can then redisplay it, and
 * removeFragment can detach it and drop the entry. Animations stored by setCustomAnimations apply
 * to every later showFragment transaction, and finish either pops the back stack or closes the
 * activity.
 */
package com.evnolin.android.component.common.util.fragment;

import android.app.Activity;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 该类用于管理Fragment的显示状态。
 * 此管理器每次显示一个Fragment，通过showFragmentAndCache()可以缓存Fragment，removeFragment()可以删除已缓存的Fragment。
 *
 */
public class FragmentInstanceManager {
    /**
     * Maps each tag to the fragment instance attached under it, so the same instance is reused
     * instead of a new one being added.
     */
    private Map<String, Fragment> mFragmentCache = new HashMap<>();
    private FragmentManager mFmManager;
    private int containerViewId; //Fragment容器view的ID
    /**
     * All four default to 0, and showFragment sets custom animations only when at least one of
     * them is non-zero.
     */
    @AnimRes
    private int enter, exit, popEnter, popExit;

    /**
     *
     * @param containerViewId Fragment容器view的ID。
     */
    public FragmentInstanceManager(FragmentManager fmManager, int containerViewId) {
        mFmManager = fmManager;
        this.containerViewId = containerViewId;
    }

    /**
     *
     * @param tag Fragment的tag。
     * @return Fragment是否被缓存。
     */
    public boolean isCached(@NonNull String tag) {
        return mFragmentCache.containsKey(tag);
    }

    /**
     * 显示并缓存Fragment。
     */
    public void showFragmentAndCache(@NonNull String tag, @NonNull Fragment fragment) {
        // The lookup runs before showing because when a fragment with this tag is already
        // attached, showFragment ignores the argument, and the cache must then store the attached
        // instance instead.
        Fragment existing = mFmManager.findFragmentByTag(tag);
        showFragment(tag, fragment, false);
        mFragmentCache.put(tag, existing != null ? existing : fragment);
    }

    /**
     * 显示并缓存Fragment。
     */
    public void showFragmentAndCache(@NonNull String tag, @NonNull Fragment fragment, boolean addToBackStack) {
        Fragment existing = mFmManager.findFragmentByTag(tag);
        showFragment(tag, fragment, addToBackStack);
        mFragmentCache.put(tag, existing != null ? existing : fragment);
    }

    /**
     * 显示缓存的Fragment。
     */
    public void showCacheFragment(@NonNull String tag) {
        // Expects the tag to have been cached through showFragmentAndCache first, because the
        // fragment passed on is taken from the map.
        showFragment(tag, mFragmentCache.get(tag), false);
    }

    /**
     * 显示缓存的Fragment。
     */
    public void showCacheFragment(@NonNull String tag, boolean addToBackStack) {
        showFragment(tag, mFragmentCache.get(tag), addToBackStack);
    }

    /**
     * 显示Fragment。
     */
    public void showFragment(@NonNull String tag, @NonNull Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = mFmManager.beginTransaction();
        if (enter != 0 || exit != 0 || popEnter != 0 || popExit != 0) {
            transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        }
        for (String key : mFragmentCache.keySet()) {
            if (tag.equals(key)) {
                Fragment fragmentCur = mFragmentCache.get(tag);
            }
        }
        // The null check covers a FragmentManager that returns no list when nothing has been added
        // yet.
        List<Fragment> fragmentList = mFmManager.getFragments();

        if (fragmentList != null) {
            for (Fragment f : fragmentList) {
                // This also hides a fragment with the same tag, but the show below in the same
                // transaction makes it visible again.
                if (f != null && f.isVisible()) {
                    transaction.hide(f);
                }
            }
        }
        // The fragment argument is used only when nothing is attached under the tag yet; otherwise
        // the existing instance is shown.
        Fragment mFragmentPre = mFmManager.findFragmentByTag(tag);
        if (mFragmentPre == null) {
            transaction.add(containerViewId, fragment, tag);
        } else {
            transaction.show(mFragmentPre);
        }
        if (addToBackStack) {
            // The entry is named by the tag, and popping it reverses the hide, add and show steps
            // of this transaction.
            transaction.addToBackStack(tag);
        }
        // Committing this way does not throw after onSaveInstanceState, but the change can be lost
        // if the activity state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 删除缓存的Fragment。
     */
    public void removeFragment(@NonNull String tag) {
        // Only cached tags are removed, so fragments shown only through showFragment stay
        // attached.
        if (mFragmentCache.containsKey(tag)) {
            FragmentTransaction transaction = mFmManager.beginTransaction();
            transaction.remove(mFragmentCache.get(tag));
            transaction.commitAllowingStateLoss();
            mFragmentCache.remove(tag);
        }
    }


    /**
     * @return 返回回退栈中的条目数量
     */
    public int getBackStackEntryCount() {
        return mFmManager.getBackStackEntryCount();
    }

    /**
     * 返回上一个Fragment
     * 如果上一个Fragment不存在,则关闭当前Activity
     */
    public void finish(Activity activity) {
        if (getBackStackEntryCount() > 0) {
            mFmManager.popBackStack();
        } else {
            activity.finish();
        }
    }

    public FragmentManager getFragmentManager() {
        return mFmManager;
    }

    /**
     * 切换动画。
     */
    public void setCustomAnimations(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        // Passing all zeros turns custom animations off again for later showFragment calls.
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
