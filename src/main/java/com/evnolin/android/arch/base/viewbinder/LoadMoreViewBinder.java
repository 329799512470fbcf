/*
 * Renders the load-more footer item of a MultiType list and asks for the next page whenever that
 * item is bound.
 */
package com.evnolin.android.arch.base.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnolin.android.arch.base.model.LoadMoreVm;
import com.swipe.view.style.state.StateViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class LoadMoreViewBinder extends ItemViewBinder<LoadMoreVm, StateViewHolder> {
    private View mLoadMoreView;

    public LoadMoreViewBinder(View loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    @NonNull
    @Override
    protected StateViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Every holder wraps the single view given to the constructor; nothing is inflated from
        // the parent.
        return new StateViewHolder(mLoadMoreView);
    }

    @Override
    protected void onBindViewHolder(@NonNull StateViewHolder holder, @NonNull LoadMoreVm loadMoreVm) {
        // Fires on every bind, so rebinding the footer triggers another load.
        holder.getSwipeLoadMoreTrigger().onLoadMore();
    }
}
