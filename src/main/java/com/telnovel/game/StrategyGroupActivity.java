/*
 * Shows the sub-menus of one strategy menu, chosen by the title, strategy id and menu id passed in
 * the launching intent. onCreate reads those extras, wires the list, title bar and empty view, and
 * then calls initData. initData builds the adapter from bubble marks stored in the database and
 * requests the second-level menu with no cache. Both the response and any cache callback go
 * through updateGroupView, which refills the adapter and keeps the parsed list in menuDatas for
 * item clicks. Leaving through the back key or the title's left button clears this menu's bubble
 * marks through DBUtil.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.adapt.StratrgyGroupAdapter;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.util.CommonUtils;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.SortPopUpWindow;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分组列表
 */
public class StrategyGroupActivity extends ScrollBaseActivity implements
		View.OnClickListener {

	private final static int TITLE_LEN = 4;// 标题显示的字数

	private GlobalTitleView mTitleView;

	private ListView dataLv = null;
	private StratrgyGroupAdapter mAdapter = null;
	private String title = "";
	private String strategyId = "";
	private String menuId = "";
	private ArrayList<StrategyMenu> menuDatas = null;
	private TextView nameTv = null;
	/**
	 * Set on the first item click, so the bubble marks are cleared and reloaded into the adapter
	 * only once per activity instance.
	 */
	private boolean isRefreshed = false;

	private ImageView leftIv;
	private ImageView rightIv;

	private RequestManager dm;

	private NormalEmptyView vEmptyView;

	protected Context mContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView();
		initViews();
		initData();
	}

	void setContentView() {
		setContentView(R.layout.activity_strategy_group);
		// getStringExtra returns null for an absent extra, so these can replace the empty-string
		// defaults with null.
		title = getIntent().getStringExtra("title");
		strategyId = getIntent().getStringExtra("strategy_id");
		menuId = getIntent().getStringExtra("strategy_menu_id");
	}

	void initViews() {
		dataLv = (ListView) findViewById(R.id.dataLv);
		dataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (!isRefreshed) {
					isRefreshed = true;
					// Updating the database alone would not redraw the visible rows, so the
					// adapter's bubble list is reloaded and redrawn.
					DBUtil.updateStrategyMenuAndChildrenBubble(
							mContext.getContentResolver(), strategyId, menuId);
					mAdapter.setmBubbleList(DBUtil.getStrategyBubbles(
							getContentResolver(), strategyId, menuId));

					mAdapter.notifyDataSetChanged();
				}

				// menuDatas is set only after a non-empty parse, and the adapter was filled from
				// that same list, so position indexes the clicked menu. The strategy id is stamped
				// on it before readyMyIntent builds the next screen from it.
				menuDatas.get(position).setStrategyId(strategyId);
				Intent intent = CommonUtils.readyMyIntent(
						StrategyGroupActivity.this, menuDatas.get(position));
				startActivity(intent);
			}
		});
		mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);
		mTitleView.setRightDiyBtnVisible(false);
		mTitleView.setRightDiyBtnTextColor(getResources().getColor(R.color.white));
		mTitleView.setMoreBtnVisible(true);
		mTitleView.setTitle(title, TITLE_LEN);
		mTitleView.setRightDiyBtnIcon(R.drawable.selector_btn_menu);
		mTitleView.setLeftDiyBtnVisible(false);
		mTitleView.setLeftDiyBtnIcon(R.drawable.icon_back_arrow_selector);
		mTitleView.setLeftDiyBtnOnClickListener(this);
		Button btn_strategy_menu = mTitleView.getRightDiyBtn();
		// The sort button is shown, registered through MainApplication.addAct and given a
		// SortPopUpWindow only when the launcher passed addsort=true.
		boolean showStrategyMenu = getIntent()
				.getBooleanExtra("addsort", false);
		if (showStrategyMenu) {
			MainApplication.addAct(this);
			btn_strategy_menu.setVisibility(View.VISIBLE);
			String menuId = getIntent().getStringExtra("strategy_menu_id");
			new SortPopUpWindow(this).create(menuId, mTitleView,
					btn_strategy_menu);
		} else {
			// 默认设置为不显示
			btn_strategy_menu.setVisibility(View.GONE);
		}

		vEmptyView = (NormalEmptyView) findViewById(R.id.emptyView);
		// Tapping the empty view retries by rebuilding the adapter and issuing the request again.
		vEmptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}

	protected void initData() {
		// The empty type is set to 1 before each load, 2 on request failure and 3 when the parse
		// yields no menus.
		vEmptyView.setEmptyType(1);
		mAdapter = new StratrgyGroupAdapter(this, DBUtil.getStrategyBubbles(
				getContentResolver(), strategyId, menuId));
		dataLv.setAdapter(mAdapter);

		dm = RequestManager.getInstance(mContext);
		requestGroupData();
	}

	public void requestGroupData() {
		RequestManager.Request request = RequestBuilder
				.getStrategySecondMenuRequest(strategyId, menuId, "0");
		dm.requestData(request, new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				updateGroupView(content);
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				vEmptyView.setEmptyType(2);
			}

			@Override
			public void onCacheLoaded(String content) {
				// Cache content is rendered exactly like a network response.
				updateGroupView(content);
			}
		}, RequestManager.CACHE_TYPE_NOCACHE);
	}

	public void updateGroupView(String content) {
		Map<String, Object> datas = StrategyParser.newInstance()
				.parseSecondPageMenu(content);
		// A null map, a missing key or an empty list takes the else branch, which leaves menuDatas
		// and the adapter contents unchanged.
		if (datas != null && datas.get("strategyMenus") != null
				&& ((ArrayList<?>) datas.get("strategyMenus")).size() > 0) {
			mAdapter.clearAll();
			menuDatas = (ArrayList<StrategyMenu>) datas.get("strategyMenus");
			mAdapter.addMoreData(menuDatas);
			vEmptyView.setVisibility(View.GONE);
		} else {
			vEmptyView.setVisibility(View.VISIBLE);
			vEmptyView.setEmptyType(3);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.global_title_left_custom_btn) {
			DBUtil.updateStrategyMenuAndChildrenBubble(
					mContext.getContentResolver(), strategyId, menuId);
			StrategyGroupActivity.this.finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The bubble marks are cleared before the default back handling finishes the activity,
		// just as the title's left button does.
		DBUtil.updateStrategyMenuAndChildrenBubble(
				mContext.getContentResolver(), strategyId, menuId);
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name is built from the title. For a title "X" it is "攻略-X分类".
		EventReporter2.onPageStart(getBaseContext(),
				"攻略-" + title + "分类", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
