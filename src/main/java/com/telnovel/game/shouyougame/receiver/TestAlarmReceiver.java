/*
 * Handles a broadcast carrying a game's test id, name and introduction and shows a notification
 * that opens GameTestServeActivity with "select" set to false. It then drops the TestWarnMessage
 * record for that test id and writes or refreshes the TestYetWarnMessage record for it.
 */
package com.telnovel.game.shouyougame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovel.game.GameTestServeActivity;
import com.telnovel.game.R;
import com.telnovel.game.bean.TestWarnMessage;
import com.telnovel.game.bean.TestYetWarnMessage;
import com.telnovel.game.util.UIHelper;

/**
 * 游戏测试提醒
 *
 */
public class TestAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getIntExtra("game_detail_id", 0);
        String testId = intent.getStringExtra("game_detail_test_id");// 测试
        // id
        String name = intent.getStringExtra("game_detail_name");// 游戏名称
        String introduce = intent.getStringExtra("game_introduce");// 游戏简介

        Intent notifyintent = new Intent(context, GameTestServeActivity.class);
        // The serve receiver passes true here, so this flag is the only extra that tells the two
        // kinds of notification apart.
        notifyintent.putExtra("select", false);
        // A missing name or introduction extra is null, and concatenation then yields the text
        // "null" followed by the suffix.
        name += "开测提醒";
        introduce += "马上就要开始测试了，快来看看吧";
        UIHelper.showNotification(context, name, 0, introduce, R.drawable.ic_launcher, notifyintent);
        // Both records are built from the same test id, and the removal runs before the insert or
        // update.
        TestWarnMessage replyMessage = TestWarnMessage.createTestMessage(testId);
        replyMessage.removeFromDBIfExist(context);
        TestYetWarnMessage yetMessage = TestYetWarnMessage.createTestMessage(testId);
        yetMessage.insertOrUpdateDB(context);

    }
}
