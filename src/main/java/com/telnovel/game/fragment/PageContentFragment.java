/*
 * Base fragment for pages. It keeps the host activity as mContext for toasts, logs each lifecycle
 * callback, and can hide or show a navigation bar on vertical scrolling. setNavController attaches
 * a gesture detector to a given view: upward drags call hideNavbar and downward drags call
 * showNavbar, and both are empty here for subclasses to override. It also holds a static
 * two-thread pool shared by every instance, and returns a placeholder view from onCreateView.
 */
package com.telnovel.game.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PageContentFragment extends Fragment {

	/**
	 * Static, so all page fragments in the process share the same two worker threads.
	 */
	public static final ExecutorService POOL = Executors.newFixedThreadPool(2);  //缓存线程2个
	
	protected Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		L.i("PageContentFragment", "onCreate");
		// mContext is null until onCreate runs, and the toast helpers read it.
		mContext = getActivity();
		// Built in onCreate on the main thread, so it runs there. The old main screen that owned
		// the nav bar is gone (MainActivityNew has none), so a message goes to this page's hooks.
		mNavbarHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_NAVBAR_SHOW:
					// 显示NavBar
					showNavbar();
					break;
				case MSG_NAVBAR_HIDE:
					// 隐藏NavBAr
					hideNavbar();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Placeholder page: a centred label on cyan, returned unless a subclass overrides
		// onCreateView.
		TextView view = new TextView(getActivity());
		view.setBackgroundColor(Color.CYAN);
		view.setTextColor(Color.BLUE);
		view.setText("订阅");
		view.setGravity(Gravity.CENTER);
		L.i("PageContentFragment", "onCreateView");
		return view;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// ///////////////////OnGestureDetector//////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////
	
	private static final int MSG_NAVBAR_SHOW = 1;
	private static final int MSG_NAVBAR_HIDE = 2;
	private Handler mNavbarHandler;

	/**
	 * Empty hook for subclasses; both the scroll listener and the handler call it.
	 */
	public void showNavbar() {
	}

	public void hideNavbar() {
	}

	/**
	 * 设置当前页面的NavBar的显示/隐藏监听，见{@link MyGestureListener#onScroll}
	 * 
	 * @param view
	 */
	public void setNavController(View view) {
		// A new detector is made per call, so each view passed in keeps its own gesture state.
		final GestureDetectorCompat gdc = new GestureDetectorCompat(getActivity(), new MyGestureListener());
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gdc.onTouchEvent(event);
				// Returning false leaves the event unconsumed, so the view still scrolls and
				// handles clicks while the detector only observes.
				return false;
			}
		});
	}

	/**
	 * Empty refresh hook for subclasses.
	 */
	public void reflush() {
	}

	// ///////////////////////////////////////////////////////////////////////////
	// --------------------------帮助方法
	// toast
	public void toast(String msg) {
		toast(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * duration goes to UIHelper unchanged, for example Toast.LENGTH_SHORT from the one-argument
	 * form.
	 */
	public void toast(String msg, int duration) {
		UIHelper.toast(mContext, msg, duration);
	}
	
	// ///////////////////////////////////////////////////////////////////////////
	// --------------------------生命周期日志，用来显示某方法执行过没有
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		L.i("PageContentFragment", "onAttach");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		L.i("PageContentFragment", "onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		L.i("PageContentFragment", "onDetach");
	}

	@Override
	public void onPause() {
		super.onPause();
		L.i("PageContentFragment", "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		L.i("PageContentFragment", "onResume");
	}

	@Override
	public void onStart() {
		super.onStart();
		L.i("PageContentFragment", "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		L.i("PageContentFragment", "onStop");
	}

	
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY is the previous Y minus the current Y, so a finger moving down from 300 to
			// 320 gives -20; if 20 reaches the touch slop, showNavbar runs. Moving up gives a
			// positive value and calls hideNavbar, and smaller moves return false as unhandled.
			if (Math.abs(distanceY) < ViewConfiguration.getTouchSlop()) {
				return false;
			} else {
				if (distanceY < 0) {
					// 显示NavBar
					showNavbar();
				} else if (distanceY > 0) {
					hideNavbar();
				}
				return true;
			}
		}
	}
	
	
}
