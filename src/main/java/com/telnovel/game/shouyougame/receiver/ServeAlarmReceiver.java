/*
 * Handles a broadcast carrying a game's server id, name and introduction and shows a notification
 * that opens GameTestServeActivity with "select" set to true. It then drops the ServeWarnMessage
 * record for that server id and writes or refreshes the ServeYetWarnMessage record for it.
 */
package com.telnovel.game.shouyougame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovel.game.GameTestServeActivity;
import com.telnovel.game.R;
import com.telnovel.game.bean.ServeWarnMessage;
import com.telnovel.game.bean.ServeYetWarnMessage;
import com.telnovel.game.util.UIHelper;

/**
 * 游戏开服提醒
 *
 */
public class ServeAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        intent.getIntExtra("game_detail_id", 0);
        String serverId = intent.getStringExtra("game_detail_server_id");// 开服
        // id
        String name = intent.getStringExtra("game_detail_name");// 游戏名称
        String introduce = intent.getStringExtra("game_introduce");// 游戏简介

        Intent notifyintent = new Intent(context, GameTestServeActivity.class);
        // The test receiver passes false here, so this flag is the only extra that tells the two
        // kinds of notification apart.
        notifyintent.putExtra("select", true);
        // A missing name or introduction extra is null, and Java string concatenation then
        // produces the text "null" followed by the suffix.
        name += "开服提醒";
        introduce += "马上就要开服了，快来看看吧";
        UIHelper.showNotification(context, name, 0, introduce, R.drawable.ic_launcher, notifyintent);
        // The removal runs before the insert, and both are keyed by the same server id taken from
        // the intent.
        ServeWarnMessage replyMessage = ServeWarnMessage.createServeMessage(serverId);
        replyMessage.removeFromDBIfExist(context);
        ServeYetWarnMessage yetMessage = ServeYetWarnMessage.createServeMessage(serverId);
        yetMessage.insertOrUpdateDB(context);
    }
}
