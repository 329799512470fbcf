/*
 * Shows the user's subscriptions as two reorderable grids: subscribed strategies, which always end
 * with an add tile, and subscribed games, which appear only when the show-type argument is 1. A
 * refresh starts in requestAllStrategyMethod, whose response is split by handlerGameCodeContent
 * into strategies and PC games in the local tables. The codes left over go to
 * requestSYGameyMethod, whose reply handlerPopGameCodeContent stores as mobile games before it
 * prunes the table. The strategy grid is always rebuilt from the database by
 * handlerStrategyBubbleSuccess on the handler thread. Dragging in edit mode floats a bitmap copy
 * through WindowManager, reorders the adapter list on each move and saves the new order in
 * stopDrag.
 */
package com.telnovel.game.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.StrategyMainActivity;
import com.telnovel.game.SubscibeGameActivity;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.GameSubscribe;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.SubscribeRel;
import com.telnovel.game.db.SubscribeProvider2X;
import com.telnovel.game.db.SubscribeRelProvider;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.BubbleParse;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.scrollableheader.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the edit toggle and as the item-click listener for both grids;
 * onItemClick tells the grids apart by comparing the parent view.
 */
public class SubscibeGameFragment extends TabContentFragment implements
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
	/**
	 * Argument key read by isShowAll and isStrategy. Value 1 builds the game grid too; value 2
	 * builds only the strategy grid and puts both adapters in strategy mode, which hides the new
	 * marker.
	 */
	public static final String INTENT_EXTRA_SHOW_TYPE = "show_type";
	public static final int INTENT_EXTRA_SHOW_ALL_VALUE = 1;
	public static final int INTENT_EXTRA_SHOW_STRATEGY_VALUE = 2;
	public static final String TAG = "SubscibeGameFragment";
	/**
	 * When true, handlerStrategyBubbleSuccess does not switch the host's tab on an empty list;
	 * onHiddenChanged sets it back to false each time the fragment is hidden.
	 */
	public boolean isFromStrategyTabClick = false;

	/**
	 * Codes for handler.what. MSG_LOAD_SUB_STRATEGY, MSG_LOAD_STRATEGY_BUBBLE_SUCC and
	 * MSG_READSTRATEGY_SUB_FAIL all lead to the same rebuild of the strategy grid from the
	 * database.
	 */
	private final int MSG_READSTRATEGY_SUB_SUCC = 0;
	private final int MSG_LOADSTRATEGY_NEWS_SUCC = 1;
	private final int MSG_LOAD_STRATEGY_BUBBLE_SUCC = 2;
	private final int MSG_LOADSTRATEGY_BUBBLE_FAIL = 3;
	private final int MSG_LOAD_SUB_STRATEGY = 4;
	private final int MSG_UPDATE_SUB_STRATEGY = 5;
	private final int MSG_READ_SUB_STRATEGY = 6;
	private final int MSG_READSTRATEGY_SUB_FAIL = 7;
	/**
	 * Posted after either list changes, so that the edit button and the adapters' edit flag are
	 * refreshed on the handler's thread.
	 */
	private final int MSG_SHOW_EDIT_BUTTON = 8;

	private DragGridView mDgvMySub;// 我订阅的攻略
	private DragGridView mDgvGameSub;// 我订阅的游戏
	private DragGridAdapter dragMySubAdatpter;// 适配器
	private DragGridAdapter dragGameSubAdatpter;// 适配器
	private NormalEmptyView emptyView;
	/**
	 * Assigned in initData; every relation and game-table check below goes through it.
	 */
	private MyDBUtils dbUtils;

	/**
	 * Header and container of the game grid; showGameLayout and hideGameLayout always toggle it
	 * together with mDgvGameSub.
	 */
	private RelativeLayout game_sub_rl;

	/**
	 * Read from the host activity at each startDrag. Together with mStatusHeight it converts raw
	 * screen y values into positions relative to the grid.
	 */
	private int titleHeight;// 顶部栏高度

	private WindowManager mWindowManager;
	/**
	 * One params object is reused for every drag. startDrag fills it and onDrag changes only x, y
	 * and alpha before each updateViewLayout.
	 */
	private WindowManager.LayoutParams mWindowParams;
	/**
	 * 被拖动的视图
	 */
	private ImageView mDragImageView;
	/**
	 * 正在拖曳的DragGridView
	 */
	private DragGridView mDgView;
	/**
	 * 正在拖曳的dragAdatpter
	 */
	private DragGridAdapter dragAdatpter;

	/**
	 * Measured once in initViews and used in the same screen-to-grid conversions as titleHeight.
	 */
	private int mStatusHeight;

	/**
	 * 手指按下的x坐标
	 */
	private int mDownX;
	/**
	 * 手指按下的y坐标
	 */
	private int mDownY;

	/**
	 * ScrollView自动向上滚动的临界值
	 */
	private int mDownScrollBorder;
	/**
	 * ScrollView自动向下滚动的临界值
	 */
	private int mUpScrollBorder;
	/**
	 * Pixels scrolled per autoscroll step. mScrollRunnable repeats the step every 25 ms while the
	 * finger stays beyond a scroll border.
	 */
	private static final int speed = 20;
	/**
	 * 长按的item
	 */
	private int mDragPosition;
	/**
	 * 手指抬起时，放下的位置
	 */
	private int mDropPosition;

	/**
	 * 手指拖动item的位置， 相对于item左上角x坐标(即相对于父控件的X坐标)
	 */
	private int mPoint2ItemLeft;
	/**
	 * 手指拖动item的位置， 相对于item左上角y坐标(即相对于父控件的Y坐标)
	 */
	private int mPoint2ItemTop;
	/**
	 * Last raw coordinates from ACTION_MOVE. mScrollRunnable reads moveY from here because it runs
	 * later, outside the touch event.
	 */
	private int moveX;
	private int moveY;
	/**
	 * 震动
	 */
	private Vibrator mVibrator;

	/**
	 * Scroll view that holds both grids. Its scrollY is added in every conversion from screen y to
	 * grid y.
	 */
	private ScrollView sv;

	private TextView editTv;

	/**
	 * Recreated for each response that has a non-empty result, then written to the strategy table
	 * in one batch by addStrategyEntity.
	 */
	private ArrayList<Strategy> newStrategyArrayList;
	
	/**
	 * Holds whatever isShowAll or isStrategy last read from the arguments; onItemClick compares it
	 * with the strategy value.
	 */
	private int category;
	/**
	 * Kind codes stored as strings in GameSubscribe.kind. The adapter draws "1" and "2" with
	 * different icons and treats "3" as the add tile.
	 */
	private int SHOU_YOU_TYPE = 1;
	private int DUAN_YOU_TYPE = 2;

	/**
	 * Backing list of the strategy grid. After setData the adapter holds this same object, so
	 * exchange also reorders it and positions in onItemClick match what is shown.
	 */
	private List<Object> mySubSourceList = new ArrayList<Object>();
	/**
	 * Backing list of the game grid; handlerPopGameCodeContent replaces it and deletions shrink
	 * it.
	 */
	private List<Object> myGameSourceList = new ArrayList<Object>();
	/**
	 * Game codes that isNewStategy found absent from the strategy table;
	 * handlerStrategyBubbleSuccess marks strategies with these codes as new.
	 */
	private List<String> strategyIsNewList = new ArrayList<String>();
	/**
	 * Edit mode flag. When true, long press starts a drag, delete buttons show and item clicks are
	 * ignored.
	 */
	public boolean isEditState = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Observers registered here are unregistered in onDestroyView.
		super.onCreate(savedInstanceState);
		L.i(TAG, "onCreate");
		// Changes to the subscription table trigger a delayed local rebuild; changes to the
		// relation table trigger a full network refresh.
		mContext.getContentResolver().registerContentObserver(
				SubscribeProvider2X.CONTENT_URI, true, mObserver);
		mContext.getContentResolver().registerContentObserver(
				SubscribeRelProvider.CONTENT_URI, true, mOrderObserver);
	}

	/**
	 * Removing any pending message before posting a new one 300 ms later merges bursts of change
	 * notifications. For example, three notifications within 100 ms cause a single rebuild 300 ms
	 * after the last one.
	 */
	private ContentObserver mObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			handler.removeMessages(MSG_LOAD_SUB_STRATEGY);
			handler.sendEmptyMessageDelayed(MSG_LOAD_SUB_STRATEGY, 300);
		}
	};

	/**
	 * Unlike mObserver this has no delay, so each relation change sends a new content request at
	 * once.
	 */
	private ContentObserver mOrderObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			RequestManager requestManager = RequestManager
					.getInstance(mContext);
			requestAllStrategyMethod(requestManager);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run before initData, because the request callbacks started there use the
		// views and adapters that initViews creates.
		View view = inflater.inflate(R.layout.subscibe_fragment, container,
				false);
		L.i(TAG, "onCreateView");
		initViews(view);
		initData();
		return view;
	}

	private void initViews(View view) {
		// getStatusHeight casts mContext to Activity, so the fragment must be attached to an
		// Activity context at this point.
		mStatusHeight = getStatusHeight(mContext);
		editTv = (TextView) view.findViewById(R.id.editTv);
		mDgvMySub = (DragGridView) view.findViewById(R.id.dgv_my_sub);
		mDgvGameSub = (DragGridView) view.findViewById(R.id.dgv_game_sub);
		emptyView = (NormalEmptyView) view.findViewById(R.id.emptyView);
		game_sub_rl = (RelativeLayout) view.findViewById(R.id.game_sub_rl);
		sv = (ScrollView) view.findViewById(R.id.sv_my_sub);
		mDgvMySub.setOnItemClickListener(this);
		mDgvGameSub.setOnItemClickListener(this);
		editTv.setOnClickListener(this);

		// Shows the loading state until handlerGameCodeContent hides emptyView. The game area
		// starts hidden, and initDragGridAdapter shows it again when all types are shown.
		emptyView.setEmptyType(1);
		emptyView.setLoadingRes(R.string.loading);
		emptyView.setVisibility(View.VISIBLE);
		hideGameLayout();

		sv.setFocusable(false);
		mDgvMySub.setFocusable(false);
		initDragGridAdapter(view);
	}

	/**
	 * Reads the argument again on each call and stores it in category. If the argument is missing
	 * it defaults to 1, so this returns true.
	 */
	private boolean isShowAll() {
		category = getArguments()
				.getInt(INTENT_EXTRA_SHOW_TYPE, INTENT_EXTRA_SHOW_ALL_VALUE);
		if (INTENT_EXTRA_SHOW_ALL_VALUE == category) {
			return true;
		}
		return false;
	}

	/**
	 * Same argument as isShowAll, but with 2 as the default when it is missing.
	 */
	private boolean isStrategy() {
		category = getArguments()
				.getInt(INTENT_EXTRA_SHOW_TYPE, INTENT_EXTRA_SHOW_STRATEGY_VALUE);
		if (INTENT_EXTRA_SHOW_STRATEGY_VALUE == category) {
			return true;
		}
		return false;
	}

	private void initData() {
		// dbUtils must be set before makeRequests, because requestAllStrategyMethod reads the
		// subscription relations through it.
		dbUtils = MyDBUtils.getInstance(mContext);
		makeRequests();
	}

	/**
	 * Compares with the time stored on MainApplication and then always stores the new time, so
	 * each call starts a new window. Example: the last call was at T; a call at T+20 min returns
	 * false and moves the baseline, so a call at T+45 min also returns false, since only 25
	 * minutes have passed.
	 */
	@Override
	public boolean isAfter30Min(long timestamp) {
		boolean after = (timestamp - MainApplication.getMySubTime()) >= 30 * 60 * 1000;
		MainApplication.setMySubTime(timestamp);
		return after;
	}

	/**
	 * Reads the database on POOL and reports back through handler. Success and failure both lead
	 * to a rebuild, and the rebuild replaces mySubSourceList with a fresh list.
	 */
	private void readSubStrategys() {

		if (emptyView != null) {
			emptyView.setEmptyType(1);
		}
		POOL.execute(new Runnable() {

			@Override
			public void run() {
				try {
					List<Strategy> tempsubStrategys = DBUtil
							.getSubscribeStrategysWithBubble(mContext
									.getContentResolver());
					if (tempsubStrategys != null) {
						mySubSourceList.addAll(tempsubStrategys);
						handler.sendEmptyMessage(MSG_LOAD_SUB_STRATEGY);
					} else {
						handler.sendEmptyMessage(MSG_READSTRATEGY_SUB_FAIL);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(MSG_READSTRATEGY_SUB_FAIL);
				}
			}
		});
	}

	/**
	 * 开启get请求
	 */
	private void makeRequests() {
		// User data sync is started first; the strategy and game content request follows without
		// waiting for it.
		SyncUserRequestData userRequestData = new SyncUserRequestData(mContext);
		userRequestData.requestData();
		RequestManager requestManager = RequestManager.getInstance(mContext);
		requestAllStrategyMethod(requestManager);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * every view update in handleMessage depends on that being the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_STRATEGY_BUBBLE_SUCC:
				handlerStrategyBubbleSuccess();
				break;
			case MSG_LOAD_SUB_STRATEGY:
				handlerStrategyBubbleSuccess();
				break;
			case MSG_UPDATE_SUB_STRATEGY:
				// 编辑状态删除订阅对象
				int position = msg.arg1;
				boolean isMySub = (Boolean) msg.obj;
				L.d("dongxt MSG_UPDATE_SUB_STRATEGY  position = " + position
						+ ", isMySub = " + isMySub);

				// The network is checked first because a deletion is pushed to the server through
				// SyncUserRequestData before the local list changes.
				if (!PhoneUtils.isNetworkAvailable(mContext)) {
					UIHelper.toast(mContext, "请检查网络再操作");
				} else {
					handlerDeleteGameOrStrategy(position, isMySub);
				}
				break;
			case MSG_READ_SUB_STRATEGY:
				readSubStrategys();
				break;
			case MSG_READSTRATEGY_SUB_FAIL:
				handlerStrategyBubbleSuccess();
				break;
			case MSG_SHOW_EDIT_BUTTON:
				// 是否显示编辑
				if (mySubSourceList.size() == 1 && myGameSourceList.size() == 0) {
					isEditState = false;
					editTv.setVisibility(View.GONE);
					editTv.setText("编辑");
					editTv.setBackgroundResource(R.drawable.btn_orderedit_selector);
				} else {
					editTv.setVisibility(View.VISIBLE);
				}
				// The flag is passed to the adapters so that delete buttons appear or disappear on
				// the next bind.
				dragMySubAdatpter.setEditState(isEditState);
				dragMySubAdatpter.notifyDataSetChanged();
				if (isShowAll()) {
					dragGameSubAdatpter.setEditState(isEditState);
					dragGameSubAdatpter.notifyDataSetChanged();
				}

				if (myGameSourceList.size() == 0) {
					hideGameLayout();
				}
				break;
			}
		}
	};

	/**
	 * Rebuilds the strategy grid from the database on the calling thread. Each stored strategy is
	 * kept only if a subscription relation still exists for its code, otherwise its row is
	 * deleted. Kept strategies whose code is in strategyIsNewList are marked new, and the add tile
	 * is appended last.
	 */
	private void handlerStrategyBubbleSuccess() {

		List<Object> myStrategyList = new ArrayList<Object>();
		List<Strategy> strategysApply = DBUtil
				.getSubscribeStrategysWithBubble(mContext.getContentResolver());

		boolean isShowGuide = SharedPreferenceManager.read(
				MainApplication.context, "sp_name_strategy",
				"PREF_KEY_STRATEGY_SHOW_SUBSCIBEGUIDE",
				false);
		// The tab switch happens only when the guide flag is set, the host is
		// StrategyMainActivity, the fragment is visible, the switch did not come from a tab click,
		// and there are no subscribed strategies.
		if (isShowGuide && !isFromStrategyTabClick
				&& getActivity() instanceof StrategyMainActivity && !isHidden()
				&& (strategysApply == null || strategysApply.size() == 0)) {
			saveTab(1, 0);
			((StrategyMainActivity) getActivity()).initTab();
		}

		// mapping bubble to subscribe model
		for (Strategy strategy : strategysApply) {
			// Game codes must be numeric strings; parseLong throws otherwise.
			long gameCode = Long.parseLong(strategy.getGamecode());
			if (dbUtils.isSubRel(gameCode)) {

				if (strategyIsNewList != null && strategyIsNewList.size() > 0) {
					// 设置游戏是否是新的游戏
					for (String isNewStrategy : strategyIsNewList) {

						if (strategy.getGamecode().equals(isNewStrategy)) {
							strategy.setIsNew(true);
						}
					}
				}
				myStrategyList.add(strategy);
			} else {
				// 删除攻略
				DBUtil.deleteStrategyByGameCode(mContext, gameCode);
			}

		}
		// Type "3" is what getView and onItemClick use to recognise the add tile; startDrag and
		// onDrag recognise it by its last position instead.
		Strategy strategy = new Strategy();
		strategy.setType("3");
		strategy.setName("添加");
		strategy.setIsNew(false);
		myStrategyList.add(strategy);
		// The reference is replaced rather than filled in, so the adapter needs the matching
		// setData below.
		mySubSourceList = myStrategyList;
		handler.sendEmptyMessage(MSG_SHOW_EDIT_BUTTON);
		dragMySubAdatpter.setData(myStrategyList);
		dragMySubAdatpter.notifyDataSetChanged();
	}

	private void handlerDeleteGameOrStrategy(int position, boolean isMySub) {
		// The delete request reads the item by position, so it must run before the item is removed
		// from the list.
		if (isMySub) {
			deleteOneStrategy(position);
			mySubSourceList.remove(position);
			// The message is handled after this method returns, so its size checks see the list
			// with the item already removed.
			handler.sendEmptyMessage(MSG_SHOW_EDIT_BUTTON);
			dragMySubAdatpter.setData(mySubSourceList);
			dragMySubAdatpter.notifyDataSetChanged();
		} else {
			deleteOneGame(position);
			myGameSourceList.remove(position);
			handler.sendEmptyMessage(MSG_SHOW_EDIT_BUTTON);
			dragGameSubAdatpter.setData(myGameSourceList);
			dragGameSubAdatpter.notifyDataSetChanged();
		}
	}

	/**
	 * Asks for confirmation with a common dialog; OK runs the same deletion as the delete button,
	 * and Cancel does nothing.
	 */
	private void deleteGameDialog(final int position, final boolean isMySub) {
		Dialog dialog = DialogUtil.createCommonDialog(mContext,
				new DialogUtil.CustomDialogCallBack() {

					@Override
					public void OkClick() {
						handlerDeleteGameOrStrategy(position, isMySub);
					}

					@Override
					public void CancelClick() {
					}
				}, null, getString(R.string.dialog_msg_rmsub),
				getString(R.string.my_sure_text),
				getString(R.string.my_sure_cancel_text));
		dialog.show();
	}

	/**
	 * Logs the cancellation with a 1-based position (position 0 is sent as "1") and pushes the
	 * unsubscribe through SyncUserRequestData. The strategy's type string must parse as an int.
	 */
	private void deleteOneStrategy(int position) {
		Strategy strategy = (Strategy) mySubSourceList.get(position);

		// BI统计 订阅
		BIStatistics.setMoudleSub(strategy.getGamecode(), strategy.getName(),
				"" + (position + 1), BIBaseStatistics.SubAction.cancel);

		SyncUserRequestData userRequestData = new SyncUserRequestData(mContext);
		userRequestData.updateSubscribeGame(mContext,
				SyncUserRequestData.GameType.STRATEGY_GAME, strategy.getGamecode(),
				strategy.getName(), Integer.valueOf(strategy.getType()), false);
	}

	private void deleteOneGame(int position) {
		// Reads the item by position, so it must run before the caller removes that position from
		// myGameSourceList.
		GameSubscribe gameSub = (GameSubscribe) myGameSourceList.get(position);

		String gameCode = gameSub.getGameCode() + "";
		String gameName = gameSub.getName();

		// BI统计 订阅
		BIStatistics.setMoudleSub(gameCode, gameName, (position + 1) + "",
				BIBaseStatistics.SubAction.cancel);

		// Kind "1" is sent as a mobile game; every other kind, including "2", is sent as a PC
		// game. The kind must also parse as an int.
		SyncUserRequestData.GameType type = "1".equals(gameSub.getKind()) ? SyncUserRequestData.GameType.MOBILE_GAME
				: SyncUserRequestData.GameType.DUAN_GAME;

		SyncUserRequestData userRequestData = new SyncUserRequestData(mContext);
		userRequestData.updateSubscribeGame(mContext, type, gameCode, gameName,
				Integer.valueOf(gameSub.getKind()), false);
	}

	/**
	 * 获取状态栏的高度
	 * 
	 * @param context
	 * @return
	 */
	private static int getStatusHeight(Context context) {

		// Uses the top of the visible window frame. If that is 0, the height is read by reflection
		// from the platform's internal status_bar_height dimension, and any failure there leaves
		// the result at 0.
		int statusHeight = 0;
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		statusHeight = frame.top;
		if (0 == statusHeight) {
			Class<?> dimenClass;
			try {
				dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimen = dimenClass.newInstance();
				int statusBarHeightId = Integer.parseInt(dimenClass
						.getField("status_bar_height").get(dimen)
						.toString());
				statusHeight = context.getResources()
						.getDimensionPixelSize(statusBarHeightId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusHeight;
	}

	/**
	 * Creates the strategy adapter on the initial empty list, which is replaced later through
	 * setData, and creates the game adapter only when all types are shown; otherwise
	 * dragGameSubAdatpter stays null.
	 */
	private void initDragGridAdapter(View view) {
		mVibrator = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
		mWindowParams = new WindowManager.LayoutParams();
		mWindowManager = getActivity().getWindowManager();

		dragMySubAdatpter = new DragGridAdapter(mContext, mySubSourceList,
				true, isStrategy());
		mDgvMySub.setAdapter(dragMySubAdatpter);
		mDgvMySub
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Long press drags only in edit mode. Returning false leaves the long
						// press unconsumed either way.
						if (isEditState) {
							// startDrag, onDrag and stopDrag all work on whichever grid and
							// adapter these two fields point at, so they must be set before
							// startDrag.
							mDgView = mDgvMySub;
							dragAdatpter = dragMySubAdatpter;
							startDrag(parent, view, position);
						}
						return false;
					}
				});
		if (isShowAll()) {
			showGameLayout();
			dragGameSubAdatpter = new DragGridAdapter(mContext,
					myGameSourceList, false, isStrategy());
			mDgvGameSub.setAdapter(dragGameSubAdatpter);
			mDgvGameSub
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (isEditState) {
								mDgView = mDgvGameSub;
								dragAdatpter = dragGameSubAdatpter;
								startDrag(parent, view, position);
							}
							return false;
						}
					});
		}

	}

	/**
	 * dgv生成拖动截图
	 * 
	 * @param dgv
	 * @param item
	 * @param position
	 */
	public void startDrag(AdapterView<?> dgv, View item, int position) {
		// 增加添加图标不执行该方法
		if (!(dragAdatpter == dragMySubAdatpter && position == dragAdatpter
				.getCount() - 1)) {

			if (getActivity() instanceof StrategyMainActivity) {
				titleHeight = ((StrategyMainActivity) getActivity())
						.getTitleHeight();
			} else if (getActivity() instanceof SubscibeGameActivity) {
				titleHeight = ((SubscibeGameActivity) getActivity())
						.getHeadHeight();
			}

			mDragPosition = position;

			mVibrator.vibrate(50);

			/* 点击位置相对与item的上边 */
			mPoint2ItemTop = mDownY + sv.getScrollY()
					- (item.getTop() + mDgView.getTop() + titleHeight + mStatusHeight);
			mPoint2ItemLeft = mDownX - (item.getLeft() + mDgView.getLeft());

			// The borders are the top and bottom fifths of the scroll view; a height of 1000 gives
			// 200 and 800.
			int screenHeight = sv.getHeight();
			mDownScrollBorder = screenHeight / 5;
			mUpScrollBorder = screenHeight * 4 / 5;

			// get the image of the bitmap
			item.setDrawingCacheEnabled(true);
			// The snapshot comes from the item's drawing cache and is enlarged slightly. The item
			// itself is then hidden so that only the floating copy moves.
			Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
			// 放大bitmap
			Bitmap bm = getScaleBitmap(bitmap);
			// 可以不清除，因为后边有item.setVisibility(View.INVISIBLE);
			item.destroyDrawingCache();
			// 隐藏该item
			item.setVisibility(View.INVISIBLE);
			Log.d("dongxtdrag",
					"ACTION_DOWN mDownX = " + mDownX + ",mDownY = " + mDownY
							+ ", mDragPosition= " + mDragPosition
							+ ", getFirstVisiblePosition()= "
							+ mDgView.getFirstVisiblePosition()
							+ ", mPoint2ItemTop =" + mPoint2ItemTop
							+ ", mPoint2ItemLeft" + mPoint2ItemLeft
							+ ", getHeight()= " + mDgView.getHeight()
							+ ",sv.getHeight()= " + sv.getHeight()
							+ ", mDownScrollBorder =" + mDownScrollBorder
							+ ", mUpScrollBorder" + mUpScrollBorder
							+ ",sv.getScrollX()= " + sv.getScrollX()
							+ ", sv.getScrollY()=" + sv.getScrollY()
							+ ", mDragGridView.getTop()= " + mDgView.getTop()
							+ ", mDragGridView.getLeft()= " + mDgView.getLeft()
							+ ", mStartDragItemView.getTop() = " + item.getTop()
							+ ", titleHeight = " + titleHeight
							+ ", mStatusHeight = " + mStatusHeight);
			mWindowParams.format = PixelFormat.TRANSLUCENT;
			// Top-left gravity makes x and y absolute offsets. With the earlier example, x =
			// 250-30 = 220 and y = 700-100 = 600, so the copy first appears exactly over the item.
			mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;// 默认为居中，把它设置成左上
			mWindowParams.x = mDownX - mPoint2ItemLeft;
			mWindowParams.y = mDownY - mPoint2ItemTop;

			Log.d("dongxt", "mDownX = " + mDownX + ", downY= " + mDownY
					+ ", left = " + mPoint2ItemLeft + ", top = "
					+ mPoint2ItemTop + ", x= " + mWindowParams.x + ", y= "
					+ mWindowParams.y);
			mWindowParams.alpha = 0.55f;// 透明度
			mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// Not focusable and not touchable, so touch events keep reaching the fragment's views
			// while the copy floats above them.
			mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			mWindowParams.windowAnimations = 0;

			ImageView imageView = new ImageView(mContext);
			imageView.setImageBitmap(bm);
			mWindowManager.addView(imageView, mWindowParams);
			mDragImageView = imageView;
			mDragPosition = position;
			// Starting mDropPosition at the dragged position lets onDrag skip the no-op exchange
			// while the finger is still over the item.
			mDropPosition = position;
		}
	}

	/**
	 * Enlarges the bitmap by 10% on each axis with filtering; for example, 200x240 becomes
	 * 220x264.
	 */
	private Bitmap getScaleBitmap(Bitmap bitmap) {

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(1.1f, 1.1f);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * 触摸事件处理
	 */

	public boolean dispatchTouchEvent(MotionEvent ev) {

		final int action = ev.getAction();
		switch (action) {

		case MotionEvent.ACTION_DOWN:

			mDownX = (int) ev.getRawX();
			mDownY = (int) ev.getRawY();
			L.d("dongxtdrag Dragging the item, x: " + mDownX + ", y: " + mDownY
					+ ", mDgvMySub getLeft = " + mDgvMySub.getLeft()
					+ ", mDgvMySub top = " + mDgvMySub.getTop()
					+ ", mDgvGameSub top = " + mDgvGameSub.getTop());

			break;
		case MotionEvent.ACTION_MOVE:
			moveX = (int) ev.getRawX();
			moveY = (int) ev.getRawY();
			onDrag(moveX, moveY);
			if (mDragImageView != null) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			stopDrag();
			break;
		default:
			break;
		}

		return false;
	}

	private void onDrag(int moveX, int moveY) {
		L.d("dongxt Dragging the item, x: " + moveX + ", y: " + moveY);
		// Moves events are ignored until startDrag has created the floating view.
		if (mDragImageView != null) {
			mWindowParams.alpha = 0.8f;// 透明度
			// Keeps the finger at the same offset inside the copy that it had when the drag
			// started.
			mWindowParams.x = moveX - mPoint2ItemLeft;
			mWindowParams.y = moveY - mPoint2ItemTop;

			mWindowManager.updateViewLayout(mDragImageView, mWindowParams);

			int dropPosition = -1;

			int firstPosition = mDgView.getFirstVisiblePosition();

			final int childCount = mDgView.getChildCount();

			Rect frame = new Rect();

			for (int i = childCount - 1; i >= 0; i--) {
				final View child = mDgView.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					child.getHitRect(frame);

					// Child hit rects are in grid coordinates, so the screen y is shifted by the
					// grid's top, the title and status bar heights and the current scroll. The
					// loop runs from the last child down
					// and does not break, so the lowest matching index wins. If nothing matches,
					// dropPosition stays -1, which exchange ignores as out of range.
					if (frame.contains(moveX, moveY - mDgView.getTop()
							- titleHeight - mStatusHeight + sv.getScrollY())) {
						dropPosition = firstPosition + i;
					}
				}
			}

			// Returns before the exchange and before autoscroll is scheduled, so hovering over the
			// add tile neither reorders items nor scrolls.
			if (dragAdatpter == dragMySubAdatpter
					&& dropPosition == dragAdatpter.getCount() - 1) {
				// 不能放到末尾的添加图标上
				return;
			}

			L.d("dongxt Drop the item, dropPosition: " + dropPosition
					+ ", mDragPosition = " + mDragPosition);
			// No exchange happens while the finger stays over the dragged item's current slot or
			// the last target. exchange sets both mDragPosition and mDropPosition to the new slot,
			// so after a move both checks match until the finger reaches another cell.
			if (dropPosition == mDragPosition) {

			} else if (dropPosition == mDropPosition) {

			} else {
				mDropPosition = dropPosition;
				dragAdatpter.exchange(mDragPosition, mDropPosition);
			}
			// Posted on every move; the runnable then posts itself again while the finger stays
			// beyond a border.
			handler.post(mScrollRunnable);
		}

	}

	/**
	 * 拖动时自动滚动ScrollView
	 */
	private Runnable mScrollRunnable = new Runnable() {

		@Override
		public void run() {

			// This removes pending runs when the grid shows its first or last item, but the checks
			// below can post the runnable again in the same run.
			if (mDgView.getFirstVisiblePosition() == 0
					|| mDgView.getLastVisiblePosition() == mDgView.getCount() - 1) {
				handler.removeCallbacks(mScrollRunnable);
			}

			int scrollY;
			Log.d("dongxt", "moveY = " + moveY + ", mUpScrollBorder = "
					+ mUpScrollBorder + ", mDownScrollBorder = "
					+ mDownScrollBorder);

			int[] svLocation = new int[2];
			sv.getLocationOnScreen(svLocation);
			int svMoveY = moveY - svLocation[1];
			if (svMoveY > mUpScrollBorder) {
				scrollY = speed;
				handler.postDelayed(mScrollRunnable, 25);
			} else if (svMoveY < mDownScrollBorder) {
				scrollY = -speed;
				handler.postDelayed(mScrollRunnable, 25);
			} else {
				scrollY = 0;
				handler.removeCallbacks(mScrollRunnable);
			}
			sv.smoothScrollBy(10, scrollY);
		}
	};

	/**
	 * drag结束时执行的动作，即停止自动滚动的线程，并处理数据，刷新界面
	 */
	public void stopDrag() {

		if (mDragImageView != null) {
			mWindowManager.removeView(mDragImageView);
			mDragImageView = null;
			// getView hides the cell whose position equals dropPosition, so -1 makes every cell
			// visible again.
			dragAdatpter.setDropPosition(-1);
			dragAdatpter.notifyDataSetChanged();
			handler.removeCallbacks(mScrollRunnable);

			if (dragAdatpter == dragMySubAdatpter) {// 更新我订阅的攻略信息
				// Every element is cast to Strategy, including the trailing add tile, and the
				// whole list is passed to the order update.
				List<Strategy> mysubStrategys = new ArrayList<Strategy>();
				List<Object> data = dragAdatpter.getData();
				for (int i = 0; i < data.size(); i++) {
					Object obj = data.get(i);
					Strategy strategy = (Strategy) obj;
					mysubStrategys.add(strategy);
				}
				DBUtil.updateSubscribeStrategyOrder(
						mContext.getContentResolver(), mysubStrategys);
			} else if (dragAdatpter == dragGameSubAdatpter) {// 更新我订阅的游戏信息

				List<Object> datas = dragAdatpter.getData();
				// The game table is cleared and filled again in display order, with each row's
				// index stored as a string; the third item, for example, gets "2".
				dbUtils.clearGameSub();
				for (int i = 0; i < datas.size(); i++) {
					Object obj = datas.get(i);
					GameSubscribe gameSub = (GameSubscribe) obj;
					gameSub.setIndexPosition(String.valueOf(i));
					TestUtils.logI("开始存入数据库的顺序（排序后的原数据）："
							+ gameSub.getName());
					dbUtils.addGameSub(gameSub);
				}
			}
		}
	}

	/**
	 * Attaches to each strategy the bubble timestamp stored for its sid, then asks for bubble
	 * updates in one batch request. The reply is parsed on POOL, written to the database, and a
	 * message is posted so that the grid is rebuilt with the new counts.
	 */
	private void loadBubbles(List<Object> mysubStrategys) {
		if (mysubStrategys != null && mysubStrategys.size() > 0) {
			handler.sendEmptyMessage(MSG_LOADSTRATEGY_NEWS_SUCC);
			ArrayList<Strategy> allStrategys = new ArrayList<Strategy>();
			for (Object obj : mysubStrategys) {

				Strategy strategy = (Strategy) obj;
				String ts = DBUtil.getBubbleTs(mContext.getContentResolver(),
						strategy.getSid());
				if (!TextUtils.isEmpty(ts)) {
					strategy.setBts(ts);
				}
				allStrategys.add(strategy);
			}
			RequestManager.Request req = RequestBuilder
					.getStrategyBubbleRequest(allStrategys);

			RequestManager.DataLoadListener loadBubbles = new RequestManager.DataLoadListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					sendMessage(false, content);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					handler.sendEmptyMessage(MSG_LOADSTRATEGY_BUBBLE_FAIL);
					UIHelper.toastAsync(mContext, error);
				}

				// Parsing and database writes run on POOL. The finally block posts the message
				// whether parsing succeeded or threw, and only the what code differs.
				private void sendMessage(final boolean cache,
						final String content) {
					POOL.execute(new Runnable() {

						@Override
						public void run() {
							Message msg = handler.obtainMessage();
							if (cache)
								msg.obj = "cache";
							try {
								BubbleParse strategyParse = new BubbleParse(
										content);
								List<Strategy> strategys = strategyParse
										.getStrategys();
								if (strategys != null && strategys.size() > 0) {
									// 更新DB数据
									DBUtil.updateBubblesApplyBatch(
											mContext.getContentResolver(),
											strategys);
								}
								msg.what = MSG_LOAD_STRATEGY_BUBBLE_SUCC;
							} catch (Exception e) {
								msg.what = MSG_LOADSTRATEGY_BUBBLE_FAIL;
							} finally {
								handler.sendMessage(msg);
							}
						}
					});

				}

				@Override
				public void onCacheLoaded(String content) {
				}
			};
			RequestManager.getInstance(mContext).requestData(req, loadBubbles,
					RequestManager.CACHE_TYPE_IGNORE_TIME);
		} else {
			handler.sendEmptyMessage(MSG_LOADSTRATEGY_NEWS_SUCC);
		}
	}

	/**
	 * Joins the remaining codes with trailing commas and strips the last comma; for example,
	 * ["12","34"] becomes "12,34". If no codes remain, every code in the game table is used; if
	 * that table is empty too, no request is sent and the game list stays as it is.
	 */
	private void requestSYGameyMethod(ArrayList<String> gameCodeList,
			RequestManager requestManager) {
		TestUtils.logI("我的--》批量gameCode获取福州手游：本地订阅gameCodeList:" + gameCodeList);

		String gameCodes = "";
		for (int i = 0; i < gameCodeList.size(); i++) {
			String str = gameCodeList.get(i);
			gameCodes += (str + ",");
		}

		if (TextUtils.isEmpty(gameCodes)) {
			List<GameSubscribe> gameDataAll = dbUtils.getGameDataAll();
			if (gameDataAll != null && gameDataAll.size() > 0) {
				StringBuffer buffer = new StringBuffer();

				for (int i = 0; i < gameDataAll.size(); i++) {
					GameSubscribe gameSubscribe = gameDataAll.get(i);
					buffer.append(gameSubscribe.getGameCode() + ",");
				}
				gameCodes = buffer.toString();
			} else {
				return;
			}
		}

		RequestManager.Request requestPopGame = RequestBuilder
				.getPopGame(gameCodes.substring(0, gameCodes.length() - 1));
		requestManager.requestData(requestPopGame,
				new RequestManager.DataLoadListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						handlerPopGameCodeContent(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Failure passes null so that the game table is still pruned against the
						// relations and the grid refreshed.
						handlerPopGameCodeContent(null);
					}

					@Override
					public void onCacheLoaded(String content) {
					}
				}, RequestManager.CACHE_TYPE_NOCACHE);
	}

	/**
	 * Expects data.list to be an array of objects that each have one key, a game code, mapping to
	 * the game object; only the first key is read. Each game found drops any strategy row with its
	 * code and is added as a mobile game if not stored yet.
	 */
	private void handlerPopGameCodeContent(String content) {
		TestUtils.logI("手游返回的数据：" + content);
		ArrayList<Object> arrayList = new ArrayList<Object>();
		if (content != null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (!jsonObject.isNull("data")) {
					JSONObject dataObject = jsonObject.getJSONObject("data");
					if (!dataObject.isNull("list")) {
						JSONArray gameCodeArray = dataObject
								.getJSONArray("list");
						for (int i = 0; i < gameCodeArray.length(); i++) {
							JSONObject popGameCodeObject = (JSONObject) gameCodeArray
									.get(i);
							JSONArray gameCodeNameList = popGameCodeObject
									.names();
							String gameCode = (String) gameCodeNameList.get(0);
							JSONObject popGameObject = popGameCodeObject
									.getJSONObject(gameCode);

							deleteStrategyData(gameCode);

							MobileGameModel mobile = new MobileGameModel();
							mobile.parse(popGameObject);
							addGame(mobile);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 只保留仍在订阅关系中的游戏，其余从本地删除
		List<GameSubscribe> gameDataAll = dbUtils.getGameDataAll();
		for (GameSubscribe gameSubscribe : gameDataAll) {
			long gameCode = Long.valueOf(gameSubscribe.getGameCode());
			if (dbUtils.isSubRel(gameCode)) {
				arrayList.add(gameSubscribe);
			} else {
				dbUtils.deleteGameSub(gameCode);
			}
		}
		if (arrayList != null && arrayList.size() > 0) {
			showGameLayout();
		} else {
			hideGameLayout();
		}
		// Reached only through the isShowAll branch of handlerGameCodeContent, which is also the
		// only case where dragGameSubAdatpter exists.
		myGameSourceList = arrayList;
		handler.sendEmptyMessage(MSG_SHOW_EDIT_BUTTON);
		dragGameSubAdatpter.setData(myGameSourceList);
	}

	private void showGameLayout() {
		game_sub_rl.setVisibility(View.VISIBLE);
		mDgvGameSub.setVisibility(View.VISIBLE);
	}

	private void hideGameLayout() {
		game_sub_rl.setVisibility(View.GONE);
		mDgvGameSub.setVisibility(View.GONE);
	}

	/**
	 * 攻略/端游 一起获取
	 * 
	 * @param requestManager
	 */
	public void requestAllStrategyMethod(RequestManager requestManager) {
		final ArrayList<String> gameCodeList = new ArrayList<String>();
		List<SubscribeRel> subscribeRelList = dbUtils
				.getSyncNoDelAndNoPackageSubRelAll();
		for (SubscribeRel subscribeRel : subscribeRelList) {
			gameCodeList.add(String.valueOf(subscribeRel.getGameCode()));
		}
		RequestManager.Request requestStrategyAndDyou = RequestBuilder
				.getGameContent(gameCodeList, 2, 0, 2,
						0, 0, 0);
		requestManager.requestData(requestStrategyAndDyou,
				new RequestManager.DataLoadListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						handlerGameCodeContent(gameCodeList, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						handlerGameCodeContent(gameCodeList, null);
					}

					@Override
					public void onCacheLoaded(String content) {
					}
				}, RequestManager.CACHE_TYPE_NOCACHE);

	}

	private void handlerGameCodeContent(ArrayList<String> gameCodeList,
			String content) {
		TestUtils.logI("我的--》批量gameCode获取游戏相关内容：" + "本地订阅gameCodeList:"
				+ gameCodeList + ", content:" + content);

		// Empty or null content skips parsing but still falls through to the mobile game request.
		if (!TextUtils.isEmpty(content)) {
			ArrayList<Object> arrayList = new ArrayList<Object>();
			JSONObject object;
			try {
				object = new JSONObject(content);
				// "result" maps each game code to an entry. A "strategy" value becomes a
				// subscribed strategy; otherwise a "popgame" value becomes a PC game of kind 2. In
				// both cases a value of one character or less counts as absent.
				if (!object.isNull("result")) {
					JSONObject resultObject = new JSONObject(object
							.get("result").toString());
					JSONArray resultArray = resultObject.names();
					if (resultArray != null && resultArray.length() > 0) {
						newStrategyArrayList = new ArrayList<Strategy>();
						if (resultArray != null) {

							for (int i = 0; i < resultArray.length(); i++) {
								String gameCode = (String) resultArray.get(i);
								JSONObject gameCodeObj = resultObject
										.getJSONObject(gameCode);

								String string;
								if (!gameCodeObj.isNull("strategy")
										&& (string = gameCodeObj
												.getString("strategy")).length() > 1) {
									JSONObject gameCodeEntity = new JSONObject(
											string);

									Strategy strategy = Strategy
											.createFromJSON(gameCodeEntity);
									arrayList.add(strategy);

									// Must run before addStrategyEntity stores the batch, so the
									// check sees the table as it was before this response.
									isNewStategy(gameCode);
									// 首次请求，将获取的数据 存入数据库，
									newStrategyArrayList.add(strategy);

									// The removal changes gameCodeList, not the JSON array being
									// looped over. Removed codes are not sent in the mobile game
									// request.
									gameCodeList.remove(gameCode);
									// Removing the game row of the same code keeps one code from
									// appearing in both grids.
									deleteGameData(gameCode);
									TestUtils.logI("我的订阅服务器返回的gameCode是："
											+ strategy.getGamecode() + ", 攻略名称是："
											+ strategy.getName()
											+ ",删除游戏表中的同类gameCode");
								} else if (!gameCodeObj.isNull("popgame")) {

									string = gameCodeObj
											.getString("popgame");

									if (string.length() > 1) {

										gameCodeList.remove(gameCode);

										JSONObject gameCodeEntity = new JSONObject(
												string);
										GameDetail popGame = GameDetail
												.createFromJson(gameCodeEntity);

										GameSubscribe gameSub = new GameSubscribe();
										gameSub.setGameId(popGame
												.getStrategyId() + "");
										gameSub.setName(popGame.getGameName());
										gameSub.setKind(DUAN_YOU_TYPE + "");
										gameSub.setPicURL(popGame.getLogoPicUrl());
										gameSub.setTimestamp(popGame.getAddTime());
										gameSub.setGameCode(popGame.getGameCode()
												+ "");
										gameSub.setExtend1("");

										dbUtils.addGameSub(gameSub);

										// The same rule in the other direction: a code stored as a
										// game loses its strategy row.
										deleteStrategyData(gameCode);
										TestUtils.logI("我的订阅服务器返回的gameCode是："
												+ popGame.getGameCode()
												+ ", 游戏名称是："
												+ popGame.getGameName()
												+ ",删除攻略表中的同类gameCode");

									}
								}
							}
							// All strategies from this response are written in one batch after the
							// loop.
							addStrategyEntity(newStrategyArrayList);
						} else {// 返回的result 不是jsonArray
							TestUtils.logI("返回的result 里面不是jsonArray");
							handler.sendEmptyMessage(MSG_LOAD_SUB_STRATEGY);
						}
					} else {// 返回的result 为空
						TestUtils.logI("返回的result 为空");
						handler.sendEmptyMessage(MSG_LOAD_SUB_STRATEGY);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_LOAD_SUB_STRATEGY);
			}

			// Because of short-circuiting, isAfter30Min runs, and moves its baseline, only when
			// this response held at least one strategy.
			if (arrayList != null && arrayList.size() > 0
					&& isAfter30Min(System.currentTimeMillis())) {
				loadBubbles(arrayList);
			}
		} else {
			handler.sendEmptyMessage(MSG_LOAD_SUB_STRATEGY);
		}

		// The loading view is hidden on every path, including null content and parse errors.
		emptyView.setVisibility(View.GONE);
		if (isShowAll()) {
			RequestManager requestManager = RequestManager
					.getInstance(mContext);
			requestSYGameyMethod(gameCodeList, requestManager);
		}
	}

	/**
	 * A code counts as new when the strategy table does not have it yet; such codes get the new
	 * marker on the next rebuild.
	 */
	private void isNewStategy(String gameCode) {
		boolean isNew = DBUtil.isSubStrategyByGameCode(
				mContext.getContentResolver(),
				Long.valueOf(gameCode));
		if (!isNew) {
			strategyIsNewList.add(gameCode);
		}
	}

	private void deleteGameData(String gameCode) {
		boolean isSYGame = dbUtils.isExistedInGameSubscribe(gameCode);
		if (isSYGame) {
			dbUtils.deleteGameSub(Long.valueOf(gameCode));
		}
	}

	/**
	 * 在攻略表中删除同类gameCode
	 * 
	 * @param gameCode
	 */
	private void deleteStrategyData(String gameCode) {
		Strategy strategy = new Strategy();
		strategy.setSid(gameCode);
		boolean subStrategyByStrategyId = DBUtil.isSubStrategyByGameCode(
				mContext.getContentResolver(), Long.valueOf(gameCode));

		if (subStrategyByStrategyId) {

			DBUtil.deleteStrategyByGameCode(mContext,
					Long.valueOf(gameCode));
		}
	}

	/**
	 * Uses the game id as both code and id, kind "1" and the current time. A row is inserted only
	 * if none exists, so stored rows keep their earlier timestamp and index.
	 */
	private void addGame(MobileGameModel mobileGame) {
		int gameCode = mobileGame.getGameId();
		GameSubscribe gameSub = new GameSubscribe();
		gameSub.setGameCode(gameCode + "");
		gameSub.setGameId(gameCode + "");
		gameSub.setName(mobileGame.getGameName());
		gameSub.setPicURL(mobileGame.getPic());
		gameSub.setKind(SHOU_YOU_TYPE + "");
		gameSub.setTimestamp(System.currentTimeMillis() + "");

		if (!dbUtils.isExistedInGameSubscribe(String.valueOf(gameCode))) {
			dbUtils.addGameSub(gameSub);
		} else {
			TestUtils.logI("手游数据数据库中有，没有添加到数据库： " + gameCode);
		}
	}

	private void addStrategyEntity(ArrayList<Strategy> strategyArrayList) {
		DBUtil.addSubscribeStrategyList(mContext, strategyArrayList, true);
	}

	/**
	 * One adapter class serves both grids. isMySub decides whether elements are read as Strategy
	 * or GameSubscribe and whether the last item is the add tile. exchange and swap write the
	 * fragment's mDragPosition and mDropPosition, tying the adapter to the fragment's drag state.
	 */
	class DragGridAdapter extends BaseAdapter {
		private Context context;
		private List<Object> list;
		/**
		 * 放下的图标移动的位置
		 */
		private int dropPosition = -1;
		/**
		 * 是否是我订阅的攻略 默认为否
		 */
		private boolean isMySub = false;
		/**
		 * 是否为编辑状态
		 */
		private boolean editState = false;
		/**
		 * 是否为攻略 默认为否
		 */
		private boolean strategyFlag = false;

		public DragGridAdapter(Context context, List<Object> list,
				boolean isMySub, boolean strategyFlag) {
			this.list = list;
			this.context = context;
			this.isMySub = isMySub;
			this.strategyFlag = strategyFlag;
		}

		public boolean isEditState() {
			return editState;
		}

		public void setEditState(boolean editState) {
			this.editState = editState;
		}

		public List<Object> getData() {
			return list;
		}

		/**
		 * Stores the reference without copying, so later changes to the caller's list, and
		 * exchange's changes to this one, are shared.
		 */
		public void setData(List<Object> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so an item's id changes whenever it is moved.
			return position;
		}

		public int getDropPosition() {
			return dropPosition;
		}

		public void setDropPosition(int dropPosition) {
			this.dropPosition = dropPosition;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View
						.inflate(context, R.layout.my_subscribe_grid_item,
								null);
				holder = new ViewHolder();
				holder.ivImage = (ImageLoadView) convertView
						.findViewById(R.id.item_image);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.item_text);
				holder.game_pop = (TextView) convertView
						.findViewById(R.id.game_pop);
				holder.game_kind = (ImageView) convertView
						.findViewById(R.id.game_kind);
				// 编辑状态按钮
				holder.edit_button = (ImageView) convertView
						.findViewById(R.id.edit_button);
				holder.my_sub_rl = (RelativeLayout) convertView
						.findViewById(R.id.my_sub_rl);
				holder.isNew = (ImageView) convertView.findViewById(R.id.isNew);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled cells carry the visibility set by the last bind, so each bind resets it
			// first.
			holder.game_kind.setVisibility(View.VISIBLE);
			holder.game_pop.setVisibility(View.VISIBLE);
			holder.edit_button.setVisibility(View.VISIBLE);
			if (isMySub) {
				holder.game_pop.setVisibility(View.VISIBLE);
			} else {
				holder.game_pop.setVisibility(View.GONE);
			}
			String title = null;
			String picUrl = null;
			String gameKind = "1";
			String bubbleCount = null;
			if (isMySub) {
				Strategy strategy = (Strategy) list.get(position);
				if (strategy == null) {
					return convertView;
				}
				title = strategy.getName();
				picUrl = strategy.getIconUrl();
				gameKind = strategy.getType();
				bubbleCount = strategy.getBubbleCount();
				// The count must be numeric. More than 99 shows as "99+" (for example "150"), and
				// 0 or null hides the badge.
				if (bubbleCount != null
						&& Integer.valueOf(bubbleCount) > 0) {
					if (Integer.valueOf(bubbleCount) > 99) {
						bubbleCount = "99+";
					}
					holder.game_pop.setText(bubbleCount);
				} else {
					holder.game_pop.setVisibility(View.GONE);
				}
				// The new marker shows only outside strategy mode and only for strategies that the
				// rebuild flagged.
				if (!strategyFlag && strategy.getIsNew()) {
					// new 标示
					holder.isNew.setVisibility(View.VISIBLE);
				} else {
					holder.isNew.setVisibility(View.INVISIBLE);
				}
			} else {
				GameSubscribe gameSubscribe = (GameSubscribe) list
						.get(position);
				title = gameSubscribe.getName();
				picUrl = gameSubscribe.getPicURL();
				gameKind = gameSubscribe.getKind();
				if (gameSubscribe == null) {
					return convertView;
				}
			}
			if ("1".equals(gameKind)) {
				holder.game_kind.setImageResource(R.drawable.strategy_syou);
			} else if ("2".equals(gameKind)) {
				holder.game_kind.setImageResource(R.drawable.strategy_dyou);
			} else if ("3".equals(gameKind)) {// 实现末尾的加号
				holder.game_kind.setVisibility(View.GONE);
				if (isMySub) {// 是我订阅的攻略
					holder.game_pop.setVisibility(View.GONE);
					holder.game_kind.setVisibility(View.GONE);
					holder.edit_button.setVisibility(View.GONE);
					holder.ivImage.setTargetWH(p2d(218), p2d(218));
					holder.ivImage.setImageResource(R.drawable.my_game_sub_icon);
					holder.tvTitle.setText(title);

					if (holder.game_pop.getVisibility() == View.VISIBLE) {
						holder.game_pop.setVisibility(View.GONE);
					}

					return convertView;
				}
			}

			holder.tvTitle.setText(title);
			holder.ivImage
					.setDefBitmapResID(R.drawable.my_game_sub_default_icon);
			holder.ivImage.setTargetWH(p2d(218), p2d(218));
			// The Handler is created on the thread calling getView.
			holder.ivImage.loadImage(picUrl, new Handler());

			// 编辑状态按钮
			holder.edit_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = handler.obtainMessage(MSG_UPDATE_SUB_STRATEGY);
					msg.arg1 = position;
					msg.obj = isMySub;
					handler.sendMessage(msg);
				}
			});
			if (isEditState()) {
				holder.edit_button.setVisibility(View.VISIBLE);
			} else {
				holder.edit_button.setVisibility(View.GONE);
			}

			// Hides the cell at the drop slot so that only the floating copy marks the dragged
			// item.
			if (position == dropPosition) {
				convertView.setVisibility(View.INVISIBLE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		private int p2d(int px) {
			return PhoneUtils.px2dip(context, px);
		}

		/**
		 * 显示屏上拖动改变排序
		 * 
		 * @param dragPostion
		 *            开始位置
		 * @param dropPostion
		 *            停止位置
		 */
		public void swap(int dragPostion, int dropPostion) {
			L.d("dongxt swap data, start position: " + dragPostion
					+ ", stop position: " + dropPostion);
			if (dragPostion >= 0 && dragPostion < getCount()
					&& dropPostion >= 0 && dropPostion < getCount()) {
				Collections.swap(list, dragPostion, dropPostion);
				dropPosition = dropPostion;
				notifyDataSetChanged();
				mDragPosition = dropPostion;
				mDropPosition = dropPostion;
			}
		}

		/**
		 * 拖动时将开始位置的数据移到停止位置
		 * 
		 * @param dragPostion
		 *            开始位置
		 * @param dropPostion
		 *            停止位置
		 */
		public void exchange(int dragPostion, int dropPostion) {
			L.d("dongxt Exchange data, start position: " + dragPostion
					+ ", stop position: " + dropPostion);
			if (dragPostion >= 0 && dragPostion < getCount()
					&& dropPostion >= 0 && dropPostion < getCount()) {
				Object dragObject = getItem(dragPostion);
				// Only Strategy and GameSubscribe elements are moved. Any other element leaves the
				// list as it was, but the positions below are still updated.
				if (dragObject instanceof Strategy) {
					Strategy strategy = (Strategy) getItem(dragPostion);
					if (dragPostion < list.size()) {
						list.remove(dragPostion);
					}
					list.add(dropPostion, strategy);
				} else if (dragObject instanceof GameSubscribe) {
					GameSubscribe gameSub = (GameSubscribe) getItem(dragPostion);
					if (dragPostion < list.size()) {
						list.remove(dragPostion);
					}
					list.add(dropPostion, gameSub);
				}
				dropPosition = dropPostion;
				notifyDataSetChanged();
				mDragPosition = dropPostion;
				mDropPosition = dropPostion;
			}
		}

		/**
		 * Caches the child views looked up when a cell is first inflated, so recycled cells skip
		 * findViewById.
		 */
		class ViewHolder {
			TextView tvTitle;
			ImageLoadView ivImage;
			TextView game_pop;
			ImageView game_kind;
			// 我的订阅之编辑模式
			ImageView edit_button;
			RelativeLayout my_sub_rl;
			ImageView isNew;
		}

	}

	@Override
	public void onClick(View v) {
		// Toggles edit mode, changes the button text and background, and pushes the flag to both
		// adapters; the game adapter is updated only when it was created.
		switch (v.getId()) {
		case R.id.editTv:
			BIStatistics.setEvent("我的相关-订阅游戏编辑", null);
			if (isEditState) {
				editTv.setText("编辑");
				editTv.setBackgroundResource(R.drawable.btn_orderedit_selector);
				isEditState = false;
			} else {
				isEditState = true;
				editTv.setText("完成");
				editTv.setBackgroundResource(R.drawable.btn_orderedit_finish_selector);
			}
			dragMySubAdatpter.setEditState(isEditState);
			dragMySubAdatpter.notifyDataSetChanged();
			if (isShowAll()) {
				dragGameSubAdatpter.setEditState(isEditState);
				dragGameSubAdatpter.notifyDataSetChanged();
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		L.i(TAG, "onPause");
		if (isEditState) {
			// Leaves edit mode through the same click path, so the toggle's event is logged and
			// both adapters are reset.
			editTv.performClick();
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding also resets isFromStrategyTabClick, so the next rebuild can switch the host's tab
		// again.
		if (hidden) {
			isFromStrategyTabClick = false;
			if (isEditState) {
				editTv.performClick();
			}
		}
	}

	/**
	 * Writes x and y under two tab-index keys in the strategy preferences; the callers then call
	 * initTab or backHeadPage.
	 */
	private void saveTab(int x, int y) {
		SharedPreferenceManager.write(MainApplication.context,
				"sp_name_strategy",
				"PREF_KEY_STRATEGY_TAB_INDEX_3_0", x);
		SharedPreferenceManager.write(MainApplication.context,
				"sp_name_strategy",
				"PREF_KEY_STRATEGY_TAB_SYOU_INDEX", y);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume rebuilds the strategy grid from the database without a network request.
		handler.sendEmptyMessage(MSG_LOAD_SUB_STRATEGY);
	}

	@Override
	public void onTabResume() {
		super.onTabResume();
		BIStatistics.setPage(mContext, "攻略Tab页", "攻略/订阅");

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		L.i(TAG, "onDestroyView");
		// Unregisters both observers added in onCreate.
		if (mContext != null) {
			mContext.getContentResolver().unregisterContentObserver(mObserver);
		}
		if (mOrderObserver != null) {
			mContext.getContentResolver()
					.unregisterContentObserver(mOrderObserver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored in edit mode so that delete and drag gestures open no pages. The type
		// comes from the strategy's type or the game's kind.
		if (!isEditState) {
			String type = "";
			String gameCode = "";
			String strategyId = "";
			String gameName = "";
			if (parent == mDgvMySub) {
				Strategy strategy = (Strategy) mySubSourceList.get(position);
				type = strategy.getType();
				gameCode = strategy.getGamecode();
				strategyId = strategy.getSid();
				gameName = strategy.getName();
			} else if (parent == mDgvGameSub) {
				GameSubscribe gameSub = (GameSubscribe) myGameSourceList
						.get(position);
				type = gameSub.getKind();
				gameCode = String.valueOf(gameSub.getGameCode());
				gameName = gameSub.getName();
			}

			// For the add tile, category holds the show type last read by isShowAll or isStrategy.
			// With type 2 the host StrategyMainActivity switches tabs; otherwise, only in
			// SubscibeGameActivity, the tab is saved and the head page is opened.
			if ("3".equals(type)) {// 攻略添加
				if (category == INTENT_EXTRA_SHOW_STRATEGY_VALUE) {// 攻略
					if (getActivity() instanceof StrategyMainActivity) {
						saveTab(1, INTENT_EXTRA_SHOW_STRATEGY_VALUE);
						((StrategyMainActivity) getActivity()).initTab();
					}

				} else {// 我的订阅 打开游戏攻略
					if (getActivity() instanceof SubscibeGameActivity) {
						saveTab(1, INTENT_EXTRA_SHOW_STRATEGY_VALUE);
						PageCtrl.backHeadPage(mContext, "攻略");
					}
				}
			} else {

				if (parent == mDgvMySub) {// 我订阅的攻略

					BIStatistics.setEvent("我的相关-订阅游戏攻略详情页", null);
					PageCtrl.start2StrategyActivity(mContext, strategyId,
							gameCode, gameName);

				} else if (parent == mDgvGameSub) {// 我订阅的游戏
					BIStatistics.setEvent("我的相关-订阅游戏游戏详情页", null);
					// The game's kind string is parsed as an int for the detail page, so it must
					// be numeric.
					PageCtrl.start2GameDetilPage(mContext, gameCode, gameName,
							Integer.valueOf(type));
				}

			}
		}

	}
}
