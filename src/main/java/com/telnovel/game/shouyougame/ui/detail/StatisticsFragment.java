/*
 * Loads one game's detail through the loadable-fragment cycle and shows download, follower and
 * comment counts and score as lines in one centered TextView. handleLoadNewData starts the request
 * for a GameTaskMark, handleReceiveResult keeps the model only for the current mark,
 * isLoadableEmptyData reports empty until a model arrives, and notifyDataSetChanged writes the
 * text.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.telnovel.game.shouyougame.bean.GameDetailModel;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.ALoadableFragment;

/**
 * 游戏详情(旧版)的"统计"页：读取游戏详情，显示下载、关注、评论数和评分。
 */
@SuppressLint("ValidFragment")
public class StatisticsFragment extends ALoadableFragment<TextView> {

	private ServerWrapper serverWrapper;
	private GameDetailModel gameDetailModel;

	public StatisticsFragment(Context context) {
		super(context);
		serverWrapper = new ServerWrapper(context);
	}

	@Override
	protected TextView createContentView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setPadding(0, 30, 0, 30);
		view.setLineSpacing(10, 1);
		return view;
	}

	@Override
	protected void handleLoadNewData(ATaskMark mark) {
		if (mark instanceof GameTaskMark) {
			// The request handle goes into taskOperationList; marks of any other type start
			// nothing.
			taskOperationList.add(serverWrapper.getGameIntroduce(this, (GameTaskMark) mark));
		}
	}

	@Override
	protected void handleReceiveResult(ATaskMark mark, Object result, Exception e) {
		// A reply for another mark or of another type is dropped and leaves any earlier model in
		// place.
		if (mark == mTaskMark && result instanceof GameDetailModel) {
			gameDetailModel = (GameDetailModel) result;
		}
	}

	@Override
	protected boolean isLoadableEmptyData() {
		return gameDetailModel == null;
	}

	@Override
	protected void notifyDataSetChanged() {
		// Nothing is written before both the model and the content view exist.
		if (gameDetailModel == null || getContainView() == null) {
			return;
		}
		getContainView().setText("下载次数：" + gameDetailModel.getDownloadCount()
				+ "\n关注人数：" + gameDetailModel.getAttentionCount()
				+ "\n评论条数：" + gameDetailModel.getCommentCount()
				+ "\n游戏评分：" + gameDetailModel.getGameScore());
	}
}
