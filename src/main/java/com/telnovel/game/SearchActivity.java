/*
 * Runs the search screen: the user types a keyword or taps a hot-word chip, and the keyword is
 * added to a comma-joined history in shared preferences, logged as an analytics event and handed
 * to PageCtrl with the category from the launching intent. Suggestions come from three sources,
 * each loaded on the POOL executor: stored history (reloaded on every onResume), a local words
 * file, and hot words fetched over the network unless the category is STRATEGY_INSIDE. Each worker
 * posts a message to handler, which feeds the shared DictWordAdapter on the main thread and, for
 * hot words, rebuilds rows of chips in mKeywordsLayout. init must call initViews before initData
 * and initListener, because both use actv_dict.
 */
package com.telnovel.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.ui.adapter.DictWordAdapter;
import com.telnovel.game.bean.HotWord;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.RequestManager.DataLoadListener;
import com.telnovel.game.net.RequestManager.Request;
import com.telnovel.game.parse.api.HotWordParser;
import com.telnovel.game.search.SearchTools;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DisplayUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.FileUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SearchActivity extends ScrollBaseActivity implements OnClickListener {

	private static final String TAG = "SearchActivity";
	/**
	 * Set from the SEARCH_CATEGORY intent extra and null when that extra is absent; passed
	 * unchanged to the hot-word request and to every results page.
	 */
	public String searchCategory;

	
	/** 搜索的策略类型 -- 游戏分类下的策略 */
	public static final String STRATEGY_INSIDE = "strategy_side";
	
	/** 搜索的类型 -- 游戏 */
	public static final String GAME = "game";

	/** 搜索的类型--新闻 */
	public static final String NEWS = "news";

	/** 搜索的类型--广场 */
	public static final String SQUARE = "strategy";

	/** 搜索的类型--策略 */
	public static final String STRATEGY = "strategy";

	/** 搜索的类型--视频 */
	public static final String VIDEO = "video";

	
	/** 礼包 */
	public static final String GIFT = "gift";
	
	/** 策略的游戏code */
	public String gameCode = "";

	private AutoCompleteTextView actv_dict;
	private ImageView iv_clear;
	public DictWordAdapter dict_adapter;
	/**
	 * Compared with the submitted keyword in TCAgentSearch to choose which analytics event fires.
	 */
	private String defaultKeyWord;

	/**
	 * REFRESH codes carry hot-word results, HISTORY codes stored history and DICT codes the local
	 * words file; each failure code is handled as a no-op, so the adapter keeps its previous data.
	 */
	private final int MSG_REFRESH_SUCC = 0;
	private final int MSG_REFRESH_FAIL = 1;
	private final int MSG_HISTORY_SUCC = 10;
	private final int MSG_HISTORY_FAIL = 11;
	private final int MSG_DICT_SUCC = 20;
	private final int MSG_DICT_FAIL = 21;

	/**
	 * Written on a POOL thread and read in handleMessage once MSG_HISTORY_SUCC arrives; null when
	 * no history is stored.
	 */
	private String[] historyList;

	private List<String> dictList = new ArrayList<String>();
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch the adapter and views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_FAIL:
				break;
			case MSG_HISTORY_SUCC:
				dict_adapter.setHistoryData(historyList);
				break;
			case MSG_HISTORY_FAIL:
				break;
			case MSG_DICT_SUCC:
				dict_adapter.setDictData(dictList);
				break;
			case MSG_DICT_FAIL:
				break;

			// msg.obj holds the parsed list; when it is null, both the adapter's hot words and the
			// chip rows stay as they were.
			case MSG_REFRESH_SUCC:
				List<String> keyList = new ArrayList<String>();
				@SuppressWarnings("unchecked")
				List<HotWord> keywords = (List<HotWord>) msg.obj;
				if (keywords != null) {
					for (HotWord hotWord : keywords) {
						keyList.add(hotWord.getWord());
					}
					dict_adapter.setHotWordsData(keyList);

					// Results can arrive more than once (from cache and from network);
					// initSearchKeywordsView clears the layout first, so each delivery replaces
					// the chips instead of appending to them.
					initSearchKeywordsView(mKeywordsLayout, keywords);
				}
			}
		}
	};

	private InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search);

		init();
	}

	private void init() {
		initExtras();
		initViews();
		initData();
		initListener();


		// Assigned after the listeners are registered, which works because the key listener reads
		// it only when an Enter key event arrives later.
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (actv_dict != null) {
			actv_dict.requestFocus();
		}
	}

	private void initExtras() {
		// Header,前一页面具体分类调用搜索框所需数据
		Intent mIntent = getIntent();
		String type = mIntent.getStringExtra(SEARCH_CATEGORY);
		searchCategory = type;

		// getStringExtra gives null when the extra is missing, replacing the "" default;
		// click2Search tests it with TextUtils.isEmpty, so null and empty behave alike.
		gameCode = mIntent.getStringExtra("game_code");
	}

	// 初始化视图
	public void initViews() {
		actv_dict = (AutoCompleteTextView) findViewById(R.id.actv_keyword);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		mKeywordsLayout = (LinearLayout) findViewById(R.id.ll_keywordlist);
	}

	// 初始化数据，加载热词
	public void initData() {
		actv_dict.setText("");
		dict_adapter = new DictWordAdapter(SearchActivity.this, actv_dict, -1);
		actv_dict.setAdapter(dict_adapter);
		actv_dict.setDropDownBackgroundResource(R.drawable.bg_search_popup);
		// Makes the suggestion drop-down as wide as the screen instead of as wide as the text box.
		actv_dict.setDropDownWidth(
				MainApplication.screenWidth);

		readDictList();
		// Strategy-internal searches get no network hot words, so only history and file
		// suggestions appear.
		if (!STRATEGY_INSIDE.equals(searchCategory)) {
			loadKeyWords();
		}


	}

	// 处理按钮和链接点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 返回
			finish();
			break;
		case R.id.iv_clear: // 清除
			actv_dict.setText("");
			break;
		case R.id.bt_search: // 搜索
			click2Search();
			break;
		}
	}

	// 初始化事件监听器
	private void initListener() {
		actv_dict.setThreshold(1);// 输入1个字符的时候就触发筛选功能
		// AutoCompleteTextView puts the chosen suggestion into the box before calling this, so
		// click2Search reads the selected text.
		actv_dict.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				click2Search();
			}
		});


		// 添加文本改变监听器
		actv_dict.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}


			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon shows only while there is text to clear.
				if (TextUtils.isEmpty(s)) {
					findViewById(R.id.iv_clear).setVisibility(View.GONE);
				} else {
					findViewById(R.id.iv_clear).setVisibility(View.VISIBLE);
				}
			}

		});

		actv_dict.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Restores black text, the same colour a hot-chip click sets.
					actv_dict.setTextColor(getResources().getColor(R.color.black));

					// 输入框为空且下拉框未显示时，展示下拉框
					if ((actv_dict.getText() != null && actv_dict.getText().length() != 0)
							|| actv_dict.isPopupShowing()) {
					} else {
						actv_dict.showDropDown();
					}
					break;
				default:
					break;
				}
				// Returning false lets the view still handle the touch, so focus and cursor
				// placement work as usual.
				return false;
			}
		});

		// Limits input to 40 width units, where ASCII counts 1 and any other character 2: for
		// example, existing "abc" (3) plus pasted "搜索" (4) gives 7, which is accepted. An insert
		// that would pass 40 is dropped whole, not cut short, and the whole current text is
		// counted, including any selected span the insert would replace.
		actv_dict.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				double destlen = getTextNumberCount(dest.toString());
				double sourcelen = getTextNumberCount(source.toString());
				if (40 - destlen - sourcelen >= 0)
					return source;
				else
					return "";
			}
		} });

		actv_dict.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// 按下与抬起都会回调，只在按下时搜索一次
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						// Hides the soft keyboard through the window token of the view that has
						// focus.
						manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						click2Search();
					}
					// Consuming both the down and up Enter events keeps the view from handling
					// Enter itself.
					return true;
				} else {
					return false;
				}
			}
		});
	}

	// 跳转搜索结果界面
	private void click2Search() {
		// Trimmed, so input of only spaces counts as empty and shows the toast.
		String keyword = actv_dict.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			// 输入为空，显示提示
			UIHelper.toast(getApplicationContext(), getString(R.string.search_null));
		} else {
			// History is saved before leaving, so readHistoryWords in the next onResume already
			// includes this keyword.
			saveHistory(keyword);// 保存起历史
			TCAgentSearch(keyword);
			actv_dict.clearFocus();
			// gameCode is passed only for strategy-internal searches that have a code; every other
			// search passes null.
			if (STRATEGY_INSIDE.equals(searchCategory) && !TextUtils.isEmpty(gameCode)) {
				// 策略内部搜索
				PageCtrl.start2SearchResultPage(this, false, keyword, searchCategory, gameCode);
			} else {
				PageCtrl.start2SearchResultPage(this, false, keyword, searchCategory, null);
			}
		}

	}

	/**
	 * Returns a display width for text: characters with codes 1 to 126 count 1 each and all
	 * others, including 0, 127 and each half of a surrogate pair, count 2. For example, "ab中"
	 * gives 1 + 1 + 2 = 4; the total is always a whole number, so the rounding does not change it.
	 */
	private double getTextNumberCount(String textContent) {
		int len = textContent.length();
		double doublecount = 0;
		for (int i = 0; i < len; i++) {
			int temp = textContent.charAt(i);
			if (temp > 0 && temp < 127) {
				doublecount = doublecount + 1;
			} else {
				doublecount = doublecount + 2;
			}
		}
		return Math.round(doublecount);
	}

	private void readHistoryWords() {
		// Reads preferences on the POOL executor, then signals the handler, which gives
		// historyList to the adapter.
		POOL.execute(new Runnable() {

			@Override
			public void run() {
				historyList = readHistory();
				handler.sendEmptyMessage(MSG_HISTORY_SUCC);
			}
		});
	}

	private void readDictList() {
		POOL.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// If reading this external-storage file throws anything, the DICT_FAIL message
					// leaves the adapter's file suggestions unchanged.
					String path = Environment.getExternalStorageDirectory() + "/17173/hotwords/words.txt";
					File file = new File(path);
					dictList = FileUtil.readHotWords(file);
					Log.i("hotwords", "size:" + dictList.size() + ",热词：" + dictList.toString());
					handler.sendEmptyMessage(MSG_DICT_SUCC);
				} catch (Exception e) {
					handler.sendEmptyMessage(MSG_DICT_FAIL);
				}

			}
		});
	}

	// 加载搜索关键字
	private void loadKeyWords() {

		Request request = RequestBuilder.getHotWordRequest(searchCategory);
		// Network-first: onCacheLoaded and onSuccess share one parse path, so cached and fresh
		// content render the same way.
		RequestManager.getInstance(getApplicationContext()).requestData(request, new DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, final String content) {
				// Parsing runs on the pool, and only the resulting list goes to the handler, 50 ms
				// later.
				POOL.execute(new Runnable() {

					@Override
					public void run() {
						try {
							HotWordParser parser = new HotWordParser(content);
							List<HotWord> keywords = parser.getKeywords();
							Message msg = handler.obtainMessage();
							msg.what = MSG_REFRESH_SUCC;
							msg.obj = keywords;
							handler.sendMessageDelayed(msg, 50);

						} catch (Exception e) {
							handler.sendEmptyMessage(MSG_REFRESH_FAIL);
						}
					}
				});
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				// A failed request leaves whatever chips and hot words were already shown.
				handler.sendEmptyMessage(MSG_REFRESH_FAIL);
			}

			@Override
			public void onCacheLoaded(final String content) {

				POOL.execute(new Runnable() {

					@Override
					public void run() {
						try {
							HotWordParser parser = new HotWordParser(content);
							List<HotWord> keywords = parser.getKeywords();
							Message msg = handler.obtainMessage();
							msg.what = MSG_REFRESH_SUCC;
							msg.obj = keywords;
							handler.sendMessageDelayed(msg, 50);
						} catch (Exception e) {
							handler.sendEmptyMessage(MSG_REFRESH_FAIL);
						}
					}
				});

			}
		}, RequestManager.CACHE_TYPE_NETWORK_FIRST);
	}

	/**
	 * Read once, when the class is first loaded; for example, a screen 1080 wide gives side
	 * margins of 36 px.
	 */
	private static final int MARGIN_TOP_BOTTOM = MainApplication.screenHight / 70;
	private static final int MARGIN_LEFT_RIGHT = MainApplication.screenWidth / 30;
	/**
	 * Padding is converted from dp so chips keep the same physical size across screen densities.
	 */
	private final int PADING_TOP_BOTTOM = DisplayUtil.dip2px(11, MainApplication.displayMetrices.density);
	private final int PADING_LEFT_RIGHT = DisplayUtil.dip2px(15, MainApplication.displayMetrices.density);

	@SuppressLint("ResourceAsColor")
	private TextView createTextView(final String text, boolean isAd) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = MARGIN_LEFT_RIGHT;
		lp.rightMargin = MARGIN_LEFT_RIGHT;
		lp.topMargin = MARGIN_TOP_BOTTOM;
		lp.bottomMargin = MARGIN_TOP_BOTTOM;

		final TextView view = new TextView(getApplicationContext());
		view.setText(text);
		view.setTextColor(getResources().getColor(R.color.search_txt_hot_normal));
		view.setLayoutParams(lp);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setFocusableInTouchMode(false);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine();
		if (isAd) {
			view.setTextColor(getResources().getColor(R.color.search_txt_hot_light));
			view.setBackgroundResource(R.drawable.search_bg_hot);
		} else {
			view.setBackgroundResource(R.drawable.search_bg_normal);
		}
		// 上下左右
		view.setPadding(PADING_LEFT_RIGHT, PADING_TOP_BOTTOM, PADING_LEFT_RIGHT, PADING_TOP_BOTTOM);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String key = view.getText().toString().trim();

				if (!TextUtils.isEmpty(key)) {
					actv_dict.setTextColor(getResources().getColor(R.color.black));
					actv_dict.clearFocus();
					saveHistory(key);
					TCAgentHotSearch(key);
					PageCtrl.start2SearchResultPage(SearchActivity.this, false, key, searchCategory, null);
					actv_dict.setText(key);
				}
			}
		});
		return view;
	}

	private LinearLayout mKeywordsLayout;

	// 将热词加入到热词展示结构下
	private void initSearchKeywordsView(ViewGroup viewGroup, List<HotWord> keywords) {
		viewGroup.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final int displayWidth = MainApplication.screenWidth;
		LinearLayout rowLayout = null;
		float rowWidth = 0;
		float textWidth;
		int line = 0;
		for (int i = 0, length = keywords.size(); i < length; i++) {
			String text = keywords.get(i).getWord();
			TextView keywordView = createTextView(text, keywords.get(i).getIsAd());
			textWidth = keywordView.getPaint().measureText(text) + PADING_LEFT_RIGHT * 2 + MARGIN_LEFT_RIGHT * 2;
			int pre_rowWidth = (int) rowWidth;
			rowWidth += textWidth; // 累积rowWidth
			if (rowLayout == null || rowWidth > displayWidth) {
				if (rowLayout != null) {
					int min = (displayWidth - pre_rowWidth) / 5;
					int max = (displayWidth - pre_rowWidth) * 3 / 5;
					L.i("initSearchKeywordsView", "max" + max + "min" + min);
					// When max is not positive, the bound becomes 1, so nextInt still gets a valid
					// bound.
					int shiftRight = new Random().nextInt(max - min + min <= 0 ? 1 : max - min) + min;
					if (line % 2 == 0) {
						rowLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
						rowLayout.setPadding(shiftRight, 0, 0, 0);
					} else {
						rowLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						rowLayout.setPadding(0, 0, shiftRight, 0);
					}
					line++;
				}
				// The chip that caused the wrap becomes the first width of the new row; a chip
				// wider than the screen gets a row to itself.
				rowWidth = textWidth; // 初始化rowWidth
				rowLayout = getHorizontalLinearLayout(lp);
				viewGroup.addView(rowLayout);
			}
			rowLayout.addView(keywordView);
		}

	}

	/**
	 * Each new row gets a fade layout animation that plays when its children are first laid out.
	 */
	private LinearLayout getHorizontalLinearLayout(ViewGroup.LayoutParams lp) {
		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);
		// 加载启动动画
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade);
		LayoutAnimationController lac = new LayoutAnimationController(animation);

		// 0是正常顺序，1是反向顺序，2是随机顺序
		lac.setOrder(2);
		lac.setDelay(0.5f);// 子控件间延迟为动画时长的一半
		layout.setLayoutAnimation(lac);// 设置布局动画
		return layout;
	}

	public static final String SEARCH_CATEGORY = "search_category";

	/** 打开搜索页，category 为搜索分类 */
	public static void startPage(Context from, String category) {
		PageCtrl.start2SearchPage(from, category);
	}

	/** 打开新闻搜索页，finish 为 true 时关闭来源页 */
	public static void startPage(Context from, boolean finish) {
		Bundle data = new Bundle();
		data.putString(SEARCH_CATEGORY, NEWS);
		PageCtrl.start(from, SearchActivity.class, finish, null, data);
	}

	/*
	 * 保存历史
	 */
	private void saveHistory(String history_word) {
		String text = history_word;
		String longhistory = SharedPreferenceManager.read(this, "cyou_pref", "history", "");
		String newhistory = SearchTools.refreshHistory(longhistory, text);
		SharedPreferenceManager.write(this, "cyou_pref", "history", newhistory);
	}

	private String[] readHistory() {
		String longhistory = SharedPreferenceManager.read(this, "cyou_pref", "history", "");
		if (TextUtils.isEmpty(longhistory))
			return null;

		// Splitting on commas means a stored keyword that itself contains a comma comes back as
		// separate entries.
		return longhistory.split(",");
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		//添加埋点
		EventReporter2.onPageStart(this, "搜索热词页", null);
		
		
		// Reloaded on each resume, so a keyword searched from the results page shows up after
		// returning.
		readHistoryWords();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
		
	}
	
	
	/**
	 * Uses a different event name and parameter key depending on whether the keyword equals
	 * defaultKeyWord.
	 */
	private void TCAgentSearch(String keyword) {
		if (keyword.equals(defaultKeyWord)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("框内的默认词", keyword);
			BIStatistics.setEvent("搜索关键词-默认词", params);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("输入的关键字", keyword);
			BIStatistics.setEvent("搜索关键词-搜索关键字", params);
		}
	}
	
	//搜索关键词-热词搜索
	private void TCAgentHotSearch(String keyword) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("点选的热词", keyword);
		BIStatistics.setEvent("搜索关键词-热词搜索", params);
	}
}
