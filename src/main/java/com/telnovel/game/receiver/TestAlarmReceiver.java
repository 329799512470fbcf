/*
 * Handles a test-opening alarm: it reads the reminder id and names from the intent, posts a
 * notification that opens GameTestServeActivity, then passes a bean holding that id to
 * TestWarnManager.deleteTestWarn.
 */
package com.telnovel.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovel.game.GameTestServeActivity;
import com.telnovel.game.R;
import com.telnovel.game.constants.WarnConstant;
import com.telnovel.game.manager.TestWarnManager;
import com.telnovel.game.bean.TestWarnMessageBean;
import com.telnovel.game.util.UIHelper;

/**
 * 游戏开测提醒（WarnManager 定的闹钟）：发通知，点击打开开服开测页；提醒过的预约从记录中删除。
 */
public class TestAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long warnId = intent.getLongExtra(WarnConstant.WARN_ID, 0);
		String gameName = intent.getStringExtra(WarnConstant.GAME_NAME);
		String serverName = intent.getStringExtra(WarnConstant.SERVER_NAME);

		Intent notifyIntent = new Intent(context, GameTestServeActivity.class);
		// false here, against true in ServeAlarmReceiver, is what sets the two alarms apart when
		// they open the same screen.
		notifyIntent.putExtra("select", false);
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A missing server name yields just the fixed phrase.
		String text = (serverName == null ? "" : serverName) + "马上就要开测了，快来看看吧";
		UIHelper.showNotification(context, gameName + "开测提醒", 0, text, R.drawable.ic_launcher, notifyIntent);

		TestWarnMessageBean bean = new TestWarnMessageBean();
		// Only the id is set on the bean; a missing id extra gives 0.
		bean.set_id(warnId);
		TestWarnManager.getInstance().deleteTestWarn(bean);
	}
}
