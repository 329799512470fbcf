/*
 * Shows cached video downloads on two ViewPager pages: tasks still in progress, and tasks whose
 * status is 3. A Handler re-posts itself every second. Each pass rebuilds both lists from
 * MainApplication.downloadingList, sorts them by createTime, hands them to the two grid adapters
 * and redraws the storage bar. The right button toggles edit mode on the current page, where item
 * taps select tasks and a confirmation dialog's OkClick cancels them. Outside edit mode, taps
 * pause or resume a download or open a finished video for playback.
 */
package com.telnovel.game;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.adapt.OfflineManagementAdatapter;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.VideoProvider;
import com.telnovel.game.download.VideoDownloadManager;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.Utility;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.List;

public class OfflineManagementActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, DialogUtil.CustomDialogCallBack {

	/**
	 * Edit bar holding the delete button; cancelEditState shows it when entering edit mode and
	 * hides it when leaving.
	 */
	private LinearLayout eidtLayout;
	/**
	 * Same view as R.id.right_button; its background swaps between the delete and cancel selectors
	 * to show whether the current page is in edit mode.
	 */
	private Button delete;
	/**
	 * Page index 0 holds the downloading grid and index 1 the completed grid, matching the order
	 * of views and every getCurrentItem check below.
	 */
	private ViewPager offlineManagementView;
	private View downloading_line, complete_line;

	/**
	 * The two inflated pages in pager order, served by OfflineAdapter by index.
	 */
	private ArrayList<View> views;
	private ArrayList<DownloadTask> downMap;
	private OfflineAdapter adapter;
	private ArrayList<String> titles;
	/**
	 * Label with available and total space; progress_state below is a bar whose width tracks the
	 * used fraction.
	 */
	private TextView storage_space;
	private TextView progress_state;
	/**
	 * Adapter for the downloading grid; its public editState flag is read and flipped directly by
	 * this activity.
	 */
	private OfflineManagementAdatapter offlineAdapter;
	private OfflineManagementAdatapter completeAdatapter;
	private TextView downlaoding_tv, complete_tv;
	private GridView offlineGridView;
	private GridView completeGridView;
	/**
	 * Placeholder for the downloading page, made visible whenever downloadingList is empty.
	 */
	private NormalEmptyView download_icon;
	private NormalEmptyView completed_icon;
	/**
	 * Set by onClick just before the confirmation dialog opens, so OkClick knows whether to clear
	 * the whole page (true) or delete only selected tasks (false).
	 */
	public boolean clearState;
	/**
	 * Set to false once the non-WiFi toast has been shown, so a later initData run does not show
	 * it again.
	 */
	public boolean showToastWarning = true;
	/**
	 * Number of tasks marked selected on the current page in edit mode; drives the delete button's
	 * label and enabled state, and is reset to 0 by cancelEditState and after each deletion.
	 */
	private int selectCount = 0;

	/**
	 * Holds DownloadTask objects typed as Object for the shared adapter; changeData replaces these
	 * references every second, so code must re-read the fields rather than keep an old list.
	 */
	private List<Object> downloadingList;
	private List<Object> completedList;
	private Button edit_delete;
	private LinearLayout offline_head_line_bg_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	void setContentView() {
		setContentView(R.layout.offline_management_layout);

	}

	// 纵向允许的最大偏移
	private static final int VERTICAL_DISTANCE = 50;
	// 右滑动的最小距离
	private static final int HORIZONTAL_DISTANCE = 50;

	/**
	 * Touch-down position, compared against later ACTION_MOVE positions to detect a rightward
	 * swipe.
	 */
	private float DOWN_X = 0;
	private float DOWN_Y = 0;
	/**
	 * Chooses which header tab is highlighted; changeSettingDownlaodTVState must be called after
	 * changing it.
	 */
	private boolean isSelectDownloadTV = true;

