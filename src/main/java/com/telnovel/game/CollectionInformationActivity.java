/*
 * Shows the user's saved videos, news and galleries as three fragment pages in a ViewPager, with
 * buttons to switch pages and an indicator image that onPageSelected swaps. The delete button
 * toggles an edit mode that changeEditState records and pushes into all three fragments at once.
 * FPA writes the fragment instances the FragmentManager actually uses back into fragmentList, so
 * the edit-mode calls reach the attached fragments.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.fragment.MyCollectBaseFragment;
import com.telnovel.game.fragment.MyGalleryCollectFragment;
import com.telnovel.game.fragment.MyNewsCollectFragment;
import com.telnovel.game.fragment.MyVideoCollectFragment;
import com.telnovel.game.util.EventReporter2;

import java.util.ArrayList;

public class CollectionInformationActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * These indices match both the order of fragmentList and the page positions.
	 */
	public static final int TAB_VIDEO = 0;
	public static final int TAB_NEWS = 1;
	public static final int TAB_GALLERY = 2;
	private static final int TAB_COUNT = 3;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragmentList;
	private ImageView mIndicatorImageView;
	private FPA adapter;
	private ImageView mDeleteTopImageView;
	private final static int EDIT_MODE_VIEW = 1;
	private final static int EDIT_MODE_DELETE = 2;
	/**
	 * Changed only through changeEditState, which also swaps the delete button's icon.
	 */
	private int mEditMode = EDIT_MODE_VIEW;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_information_layout);

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new MyVideoCollectFragment());
		fragmentList.add(new MyNewsCollectFragment());
		fragmentList.add(new MyGalleryCollectFragment());
		adapter = new FPA(getSupportFragmentManager(), fragmentList);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		EventReporter2.onPageStart(this, "个人/资讯/资讯收藏", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}

	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		mDeleteTopImageView = (ImageView) findViewById(R.id.iv_delete);
		mDeleteTopImageView.setOnClickListener(this);
		mIndicatorImageView = (ImageView) findViewById(R.id.iv_indicator);
		findViewById(R.id.btn_switch_video).setOnClickListener(this);
		findViewById(R.id.btn_switch_news).setOnClickListener(this);
		findViewById(R.id.btn_switch_gallery).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.vp);
		// A limit of 2 with three pages keeps every page attached, so all three fragments stay
		// live while edit mode is toggled.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_delete:
			if (mEditMode == EDIT_MODE_VIEW) {
				onEnterDeleteMode();
			} else {
				onExitDeleteMode();
			}
			break;
		case R.id.btn_switch_video:
			// Page positions 0, 1 and 2 correspond to TAB_VIDEO, TAB_NEWS and TAB_GALLERY.
			viewPager.setCurrentItem(0);
			break;
		case R.id.btn_switch_news:
			viewPager.setCurrentItem(1);
			break;
		case R.id.btn_switch_gallery:
			viewPager.setCurrentItem(2);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			onSwitchToVideo();
			break;
		case 1:
			onSwitchToNews();
			break;
		case 2:
			onSwitchToGallery();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void onSwitchToVideo() {
		mIndicatorImageView
				.setImageResource(R.drawable.my_collection_video_icon_switch_bg);
	}

	private void onSwitchToNews() {
		mIndicatorImageView
				.setImageResource(R.drawable.my_collection_news_icon_switch_bg);
	}

	private void onSwitchToGallery() {
		mIndicatorImageView
				.setImageResource(R.drawable.my_collection_gallery_icon_switch_bg);
	}

	public int getCurrentPageIndex() {
		// Returns -1 when called before initViews has set viewPager.
		return viewPager != null ? viewPager.getCurrentItem() : -1;
	}

	@SuppressWarnings("deprecation")
	private final class FPA extends FragmentPagerAdapter {

		private final ArrayList<Fragment> mList;

		public FPA(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			mList = list;
		}

		@Override
		public Fragment getItem(int position) {
			return mList.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter reuses a fragment the FragmentManager already holds for this
			// position, for example after recreation. Storing it keeps fragmentList pointing at
			// the live instance rather than the one built in onCreate.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			mList.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at three, so fragmentList must hold exactly three fragments.
			return TAB_COUNT;
		}

	}

	public void onEnterDeleteMode() {
		// Each cast requires the fragment at that index to extend MyCollectBaseFragment.
		changeEditState(true);
		((MyCollectBaseFragment) fragmentList.get(TAB_VIDEO)).onEnterEditMode();
		((MyCollectBaseFragment) fragmentList.get(TAB_NEWS)).onEnterEditMode();
		((MyCollectBaseFragment) fragmentList.get(TAB_GALLERY))
				.onEnterEditMode();
	}

	public void onExitDeleteMode() {
		changeEditState(false);
		((MyCollectBaseFragment) fragmentList.get(TAB_VIDEO)).onExitEditMode();
		((MyCollectBaseFragment) fragmentList.get(TAB_NEWS)).onExitEditMode();
		((MyCollectBaseFragment) fragmentList.get(TAB_GALLERY)).onExitEditMode();
	}

	/**
	 * true selects delete mode with the finish icon, false returns to view mode with the recycle
	 * icon.
	 */
	public void changeEditState(boolean isEditState) {
		if (isEditState) {
			mEditMode = EDIT_MODE_DELETE;
			mDeleteTopImageView.setImageResource(R.drawable.btn_edit_finish_selector);
		} else {
			mEditMode = EDIT_MODE_VIEW;
			mDeleteTopImageView.setImageResource(R.drawable.btn_recyle_selector);
		}
	}
}
