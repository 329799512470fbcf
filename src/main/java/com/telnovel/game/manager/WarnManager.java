/*
 * Schedules and cancels reminder alarms for server openings and tests, fired COUNT_DOWN seconds
 * before the given time. Each create method records the id through ServeWarnManager or
 * TestWarnManager, then registers an AlarmManager broadcast to the matching receiver; each cancel
 * method deletes that record and cancels an equal PendingIntent. The id, cast to int, is the
 * PendingIntent request code, so create and cancel must agree on action, component and request
 * code for the alarm to be found.
 */
package com.telnovel.game.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.telnovel.game.bean.ServeWarnMessageBean;
import com.telnovel.game.bean.TestWarnMessageBean;
import com.telnovel.game.constants.WarnConstant;
import com.telnovel.game.receiver.ServeAlarmReceiver;
import com.telnovel.game.receiver.TestAlarmReceiver;

/**
 * 预约操作管理器
 */
public class WarnManager {

	private static WarnManager INSTANCE = new WarnManager();

	/**
	 * Lead time in seconds: 300, five minutes before the notification time.
	 */
	public static final long COUNT_DOWN = 300;

	public static WarnManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 定服预约
	 * 
	 * @param context
	 * @param notiTime
	 *            通知时间
	 * @param serverId
	 *            服务器id
	 * @param gameCode
	 * @param gameName
	 * @param isShouyou
	 *            是否是手游
	 */
	public void createServerWarn(Context context, long notiTime,
			long serverId, long gameCode, String gameName, String serverName, boolean isShouyou) {
		// 定服预约
		long warntime = notiTime * 1000 - COUNT_DOWN * 1000;
		// notiTime is in seconds; notiTime 10,000 gives an alarm at 9,700,000 ms. If that moment
		// has passed, nothing is saved or scheduled.
		long difftime = warntime - System.currentTimeMillis();
		if (difftime - 0 >= 0) {
			ServeWarnMessageBean bean = new ServeWarnMessageBean();
			bean.set_id(serverId);
			// Saved before scheduling, so isServerWarn is true as soon as this returns.
			ServeWarnManager.getInstance().saveServeWarn(bean);

			Intent receiverIntent = new Intent(WarnConstant.ACTION_SERVICE_RECEIVER);
			receiverIntent.setClassName(context.getPackageName(), ServeAlarmReceiver.class.getName());
			receiverIntent.putExtra(WarnConstant.WARN_ID, serverId);
			receiverIntent.putExtra(WarnConstant.GAME_CODE, gameCode);
			receiverIntent.putExtra(WarnConstant.GAME_NAME, gameName);
			receiverIntent.putExtra(WarnConstant.IS_SHOUYOU, isShouyou);
			receiverIntent.putExtra(WarnConstant.SERVER_NAME, serverName);
			// Request code is serverId truncated to int; with flags 0 an existing matching
			// PendingIntent is returned with its earlier extras.
			PendingIntent sender = PendingIntent.getBroadcast(context, new Long(
					serverId).intValue(), receiverIntent, 0);
			// 定服开始通知
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP uses wall-clock time and wakes the device; set replaces any alarm held by
			// an equal PendingIntent.
			am.set(AlarmManager.RTC_WAKEUP, warntime, sender);
		}

	}

	/**
	 * 取消定服预约
	 * 
	 * @param context
	 * @param serverId
	 *            取消id
	 */
	public void cancelServerWarn(Context context, long serverId) {
		ServeWarnMessageBean bean = new ServeWarnMessageBean();
		bean.set_id(serverId);
		ServeWarnManager.getInstance().deleteServeWarn(bean);

		// Matches the create intent by action and component; extras take no part in PendingIntent
		// matching, so none are needed to cancel.
		Intent i = new Intent(context, ServeAlarmReceiver.class).setAction(WarnConstant.ACTION_SERVICE_RECEIVER);
		PendingIntent sender = PendingIntent.getBroadcast(context, new Long(
				serverId).intValue(), i, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);

	}

	/**
	 * 服务器是否被预约
	 * 
	 * @param serverId
	 */
	public boolean isServerWarn(long serverId) {
		// Answers from the stored record, not from AlarmManager.
		return ServeWarnManager.getInstance().isHaveServeWarn(serverId);
	}

	/**
	 * 创建测试预约
	 * 
	 * @param context
	 * @param notiTime
	 *            通知时间
	 * @param testId
	 *            预约id
	 * @param gameName
	 * @param isShouyou
	 */
	public void createTestWarn(Context context, long notiTime, long testId, long gameCode, String gameName, boolean isShouyou) {
		// 测试预约，通知时间提前5分钟
		long warntime = notiTime * 1000 - COUNT_DOWN * 1000;
		// Same timing rule as createServerWarn; this alarm carries no server name.
		long difftime = warntime - System.currentTimeMillis();
		if (difftime - 0 >= 0) {

			TestWarnMessageBean bean = new TestWarnMessageBean();
			bean.set_id(testId);
			TestWarnManager.getInstance().saveTestWarn(bean);

			Intent receiverIntent = new Intent(WarnConstant.ACTION_TEST_RECEIVER);
			receiverIntent.setClassName(context.getPackageName(), TestAlarmReceiver.class.getName());
			receiverIntent.putExtra(WarnConstant.WARN_ID, testId);
			receiverIntent.putExtra(WarnConstant.GAME_CODE, gameCode);
			receiverIntent.putExtra(WarnConstant.GAME_NAME, gameName);
			receiverIntent.putExtra(WarnConstant.IS_SHOUYOU, isShouyou);
			// Test and server alarms differ in action and receiver, so equal ids of the two kinds
			// address different PendingIntents.
			PendingIntent sender = PendingIntent.getBroadcast(context, new Long(testId).intValue(), receiverIntent, 0);
			// 测试开始通知
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, warntime, sender);
		}

	}

	/**
	 * 取消测试预约
	 * 
	 * @param context
	 * @param testId
	 */
	public void cancelTestWarn(Context context, long testId) {
		TestWarnMessageBean bean = new TestWarnMessageBean();
		bean.set_id(testId);
		TestWarnManager.getInstance().deleteTestWarn(bean);

		// Must keep the action and receiver of createTestWarn for cancel to find the alarm.
		Intent i = new Intent(context, TestAlarmReceiver.class).setAction(WarnConstant.ACTION_TEST_RECEIVER);
		PendingIntent sender = PendingIntent.getBroadcast(context, new Long(
				testId).intValue(), i, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}

	/**
	 * 测试是否被预约
	 * 
	 * @param testId
	 */
	public boolean isTestWarn(long testId) {
		return TestWarnManager.getInstance().isHaveTestWarn(testId);
	}

}
