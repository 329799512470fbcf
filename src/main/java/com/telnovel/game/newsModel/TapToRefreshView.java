/*
 * Shows either a tap-to-retry panel or a loading panel, both inflated from
 * layout_news_tap_to_refresh, and switches between them through setCurrentState. Taps on the retry
 * panel go to the OnRefreshClickListener, so callers set the listener before the view can be
 * tapped and switch to STATE_LOADING when a reload starts.
 */
package com.telnovel.game.newsModel;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;

public class TapToRefreshView extends RelativeLayout {
	
	public static final int STATE_FAIL = 0;
	public static final int STATE_LOADING = 1;
	
	private LinearLayout llTapToRefresh;
	private LinearLayout llLoading;
	private TextView tvLoadingTip;
	
	public TapToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public TapToRefreshView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The context is cast to Activity to reach its layout inflater, so the view must be created
	 * with an Activity context. The layout is inflated with no parent, then attached through
	 * addView.
	 */
	private void init(Context context) {
		RelativeLayout llRootView = (RelativeLayout) ((Activity)context).getLayoutInflater().inflate(R.layout.layout_news_tap_to_refresh, null);
		
		llTapToRefresh = (LinearLayout) llRootView.findViewById(R.id.llTapToRefresh);
		llLoading = (LinearLayout) llRootView.findViewById(R.id.llLoading);
		
		llTapToRefresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
		
		addView(llRootView);
	}
	
	/**
	 * Any value other than STATE_FAIL or STATE_LOADING leaves both panels as they are.
	 */
	public void setCurrentState(int state) {
		switch (state) {
		case STATE_FAIL:
			llTapToRefresh.setVisibility(View.VISIBLE);
			llLoading.setVisibility(View.GONE);
			break;
			
		case STATE_LOADING:
			llTapToRefresh.setVisibility(View.GONE);
			llLoading.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	
	private OnRefreshClickListener listener;
	
	public void setOnRefreshClickListener(OnRefreshClickListener listener) {
		this.listener = listener;
	}
	
    public interface OnRefreshClickListener {  
        public void onClick();
    }

}