	@Override
	void initViews() {

		offlineManagementView = (ViewPager) findViewById(R.id.offline_management);
		findViewById(R.id.goBack);
		findViewById(R.id.title);
		findViewById(R.id.right_button);
		offline_head_line_bg_ll = (LinearLayout) findViewById(R.id.offline_head_line_bg_ll);
		edit_delete = (Button) findViewById(R.id.edit_delete);
		storage_space = (TextView) findViewById(R.id.storage_space);
		progress_state = (TextView) findViewById(R.id.progress_state);
		eidtLayout = (LinearLayout) findViewById(R.id.edit_layout);
		// The title bar's right button doubles as the edit toggle; it starts with the delete
		// selector, matching non-edit mode.
		delete = (Button) findViewById(R.id.right_button);
		delete.setBackgroundResource(R.drawable.delete_edit_button_selector);

		downlaoding_tv = (TextView) findViewById(R.id.downloading_tv);
		downloading_line = findViewById(R.id.downloading_line);
		complete_tv = (TextView) findViewById(R.id.complete_tv);

		downlaoding_tv.setOnClickListener(this);
		complete_tv.setOnClickListener(this);

		// Highlights the downloading tab and fills the storage bar before any task data is loaded.
		isSelectDownloadTV = true;
		changeSettingDownlaodTVState();
		setMemory();

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent; OfflineAdapter attaches and detaches these views as pages.
		View offlineView = inflater.inflate(
				R.layout.offline_download_layout, null);
		View completedView = inflater.inflate(
				R.layout.offline_completed_layout, null);

		offlineGridView = (GridView) offlineView
				.findViewById(R.id.download_gridview);
		completeGridView = (GridView) completedView
				.findViewById(R.id.completed_gridview);
		// Both pages use the same empty-view id, so each is looked up inside its own inflated page
		// rather than the activity.
		download_icon = (NormalEmptyView) offlineView
				.findViewById(R.id.normalEmptyView);
		completed_icon = (NormalEmptyView) completedView
				.findViewById(R.id.normalEmptyView);

		download_icon.setLoadingRes(R.string.noDownloadingVideo);
		download_icon.setEmptyType(3);

		completed_icon.setLoadingRes(R.string.noDownloadVideo);
		completed_icon.setEmptyType(3);

		offlineGridView.setOnItemClickListener(this);
		completeGridView.setOnItemClickListener(this);

		// Insertion order fixes page indexes: downloading first, completed second.
		views = new ArrayList<View>();
		views.add(offlineView);
		views.add(completedView);
		((TextView) findViewById(R.id.title)).setText("视频缓存");

		offlineManagementView
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {

						// Both adapters' editState is forced to true before cancelEditState, so
						// that call always takes its exit branch for the shown page: it hides the
						// edit bar, clears selection flags, resets selectCount and sets editState
						// false.
						if (offlineManagementView.getCurrentItem() == 0) {

							isSelectDownloadTV = true;
							offlineAdapter.editState = true;
							completeAdatapter.editState = true;
							cancelEditState();
							changeSettingDownlaodTVState();
							// The empty view and data are updated at once instead of waiting up to
							// a second for the next handler refresh.
							if (downloadingList.size() > 0) {
								download_icon
										.setVisibility(NormalEmptyView.GONE);
								offlineAdapter.setData(downloadingList);
								offlineAdapter.notifyDataSetChanged();

							} else {
								download_icon
										.setVisibility(NormalEmptyView.VISIBLE);
							}
						} else if (offlineManagementView.getCurrentItem() == 1) {
							isSelectDownloadTV = false;
							offlineAdapter.editState = true;
							completeAdatapter.editState = true;
							cancelEditState();
							changeSettingDownlaodTVState();
							if (completedList.size() > 0) {
								completed_icon
										.setVisibility(NormalEmptyView.GONE);
								completeAdatapter.setData(completedList);
								completeAdatapter.notifyDataSetChanged();
							} else {
								completed_icon
										.setVisibility(NormalEmptyView.VISIBLE);
							}
						}

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});

	}

	/**
	 * Swaps the header background and the two tab text colours according to isSelectDownloadTV.
	 */
	private void changeSettingDownlaodTVState() {
		if (isSelectDownloadTV) {
			offline_head_line_bg_ll
					.setBackgroundResource(R.drawable.my_offline_downloading_bg);
			downlaoding_tv.setTextColor(getResources().getColor(
					R.color.offline_textview_color_selected));
			complete_tv.setTextColor(getResources().getColor(
					R.color.offline_textview_color_default));
		} else {
			offline_head_line_bg_ll
					.setBackgroundResource(R.drawable.my_offline_complete_bg);
			downlaoding_tv.setTextColor(getResources().getColor(
					R.color.offline_textview_color_default));
			complete_tv.setTextColor(getResources().getColor(
					R.color.offline_textview_color_selected));
		}
	}

	private void setMemory() {
		// As the label shows, index 0 is total space and index 1 available space; a null result
		// means the sizes could not be read.
		long[] totalSize = PhoneUtils.getSdCardTotalSize();
		if (totalSize != null) {
			String text = "可用空间：" + PhoneUtils.long2String(totalSize[1]) + " / 总空间："
					+ PhoneUtils.long2String(totalSize[0]);
			storage_space.setText(text);
			// Used fraction of the card, e.g. total 32 GB and available 8 GB gives (32 - 8) / 32 =
			// 0.75, so on a 1080-pixel screenWidth the bar is ceil(810) = 810 pixels wide.
			float scale = Float.valueOf(totalSize[0] - totalSize[1]) / Float.valueOf(totalSize[0]);

			progress_state
					.setWidth((int) Math.ceil(MainApplication.screenWidth * scale));
		} else {
			// Shows a "currently unavailable" label and collapses the bar.
			storage_space.setText("暂时无法获取到");
			progress_state.setWidth(0);
		}

	}

	/**
	 * Uses views found by initViews, so it must run after that method. It builds the empty lists,
	 * binds both grid adapters and the pager adapter, and then starts the refresh loop.
	 */
	@Override
	void initData() {
		downloadingList = new ArrayList<Object>();
		completedList = new ArrayList<Object>();
		adapter = new OfflineAdapter();
		offlineManagementView.setAdapter(adapter);
		offlineAdapter = new OfflineManagementAdatapter(this, downloadingList);
		offlineGridView.setAdapter(offlineAdapter);

		completeAdatapter = new OfflineManagementAdatapter(this, completedList);
		completeGridView.setAdapter(completeAdatapter);

		// A zero-delay message makes the first changeData run on the next loop turn; handleMessage
		// then keeps re-posting every second.
		Message message = handler.obtainMessage();
		message.obj = downMap;
		handler.sendMessageDelayed(message, 0);

		// 网络提示
		SPUtils mSpUtils = new SPUtils(getApplicationContext());
		// The non-WiFi toast needs all three conditions: the stored preference switch is on,
		// Utility.is2G reports true, and showToastWarning is still true.
		boolean showNetConfirm = mSpUtils
				.getData(SPUtils.SwitchForSP.SP_NETWARING_NAME);
		if (showToastWarning) {
			if (Utility.is2G(this)) {
				if (showNetConfirm) {
					ToastUtil.showMessageText(this, "您当前处于非WiFi网络环境");
					showToastWarning = false;
				}
			}
		}

	}

	/**
	 * Created on the thread building the activity, so each pass runs on the main thread and may
	 * touch views. Each message rebuilds the lists and storage bar, then posts the next one a
	 * second later. The loop runs until onDestroy removes all of this handler's messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			changeData(downMap);
			setMemory();
			Message message = handler.obtainMessage();
			message.obj = downMap;
			handler.sendMessageDelayed(message, 1 * 1000);
		}

	};

	/**
	 * Partitions the shared task list by status: 3 goes to the completed page and any other value
	 * to the downloading page. Selection flags live on the DownloadTask objects, so a selection
	 * survives the once-a-second rebuild while the same task objects remain in the shared list.
	 */
	@SuppressWarnings("unchecked")
	private void changeData(ArrayList<DownloadTask> downMap) {

		// downloading tasks
		ArrayList<DownloadTask> downloadingTasks = MainApplication.downloadingList;

		completedList.clear();
		downloadingList.clear();

		for (DownloadTask task : downloadingTasks) {
			if (task.getStatus() == 3) {
				completedList.add(task);
			} else {
				downloadingList.add(task);
			}
		}

		// Empty views are decided before sorting; sorting keeps the size, so the result is the
		// same.
		if (completedList.size() > 0) {
			completed_icon.setVisibility(NormalEmptyView.GONE);
		} else {
			completed_icon.setVisibility(NormalEmptyView.VISIBLE);
		}

		if (downloadingList.size() > 0) {
			download_icon.setVisibility(NormalEmptyView.GONE);
		} else {
			download_icon.setVisibility(NormalEmptyView.VISIBLE);
		}

		// sortVideo returns new lists, so the fields now point at different objects; setData right
		// below keeps the adapters in step with them.
		downloadingList = sortVideo(downloadingList);
		completedList = sortVideo(completedList);

		offlineAdapter.setData(downloadingList);
		completeAdatapter.setData(completedList);
		offlineAdapter.notifyDataSetChanged();
		completeAdatapter.notifyDataSetChanged();

	}

	/**
	 * Bubble sort into ascending createTime. Each outer pass carries the smallest remaining
	 * element to position i, and swaps only on strict less-than, so equal times keep their order.
	 * Example with times [30, 10, 20]: at i = 0, 10 swaps ahead of 30 to give [10, 30, 20]; at i =
	 * 1, 20 swaps ahead of 30 to give [10, 20, 30]. Empty and one-element lists skip the loops and
	 * come back as copies. Null input returns null, and any non-DownloadTask element throws
	 * ClassCastException.
	 */
	private List<Object> sortVideo(List<Object> listObj) {
		List<Object> list = null;

		if (listObj != null) {

			Object[] obj = listObj.toArray();

			list = new ArrayList<Object>();

			for (int i = 0; i < obj.length - 1; i++) {
				for (int j = obj.length - 1; j > i; j--) {
					if (((DownloadTask) obj[j]).createTime < (((DownloadTask) obj[j - 1]).createTime)) {
						Object temp = obj[j];
						obj[j] = obj[j - 1];
						obj[j - 1] = temp;
					}
				}
			}

			for (int i = 0; i < obj.length; i++) {
				list.add(obj[i]);
			}
		}

		return list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		// Reports a page-start event under the page path name given here.
		EventReporter2.onPageStart(this, "个人/资讯/视频缓存", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}

	/**
	 * Checks every event before normal dispatch; super is still called, so the pager and grids
	 * also see the gesture.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			DOWN_X = event.getX();
			DOWN_Y = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = event.getX();
			float currentY = event.getY();

			// Example: down at (100, 200) and a move to (170, 230) gives vertical drift 30 < 50
			// and rightward travel 70 > 50, so the screen closes. Only page 0 does this; on page 1
			// a rightward swipe is left to the pager to return to page 0.
			if (Math.abs(DOWN_Y - currentY) < VERTICAL_DISTANCE
					&& currentX - DOWN_X > HORIZONTAL_DISTANCE) {
				if (offlineManagementView.getCurrentItem() == 0) {

					Log.d("---@@@@--------", "右滑动");
					finish();
					this.overridePendingTransition(R.anim.in_from_left,
							R.anim.out_to_right);
				}
			}
			break;
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * Serves the two prebuilt pages. Each page view is also its own key object, which is why
	 * isViewFromObject compares by identity.
	 */
	private class OfflineAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {

			return views.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Toggles edit mode on the current page, despite the name. If the adapter is editing, it
	 * clears every selection flag, hides the edit bar and restores the delete icon. Otherwise it
	 * shows the bar and the cancel icon. Both branches reset selectCount and leave the delete
	 * button disabled with its plain label.
	 */
	private void cancelEditState() {

		selectCount = 0;

		if (offlineManagementView.getCurrentItem() == 0) {

			if (offlineAdapter.editState) {
				delete.setBackgroundResource(R.drawable.delete_edit_button_selector);
				eidtLayout.setVisibility(View.GONE);

				for (int i = 0; i < downloadingList.size(); i++) {
					DownloadTask bean = (DownloadTask) downloadingList.get(i);
					bean.setSelectedState(false);
				}
				offlineAdapter.editState = false;
				offlineAdapter.setData(downloadingList);
				offlineAdapter.notifyDataSetChanged();
			} else {
				delete.setBackgroundResource(R.drawable.cancle_edit_button_selector);
				eidtLayout.setVisibility(View.VISIBLE);
				offlineAdapter.editState = true;
				offlineAdapter.setData(downloadingList);
				offlineAdapter.notifyDataSetChanged();
			}
		} else if (offlineManagementView.getCurrentItem() == 1) {
			if (completeAdatapter.editState) {
				delete.setBackgroundResource(R.drawable.delete_edit_button_selector);
				eidtLayout.setVisibility(View.GONE);

				for (int i = 0; i < completedList.size(); i++) {
					DownloadTask bean = (DownloadTask) completedList.get(i);
					bean.setSelectedState(false);
				}
				completeAdatapter.editState = false;
				completeAdatapter.setData(completedList);
				completeAdatapter.notifyDataSetChanged();
			} else {
				delete.setBackgroundResource(R.drawable.cancle_edit_button_selector);
				eidtLayout.setVisibility(View.VISIBLE);
				completeAdatapter.editState = true;
				completeAdatapter.setData(completedList);
				completeAdatapter.notifyDataSetChanged();
			}
		}
		edit_delete.setText("删除");
		edit_delete.setEnabled(false);
	}

	/**
	 * Confirmation callback from the dialogs opened in onClick. clearState chooses between
	 * cancelling every task on the current page and cancelling only the selected ones.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void OkClick() {
		if (clearState) {
			if (offlineManagementView.getCurrentItem() == 0) {
				for (int i = 0; i < downloadingList.size(); i++) {
					DownloadTask task = (DownloadTask) downloadingList.get(i);
					task.cancel();
				}
				downloadingList.clear();
			} else if (offlineManagementView.getCurrentItem() == 1) {
				for (int i = 0; i < completedList.size(); i++) {
					DownloadTask task = (DownloadTask) completedList.get(i);
					task.cancel();
				}
				completedList.clear();
			}

			// Toggles edit mode through cancelEditState after the page has been emptied.
			cancelEditState();
		} else {
			if (offlineManagementView.getCurrentItem() == 0) {
				List<DownloadTask> downTask = new ArrayList<DownloadTask>();
				List<Object> dime = new ArrayList<Object>();
				// Selected tasks are removed from a clone while the original is walked by index.
				// Removing from the list being walked would shift later items down and skip the
				// element after each removal.
				List<Object> mlist = (ArrayList<Object>) ((ArrayList<Object>) downloadingList)
						.clone();
				for (int i = 0; i < downloadingList.size(); i++) {
					DownloadTask task = (DownloadTask) downloadingList.get(i);
					if (task.isSelectedState()) {
						task.cancel();
						mlist.remove(downloadingList.get(i));
					}
				}
				// Called once after the selected downloads are cancelled, before the list is
				// replaced.
				VideoDownloadManager.hasTaskNeedStart();

				downloadingList.clear();
				downloadingList = mlist;

				// When nothing is left, edit mode is toggled off and the empty placeholder shown
				// straight away.
				if (downloadingList.size() == 0) {
					cancelEditState();
					download_icon.setVisibility(NormalEmptyView.VISIBLE);
				}
			} else if (offlineManagementView.getCurrentItem() == 1) {
				List<DownloadTask> downTask = new ArrayList<DownloadTask>();
				List<Object> dime = new ArrayList<Object>();
				List<Object> mlist = (ArrayList<Object>) ((ArrayList<Object>) completedList)
						.clone();
				for (int i = 0; i < completedList.size(); i++) {
					DownloadTask task = (DownloadTask) completedList.get(i);
					if (task.isSelectedState()) {
						task.cancel();
						mlist.remove(completedList.get(i));
					}
				}
				completedList.clear();
				completedList = mlist;
				completeAdatapter.setData(mlist);

				if (completedList.size() == 0) {
					cancelEditState();
					completed_icon.setVisibility(NormalEmptyView.VISIBLE);
				}
			}
			selectCount = 0;
			edit_delete.setText("删除");
			edit_delete.setEnabled(false);
		}
		// Pager refresh; the page count stays 2 either way.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void CancelClick() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending message for this handler, ending the refresh loop.
		handler.removeCallbacksAndMessages(null);
		// The task objects are shared through MainApplication.downloadingList, so their selection
		// flags are cleared rather than carried into the next visit.
		for (int i = 0; i < completedList.size(); i++) {
			DownloadTask bean = (DownloadTask) completedList.get(i);
			bean.setSelectedState(false);
		}

		for (int i = 0; i < downloadingList.size(); i++) {
			DownloadTask bean = (DownloadTask) downloadingList.get(i);
			bean.setSelectedState(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clearing is offered when either list has entries, but OkClick then clears only the page
		// currently shown.
		case R.id.edit_clear:
			clearState = true;
			if (downloadingList.size() > 0 || completedList.size() > 0) {
				String dialogContent = "";
				if (offlineManagementView.getCurrentItem() == 0) {
					dialogContent = "是否清空下载中的视频？";

				} else if (offlineManagementView.getCurrentItem() == 1) {
					dialogContent = "是否清空已下载的视频？";

				}
				// Passing this activity as the callback routes the confirm button to OkClick.
				Dialog dialog = DialogUtil.createCommonDialog(
						OfflineManagementActivity.this,
						OfflineManagementActivity.this, null, dialogContent, "确定", "取消");
				dialog.show();
			} else {
				ToastUtil.showMessageText(OfflineManagementActivity.this, "暂无数据");
			}
			break;
		case R.id.edit_delete:
			clearState = false;
			// Deletion needs at least one selected task; otherwise a "no data" toast is shown.
			if (selectCount > 0) {
				Dialog dialogs = DialogUtil.createCommonDialog(
						OfflineManagementActivity.this,
						OfflineManagementActivity.this, null, "是否删除所选的视频？",
						"确定", "取消");
				dialogs.show();
			} else {
				ToastUtil.showMessageText(OfflineManagementActivity.this, "暂无数据");

			}
			break;
		case R.id.downloading_tv:
			offlineManagementView.setCurrentItem(0);
			break;
		case R.id.complete_tv:
			offlineManagementView.setCurrentItem(1);
			break;
		case R.id.goBack:
			finish();
			break;
		// Edit mode can only be toggled when the current page has entries.
		case R.id.right_button:
			if (offlineManagementView.getCurrentItem() == 0
					&& downloadingList.size() > 0) {// 下载中
				cancelEditState();
			} else if (offlineManagementView.getCurrentItem() == 1
					&& completedList.size() > 0) {
				cancelEditState();
			} else {
				ToastUtil.showMessageText(this, "暂无记录，不能进入编辑状态");
			}

			break;

		default:
			break;
		}

	}

	/**
	 * In edit mode a tap toggles the task's selection and adjusts selectCount. The button label
	 * shows the count, e.g. "删除(3)" after three selections, and the button is disabled when the
	 * count falls back to 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (parent == offlineGridView) {
			DownloadTask downloadingTask = (DownloadTask) downloadingList
					.get(position);
			if (offlineAdapter.editState) {
				if (downloadingTask.isSelectedState()) {
					downloadingTask.setSelectedState(false);
					selectCount--;
					if (selectCount == 0) {
						edit_delete.setEnabled(false);
					}

				} else {
					downloadingTask.setSelectedState(true);
					edit_delete.setEnabled(true);
					selectCount++;
				}
				if (selectCount > 0) {
					edit_delete.setText("删除(" + selectCount + ")");
				} else {
					edit_delete.setText("删除");

				}

				offlineAdapter.setData(downloadingList);
				offlineAdapter.notifyDataSetChanged();
			} else {
				// 统计 下载中列表点击
				BIStatistics.setEvent("我的相关-视频缓存下载中", null);
				DownloadTask downloadTask = (DownloadTask) downloadingList.get(
						position);
				downloadTask.setSelectedState(false);
				offlineAdapter.notifyDataSetChanged();

				// Statuses 0 and 1 pause the task. Status 2 stores a callback on the application
				// and opens the download-tips screen, which later reports through that callback
				// whether to continue.
				switch (downloadTask.getStatus()) {
				case 0:
				case 1:
					downloadTask.pause();
					offlineAdapter.notifyDataSetChanged();
					break;
				case 2:
					VideoDownloadTaskCallBack callback = new VideoDownloadTaskCallBack(
							downloadTask);
					MainApplication application = (MainApplication) getApplication();
					application.setCallBack(callback);
					PageCtrl.start2DownLoadTipsActivity(mContext,
							"DOWNLOAD_TIPS", false, null, null, false);

					break;
				default:
					break;
				}

			}

		} else if (parent == completeGridView) {

			DownloadTask completedTask = (DownloadTask) completedList
					.get(position);
			if (completeAdatapter.editState) {

				if (completedTask.isSelectedState()) {
					completedTask.setSelectedState(false);
					selectCount--;
					if (selectCount == 0) {
						edit_delete.setEnabled(false);
					}

				} else {
					completedTask.setSelectedState(true);
					edit_delete.setEnabled(true);
					selectCount++;

				}
				completeAdatapter.setData(completedList);
				completeAdatapter.notifyDataSetChanged();
				if (selectCount > 0) {
					edit_delete.setText("删除(" + selectCount + ")");
				} else {
					edit_delete.setText("删除");

				}
			} else {
				// A finished task needs a non-empty local file path; otherwise a "video file
				// damaged" toast is shown.
				if (completedTask != null
						&& !TextUtils
								.isEmpty(completedTask.downloadLocalFilePath)) {

					// 统计 已下载列表点击
					BIStatistics.setEvent("我的相关-视频缓存已完成", null);

					Intent intent = new Intent(this, VideoPlayActivity.class);
					String selection = "vid = " + completedTask.videoId;

					// Loads the stored Video row whose vid matches the task, reading only the
					// first row.
					Cursor cursor = getContentResolver().query(
							VideoProvider.CONTENT_URI, null, selection, null,
							null);

					cursor.moveToFirst();

					Video video = Video.createFromCursor(cursor);
					cursor.close();

					ArrayList<M3u8> m3u8ArrayList = video.getM3u8List();

					// Every M3U8 entry of the same quality as the download is pointed at the local
					// file, so playback reads the cache.
					for (int i = 0; i < m3u8ArrayList.size(); i++) {
						if (m3u8ArrayList.get(i).getQuality() == completedTask.quality) {
							m3u8ArrayList.get(i).setM3u8Url(
									completedTask.downloadLocalFilePath);
						}
					}

					// Videos with this uri open VideoNewsPlayActivity using the first M3U8 entry's
					// url and quality, and are started only if that url is non-empty. All other
					// videos open VideoPlayActivity with the Video and a parent channel named
					// "用户下载".
					if ("/cont/new_s/video/".equals(video.uri)) {
						Intent mIntent = new Intent(mContext,
								VideoNewsPlayActivity.class);
						String url = "";
						String quality = "";
						if (null != m3u8ArrayList && !m3u8ArrayList.isEmpty()) {
							url = m3u8ArrayList.get(0).getM3u8Url();
							quality = m3u8ArrayList.get(0).getQuality() + "";
						}
						if (!TextUtils.isEmpty(url)) {
							mIntent.putExtra("is_cache", true);
							mIntent.putExtra("extra_url", url);
							mIntent.putExtra("extra_title", video.getName());
							mIntent.putExtra("extra_cover_img", video.img);
							mIntent.putExtra("extra_quality", quality);

							this.startActivity(mIntent);
						}
					} else {
						L.d("downloadLocalFilePath==="
								+ Uri.parse(completedTask.downloadLocalFilePath).toString());
						Channel parentChannel = new Channel();
						parentChannel.setName("用户下载");

						intent.putExtra("extra_parent_channel", parentChannel);

						intent.putExtra("extra_video", video);

						startActivity(intent);
					}
				} else {
					ToastUtil.showMessageText(this, "视频文件损坏");
				}
			}
		}

	}

	/**
	 * Holds a paused download until the tips screen reports the user's choice. It resumes the task
	 * only when isContinue is true and the task is non-null, using a Handler bound to the calling
	 * thread.
	 */
	public class VideoDownloadTaskCallBack implements DownLoadTipsActivity.DownLoadTipsInterface {

		private DownloadTask downloadingTask;

		public VideoDownloadTaskCallBack(DownloadTask task) {
			this.downloadingTask = task;
		}

		@Override
		public void downloadTask(boolean isContinue) {
			if (isContinue) {
				if (downloadingTask != null) {
					downloadingTask.resume(new Handler());
					offlineAdapter.notifyDataSetChanged();
				}
			}
		}

	}
}
