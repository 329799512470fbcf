/*
 * Strategy home screen that switches three fragments in one container: subscription (0), mobile
 * (1) and client (2) games. The selected index is stored in shared preferences so onResume can
 * restore it, and onDestroy resets it to 0. On creation it shows a one-time guide image, offers to
 * import old channel subscriptions as strategy subscriptions, sends locally subscribed strategies
 * to SyncUserRequestData, and requests the message-center mark. The import response is parsed and
 * written to the database inside a Runnable given to POOL, and the outcome returns through handler
 * to close the progress dialog. onPause hides all fragments and onResume re-adds the stored tab,
 * unless setIsNeedRefresh(false) skips one pause/resume cycle.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telnovel.game.bean.Strategy;
import com.telnovel.game.fragment.StrategyDyouFragment;
import com.telnovel.game.fragment.StrategySyouFragment;
import com.telnovel.game.fragment.SubscibeGameFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.ChannelToStrategyParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.MessageCenterMarkUtil;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.StrategyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 攻略首页
 */
public class StrategyMainActivity extends ScrollBaseActivity implements
		View.OnClickListener {

	public static final int REQUESTCODE = 1000;

	private RadioGroup gameTypeRb;
	private ImageView guideImage;
	public RadioButton shouYouTab;

	private ImageView mMsgCenterMark;
	private ImageView mMy;
	
	private final int MSG_LOAD_SUCC = 0;
	private final int MSG_LOAD_FAIL = 1;
	boolean isCanScrollBack = false;

	private StrategyDialog dialoging;

	private boolean isShowGuide = false;// 是否显示过攻略订阅页的引导页

	/**
	 * When false, the next onPause keeps the fragments visible and the next onResume skips
	 * initTab; onResume then sets it back to true.
	 */
	private boolean isNeedRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initViews();
		initData();
	}

	@Override
	public boolean canScrollBack() {
		// Scroll-back stays off unless isCanScrollBack is set; only then does the base class
		// decide.
		if (isCanScrollBack) {
			return super.canScrollBack();
		} else {
			return false;
		}
	}

	void initViews() {
		setContentView(R.layout.activity_strategy_main);
		mMsgCenterMark = (ImageView) findViewById(R.id.iv_my_mark);
		mMy = (ImageView) findViewById(R.id.iv_my);
		mMy.setOnClickListener(this);
		gameTypeRb = (RadioGroup) findViewById(R.id.gameTypeRb);
		guideImage = (ImageView) findViewById(R.id.guideImage);
		shouYouTab = (RadioButton) findViewById(R.id.syouBt);
		guideImage.setOnClickListener(this);
		shouYouTab.setOnClickListener(this);
		findViewById(R.id.dyouBt).setOnClickListener(this);
		findViewById(R.id.subStrategyBt).setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(isNeedRefresh) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (mSFragment != null) {
				ft.hide(mSFragment);
			}

			if (mDFragment != null) {
				ft.hide(mDFragment);
			}

			if (mSGFragment != null) {
				ft.hide(mSGFragment);
			}

			// commitAllowingStateLoss avoids the exception a plain commit throws once the
			// activity's state has been saved.
			ft.commitAllowingStateLoss();
		}
	}
	
	public void setIsNeedRefresh(boolean isNeedRefresh) {
		this.isNeedRefresh = isNeedRefresh;
	}
	
	public boolean getIsNeedRefresh(boolean isNeedRefresh){
		return this.isNeedRefresh;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		if(isNeedRefresh) {
			initTab();
		} else {
			isNeedRefresh = true;
		}
		MessageCenterMarkUtil.updateMsgCenterMark(messageMarkCallback);
	}

	public void initTab() {
		// The stored index defaults to 0, the subscription tab. Any value other than 0, 1 or 2
		// checks no button, and addFragment then only writes the index back.
		int index = SharedPreferenceManager.read(MainApplication.context,
				"sp_name_strategy",
				"PREF_KEY_STRATEGY_TAB_INDEX_3_0", 0);
		if (index == 0) {
			gameTypeRb.check(R.id.subStrategyBt);
		} else if (index == 1) {
			gameTypeRb.check(R.id.syouBt);
		} else if (index == 2) {
			gameTypeRb.check(R.id.dyouBt);
		}
		addFragment(index);
	}

	void initData() {
		// This local shadows the field. The stored flag records that the guide was fully
		// dismissed, while the field only tracks which guide image is showing in this session.
		boolean isShowGuide = SharedPreferenceManager.read(
				MainApplication.context, "sp_name_strategy",
				"PREF_KEY_STRATEGY_SHOW_SUBSCIBEGUIDE", false);
		if (!isShowGuide) {
			guideImage.setVisibility(View.VISIBLE);
		} else {
			guideImage.setImageDrawable(null);
		}
		loadChannelToStrategy();
		loadStrategyToOrderGame();
		MessageCenterMarkUtil
				.requestMessageCenterMark(
						getApplicationContext(),
						messageMarkCallback);
	}

	private StrategySyouFragment mSFragment = null;

	private StrategyDyouFragment mDFragment = null;

	// 攻略订阅列表
	private SubscibeGameFragment mSGFragment = null;

	/**
	 * The subscription fragment is only hidden when another tab is chosen, so it is kept. The
	 * mobile and client fragments are removed and nulled when left, so they are rebuilt on their
	 * next visit. For example, going from tab 1 to tab 2 hides mSGFragment, removes mSFragment and
	 * sets it to null, then adds a new mDFragment.
	 */
	public void addFragment(int type) {
		// 记录当前选中的tab
		SharedPreferenceManager.write(MainApplication.context,
				"sp_name_strategy",
				"PREF_KEY_STRATEGY_TAB_INDEX_3_0", type);
		// 筛选类型 0表示订阅..1手游,2端游...
		if (type == 0) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// A new subscription fragment removes both other fragments before it is added. The
			// catch nulls it again, so a failed add is retried on the next call.
			if (mSGFragment == null) {
				mSGFragment = new SubscibeGameFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("show_type", 2);
				mSGFragment.setArguments(bundle);
				try {
					if (mSFragment != null) {
						ft.remove(mSFragment);
						mSFragment = null;
					}
					if (mDFragment != null) {
						ft.remove(mDFragment);
						mDFragment = null;
					}
					ft.add(R.id.content_pager_news, mSGFragment)
							.commitAllowingStateLoss();
				} catch (Exception e) {
					mSGFragment = null;
				}
			} else {
				if (mSFragment != null) {
					ft.remove(mSFragment);
					mSFragment = null;
				}
				if (mDFragment != null) {
					ft.remove(mDFragment);
					mDFragment = null;
				}
				ft.show(mSGFragment).commitAllowingStateLoss();
			}
			BIStatistics.setEvent("2级Tab-攻略订阅", null);
		} else if (type == 1) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (mSFragment == null) {
				mSFragment = new StrategySyouFragment();
				try {
					if (mSGFragment != null) {
						ft.hide(mSGFragment);
					}
					if (mDFragment != null) {
						ft.remove(mDFragment);
						mDFragment = null;
					}
					ft.add(R.id.content_pager_news, mSFragment)
							.commitAllowingStateLoss();
				} catch (Exception e) {
					mSFragment = null;
				}
			} else {
				if (mSGFragment != null) {
					ft.hide(mSGFragment);
				}
				if (mDFragment != null) {
					ft.remove(mDFragment);
					mDFragment = null;
				}
				ft.show(mSFragment).commitAllowingStateLoss();

				// An existing mobile fragment gets its inner tab restored from the stored index,
				// which defaults to 0.
				int index = SharedPreferenceManager.read(
						MainApplication.context, "sp_name_strategy",
						"PREF_KEY_STRATEGY_TAB_SYOU_INDEX", 0);
				mSFragment.chooseTab(index);
			}
			BIStatistics.setEvent("2级Tab-攻略手游", null);
		} else if (type == 2) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (mDFragment == null) {
				mDFragment = new StrategyDyouFragment();
				try {
					if (mSGFragment != null) {
						ft.hide(mSGFragment);
					}
					if (mSFragment != null) {
						ft.remove(mSFragment);
						mSFragment = null;
					}

					ft.add(R.id.content_pager_news, mDFragment)
							.commitAllowingStateLoss();
				} catch (Exception e) {
					mDFragment = null;
				}

			} else {
				if (mSGFragment != null) {
					ft.hide(mSGFragment);
				}
				if (mSFragment != null) {
					ft.remove(mSFragment);
					mSFragment = null;
				}
				ft.show(mDFragment).commitAllowingStateLoss();
			}
			BIStatistics.setEvent("2级Tab-攻略端游", null);
		}
	}

	public int getTitleHeight() {
		return gameTypeRb.getHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 编辑状态下先交给订阅列表处理touch事件
		if (mSGFragment != null && mSGFragment.isEditState) {
			// While the subscription list is in edit state it sees each touch first; if it
			// consumes the touch, the activity's normal dispatch is skipped.
			if (mSGFragment.dispatchTouchEvent(ev)) {
				return true;
			} else {
				return super.dispatchTouchEvent(ev);
			}
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时复位为默认tab index
		SharedPreferenceManager.write(MainApplication.context,
				"sp_name_strategy",
				"PREF_KEY_STRATEGY_TAB_INDEX_3_0", 0);
		SharedPreferenceManager.write(MainApplication.context,
				"sp_name_strategy",
				"PREF_KEY_STRATEGY_TAB_SYOU_INDEX", 0);
		SharedPreferenceManager.write(MainApplication.context,
				"sp_name_strategy",
				"PREF_KEY_STRATEGY_TAB_DYOU_INDEX", 0);
	}

	/**
	 * 请求频道转攻略
	 */
	public void loadChannelToStrategy() {
		Set<Long> channelIds = DBUtil.getSubscribeIds(mContext
				.getContentResolver());
		// A null or empty set of old channel subscriptions shows no import prompt.
		if (null == channelIds || 0 >= channelIds.size()) {
			return;
		}

		// OK starts the import, and Cancel discards the old subscriptions through rmOldSubscribe.
		StrategyDialog dialog = StrategyDialog.createImportDialog(mContext,
				new StrategyDialog.ImportDialogCallBack() {

					@Override
					public void OkClick() {
						sureClick();
					}

					@Override
					public void CancelClick() {
						DBUtil.rmOldSubscribe(mContext);
					}
				});

		dialog.show();
	}

	public void sureClick() {
		// The ids are read again at click time, so a retry from the failure dialog sends the
		// current set.
		Set<Long> channelIds = DBUtil.getSubscribeIds(mContext
				.getContentResolver());
		RequestManager.Request req = RequestBuilder.getChannelToStrategy(channelIds);
		RequestManager.DataLoadListener loadChannelToStrategy = new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// isFromCache is always false here, so msg.obj is left unset.
				sendMessage(false, content);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				handler.sendEmptyMessage(MSG_LOAD_FAIL);
			}

			@Override
			public void onCacheLoaded(String content) {
			}

			private void sendMessage(final boolean isFromCache,
					final String content) {
				// Parsing and the database writes run inside a Runnable passed to POOL. The result
				// is posted to handler, which was created with the activity and handles it on that
				// thread's looper.
				POOL.execute(new Runnable() {
					@Override
					public void run() {
						Message msg = handler.obtainMessage();
						if (isFromCache) {
							msg.obj = "cache";
						}
						try {
							ChannelToStrategyParser strategyParse = new ChannelToStrategyParser(
									content);
							List<Strategy> strategys = strategyParse
									.getStrategys();
							// A null strategy list skips the database writes but is still reported
							// as success.
							if (null != strategys) {
								DBUtil.addSubscribeStrategyList(mContext,
										strategys, false);
								DBUtil.rmOldSubscribe(mContext);
							}
							msg.what = MSG_LOAD_SUCC;
						} catch (Exception e) {
							msg.what = MSG_LOAD_FAIL;
						} finally {
							handler.sendMessage(msg);
						}
					}
				});
			}
		};

		RequestManager.getInstance(mContext).requestData(req,
				loadChannelToStrategy, RequestManager.CACHE_TYPE_NOCACHE);

		// dialoging is kept in a field so the handler can dismiss it when either outcome arrives.
		// Its Cancel discards the old subscriptions, and its OK does nothing.
		dialoging = StrategyDialog.createImportIngDialog(mContext,
				new StrategyDialog.ImportDialogCallBack() {

					@Override
					public void OkClick() {

					}

					@Override
					public void CancelClick() {
						DBUtil.rmOldSubscribe(mContext);
					}
				});

		dialoging.show();
	}

	/**
	 * 引导订阅信息到订阅热游
	 */
	public void loadStrategyToOrderGame() {
		List<Strategy> mStrategys = DBUtil.getSubscribeStrategys(mContext
				.getContentResolver());
		// Each subscribed strategy becomes a map with name, gameCode and type, and they are sent
		// together as STRATEGY_GAME entries.
		if (mStrategys != null && mStrategys.size() > 0) {
			SyncUserRequestData mUserRequest = new SyncUserRequestData(
					mContext);
			List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();
			for (Strategy bean : mStrategys) {
				Map<String, String> strategyData = new HashMap<String, String>();
				strategyData.put("name",
						bean.getName());
				strategyData.put(
						"gameCode",
						bean.getGamecode());
				strategyData.put("type",
						bean.getType());
				mDatas.add(strategyData);

			}
			mUserRequest.updateSubscribeGame(mContext,
					SyncUserRequestData.GameType.STRATEGY_GAME, mDatas, true);
		}
	}

	/**
	 * 消息中心红点标记回调
	 */
	MessageCenterMarkUtil.MarkStatusCallback messageMarkCallback = new MessageCenterMarkUtil.MarkStatusCallback() {

		@Override
		public void updateMsgCenterMark(int visibility) {
			mMsgCenterMark.setVisibility(visibility);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my:
			PageCtrl.start2MyPage(this);
			break;
		case R.id.guideImage:
			// The first tap swaps in the second guide image. The second tap hides the guide and
			// stores the flag, so initData clears the image on later launches.
			if (!isShowGuide) {
				guideImage.setImageResource(R.drawable.subscibe_guide2);
				isShowGuide = true;
			} else {
				guideImage.setVisibility(View.GONE);
				guideImage.setImageDrawable(null);
				SharedPreferenceManager.write(MainApplication.context,
						"sp_name_strategy",
						"PREF_KEY_STRATEGY_SHOW_SUBSCIBEGUIDE", true);
			}
			break;
		case R.id.subStrategyBt:
			addFragment(0);
			// After addFragment(0), mSGFragment can still be null if its add threw, hence the
			// check.
			if (mSGFragment != null) {
				mSGFragment.isFromStrategyTabClick = true;
			}
			break;
		case R.id.syouBt:
			addFragment(1);
			break;
		case R.id.dyouBt:
			addFragment(2);
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Both outcomes dismiss the progress dialog. A failure then offers a retry dialog
			// whose OK reruns sureClick and whose Cancel discards the old subscriptions.
			switch (msg.what) {
			case MSG_LOAD_SUCC:
				if (dialoging != null) {
					dialoging.dismiss();
				}
				UIHelper.showImportSuccToast(mContext);
				break;

			case MSG_LOAD_FAIL:
				if (dialoging != null) {
					dialoging.dismiss();
				}
				final StrategyDialog dialogretry = StrategyDialog
						.createImportRetryDialog(mContext,
								new StrategyDialog.ImportDialogCallBack() {

									@Override
									public void OkClick() {
										sureClick();
									}

									@Override
									public void CancelClick() {
										DBUtil.rmOldSubscribe(mContext);
									}
								});
				dialogretry.show();
				break;
			default:
				break;
			}
		};
	};
}
