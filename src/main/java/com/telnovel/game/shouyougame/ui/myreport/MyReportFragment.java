/*
 * Fetches the player report for the current mark and draws avatar, style text, style bubbles and a
 * tappable list of games. createContentView binds the views once; handleLoadNewData starts the
 * getMyReport request; handleReceiveResult stores the model and passes share text and avatar to
 * the host activity; notifyDataSetChanged rebuilds the screen from the model. Loading views come
 * from SYLoadviewHelper and toast texts from getToastInfo.
 */
package com.telnovel.game.shouyougame.ui.myreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.ALoadableFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.MyReportModel;
import com.telnovel.game.shouyougame.bean.MyreportMyGameModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.MyReportTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.MyReportGameTypeView;
import com.telnovel.game.view.ImageLoadView;

/**
 * 我的报告：把本机装的游戏交给服务器分析，显示玩家风格（头像、评语）、各风格气泡和已装的游戏
 */
@SuppressLint("ValidFragment")
public class MyReportFragment extends ALoadableFragment<View> {

	private ServerWrapper serverWrapper;
	/**
	 * Stays null until a successful reply for the current mark; isLoadableEmptyData and
	 * notifyDataSetChanged key off it.
	 */
	private MyReportModel reportModel;

	/**
	 * Bound in createContentView; notifyDataSetChanged returns early while contentView is still
	 * null.
	 */
	private ImageLoadView avatarView;
	private TextView contentView;
	private MyReportGameTypeView gameTypeView;
	private LinearLayout gameListLayout;
	private TextView gameCountView;

	public MyReportFragment(Context context) {
		super(context);
		serverWrapper = new ServerWrapper(context);
	}

	@Override
	protected View createContentView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.myreport_fragment, null);
		avatarView = (ImageLoadView) view.findViewById(R.id.myreport_avatar);
		contentView = (TextView) view.findViewById(R.id.myreport_content);
		gameTypeView = (MyReportGameTypeView) view.findViewById(R.id.myreport_type_view);
		gameListLayout = (LinearLayout) view.findViewById(R.id.myreport_game_list);
		gameCountView = (TextView) view.findViewById(R.id.myreport_game_count);
		return view;
	}

	@Override
	protected void handleLoadNewData(ATaskMark taskMark) {
		if (taskMark instanceof MyReportTaskMark) {
			// The proxy is kept in taskOperationList; other mark types start no request.
			TaskOperationProxy proxy = serverWrapper.getMyReport(this, (MyReportTaskMark) taskMark);
			taskOperationList.add(proxy);
		}
	}

	@Override
	protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception e) {
		// Accepted only for the current mark, task status 0 and a non-null result; otherwise the
		// previous model stays. The result is cast to MyReportModel.
		if (taskMark == mTaskMark && taskMark.getTaskStatus() == 0 && result != null) {
			reportModel = (MyReportModel) result;
			// Share content is pushed only when the host is a MyReportActivity; other hosts just
			// show the report.
			if (getActivity() instanceof MyReportActivity) {
				((MyReportActivity) getActivity()).setShareContent(reportModel.getMyGameTypeContent(),
						reportModel.getMyGameTypeAvatar());
			}
		}
	}

	@Override
	protected boolean isLoadableEmptyData() {
		return reportModel == null;
	}

	@Override
	protected void notifyDataSetChanged() {
		if (reportModel == null || contentView == null) {
			return;
		}
		avatarView.setDefBitmapResID(R.drawable.def_gray_small);
		avatarView.loadImage(reportModel.getMyGameTypeAvatar());
		contentView.setText(reportModel.getMyGameTypeContent());
		gameTypeView.loadData(reportModel.getMyGameTypeList());
		// Rows are cleared before rebuilding so a repeated refresh does not duplicate games; the
		// count label is filled with the list size, e.g. 3 games give 3.
		gameListLayout.removeAllViews();
		gameCountView.setText(getString(R.string.games_myreport_count, reportModel.getMyGameList().size()));
		for (final MyreportMyGameModel game : reportModel.getMyGameList()) {
			View item = LayoutInflater.from(context).inflate(R.layout.myreport_game_item, gameListLayout, false);
			ImageLoadView icon = (ImageLoadView) item.findViewById(R.id.myreport_game_icon);
			icon.setDefBitmapResID(R.drawable.def_gray_small);
			icon.loadImage(game.getPic());
			((TextView) item.findViewById(R.id.myreport_game_name)).setText(game.getGameName());
			((TextView) item.findViewById(R.id.myreport_game_type)).setText(game.getCategoryName());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rows whose game id is 0 ignore taps instead of opening a detail page.
					if (game.getGameId() != 0) {
						PageCtrl.startGameDetailPage(getActivity(), game.getGameId());
					}
				}
			});
			gameListLayout.addView(item);
		}
	}

	@Override
	protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout layout, View content) {
		// Supplies SYLoadviewHelper as the loading and error view helper for this page.
		return new SYLoadviewHelper(context, layout, content, this);
	}

	@Override
	protected String getToastInfo(int toastType) {
		// Maps each toast type code to a string resource; any other code returns an empty string.
		switch (toastType) {
		case 300:
			return getString(R.string.refresh_succ);
		case 301:
			return getString(R.string.refresh_fail2);
		case 302:
			return getString(R.string.load_fail);
		case 303:
			return getString(R.string.load_end);
		case 304:
			return getString(R.string.refresh_fail_404);
		case 305:
			return getString(R.string.video_player_error_server_access_fail);
		case 306:
			return getString(R.string.no_net);
		default:
			return "";
		}
	}
}
