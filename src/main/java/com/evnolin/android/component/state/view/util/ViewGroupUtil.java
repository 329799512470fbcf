/*
 * Helpers for putting wrapper containers around an existing view in its place in the hierarchy.
 * The getters find the host ViewGroup of an activity's content area or of a fragment's root view.
 * The multi-container attachContainer swaps in the first container at the target's index, nests
 * the rest, and can re-add the target last. swapLayoutParams lets a container take over the
 * target's size and position.
 */
package com.evnolin.android.component.state.view.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图容器工具类
 *
 */
public class ViewGroupUtil {

    /**
     * 获取内容视图容器
     */
    public static ViewGroup getActivityViewGroup(Activity activity) {
        // android.R.id.content is the platform frame that holds the layout passed to
        // setContentView, so containers placed here cover the activity's whole content area.
        ViewGroup group = activity.findViewById(android.R.id.content);
        return group;
    }

    /**
     * 获取 v4 包下 fragment 视图容器
     */
    public static ViewGroup getFragmentV4ViewGroup(Fragment fragment) {
        // getView() is null until the fragment has created its view, and then null is returned;
        // otherwise the cast assumes the root view's parent is a ViewGroup.
        if (fragment.getView() != null) {
            ViewGroup group = (ViewGroup) fragment.getView().getParent();
            return group;
        }
        return null;
    }

    /**
     * 获取 Android 3.0 开始引入的原生 fragment 视图容器
     */
    @TargetApi(11)
    public static ViewGroup getFragmentViewGroup(android.app.Fragment fragment) {
        if (fragment.getView() != null) {
            ViewGroup group = (ViewGroup) fragment.getView().getParent();
            return group;
        }
        return null;
    }

    /**
     * 添加容器
     * @param target 原始视图
     * @param containers 容器
     */
    public static void attachContainer(View target, boolean attachLast, ViewGroup... containers) {
        // Both checks run before anything is changed, so a rejected call leaves the hierarchy
        // untouched.
        if (target.getParent() == null) {
            throw new IllegalArgumentException("target view must be have a parent");
        }

        if (containers.length == 0) {
            throw new IllegalArgumentException("at least have one container");
        }

        ViewGroup parent = (ViewGroup) target.getParent();

        // The index is read before removal so containers[0] takes the target's exact slot; with
        // children [A, target, B], index is 1 and the result is [A, containers[0], B].
        int index = parent.indexOfChild(target);
        // Swapping before removeView gives containers[0] the target's own LayoutParams object, so
        // it keeps the target's place in the parent's layout.
        swapLayoutParams(containers[0], target);
        parent.removeView(target);
        parent.addView(containers[0], index);
        for (int i = 1; i < containers.length; i++) {
            // Each later container gets the LayoutParams object the target holds after the swap,
            // and is nested inside the container before it, forming a chain.
            containers[i].setLayoutParams(target.getLayoutParams());
            containers[i - 1].addView(containers[i]);
        }

        // When attachLast is false, the target stays detached after removeView and is not shown
        // anywhere.
        if (attachLast) {
            containers[containers.length - 1].addView(target);
        }
    }

    /**
     * 给视图容器挂载目标视图
     */
    public static void attachContainer(View target, ViewGroup group) {
        // The target must not already have a parent, since ViewGroup.addView throws
        // IllegalStateException for a child that still has one.
        swapLayoutParams(group, target);
        group.addView(target);
    }

    /**
     * 目标视图的布局属性与容器的互置
     */
    public static void swapLayoutParams(ViewGroup container, View target) {
        // The container must already have non-null LayoutParams, because its width and height are
        // written directly.
        ViewGroup.LayoutParams groupLayoutParams = container.getLayoutParams();
        ViewGroup.LayoutParams tempLayoutParams = target.getLayoutParams();
        // Both views end up with the target's width and height. For example, a target sized
        // MATCH_PARENT by 200 gives the container its original params object, while the target
        // gets the container's object rewritten to MATCH_PARENT by 200.
        groupLayoutParams.width = tempLayoutParams.width;
        groupLayoutParams.height = tempLayoutParams.height;
        container.setLayoutParams(tempLayoutParams);
        target.setLayoutParams(groupLayoutParams);
    }

}
