package com.swipe.view.style.state;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnolin.android.component.swipe.view.R;
import com.evnolin.android.component.swipe.view.event.OnLoadMoreListener;

/**
 * List row holding the swipe view's load-more footer (footer style 5).
 */
public class StateViewHolder extends RecyclerView.ViewHolder {

    public StateViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * What starts the next page: set on the footer by StateFooterOutLoadStrategy; does nothing on
     * a footer without it.
     */
    public OnLoadMoreListener getSwipeLoadMoreTrigger() {
        Object trigger = itemView.getTag(R.id.sv_swipe_footer);
        if (trigger instanceof OnLoadMoreListener) {
            return (OnLoadMoreListener) trigger;
        }
        return () -> {
        };
    }
}
