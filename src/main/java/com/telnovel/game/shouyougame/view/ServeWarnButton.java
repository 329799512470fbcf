/*
 * Toggles a reminder that fires COUNT_DOWN seconds before a game server opens, and draws the
 * button to match the stored reminder state. A click looks for a ServeWarnMessage record for the
 * server ID. If one exists, the click deletes it and cancels the matching alarm. If not, it logs
 * an event, stores the record and schedules an RTC_WAKEUP broadcast to ServeAlarmReceiver.
 * setGameModel must be called before any click, because onClick reads gameServeModel without a
 * null check. updataBtnState then picks one of four looks from the open time and the two stored
 * message kinds.
 */
package com.telnovel.game.shouyougame.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.telnovel.game.R;
import com.telnovel.game.bean.ServeWarnMessage;
import com.telnovel.game.bean.ServeYetWarnMessage;
import com.telnovel.game.shouyougame.bean.GameServeModel;
import com.telnovel.game.shouyougame.receiver.ServeAlarmReceiver;
import com.telnovel.game.util.BIStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * @Function 开服提醒按钮
 */
public class ServeWarnButton extends Button implements View.OnClickListener {
	
	/**
	 * 提前5分钟进行提示
	 */
	public static final long COUNT_DOWN = 5*60;
	
	private Context mContext;
	
	/**
	 * Set by setGameModel and null until then; updataBtnState does nothing while it is null.
	 */
	private GameServeModel gameServeModel;
	
	public ServeWarnButton(Context context) {
		super(context);
		this.mContext = context;
		init(mContext);
	}

	public ServeWarnButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(mContext);
	}

	public ServeWarnButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init(mContext);
	}
	
	/**
	 * Attaches this as the click listener; updataBtnState later detaches or reattaches it
	 * depending on the state.
	 */
	private void init(Context mContext){
		this.setOnClickListener(this);
	}
	
	/**
	 * @Function 未开服时点击设置提醒，再次点击取消提醒
	 */
	@Override
	public void onClick(View v) {
		
		//检测是否已经开服啊，如果开服不会进入到这里//
		if(ServeWarnMessage.createServeMessage(gameServeModel.getServerID()).isExist(mContext)){
			//若此消息已开启，关闭提醒通知
			ServeWarnMessage.createServeMessage(gameServeModel.getServerID()).removeFromDBIfExist(mContext);
			//此时提醒已经取消，下面将提醒广播也同时撤销了
			Intent intent = new Intent(mContext , ServeAlarmReceiver.class);
			// The server ID must parse as an int, or NumberFormatException is thrown. Used as the
			// request code, it makes this PendingIntent match the one scheduled below, since the
			// same component and request code match regardless of extras, so cancel removes that
			// alarm.
			int serveId = Integer.parseInt(gameServeModel.getServerID());
			PendingIntent sender = PendingIntent.getBroadcast(mContext , serveId, intent, 0);
			
			AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(sender);
		}else{
			Map<String,String> map = new HashMap<String,String>();
			map.put("\u5177\u4f53\u6e38\u620f", gameServeModel.getGameName());
			BIStatistics.setEvent("\u63d0\u9192\u70b9\u51fb-\u4eca\u65e5\u5f00\u670d", map);
			
			// Server time is in seconds, so it is multiplied by 1000. For example, 1,000,000 s
			// gives a warning time of 1,000,000,000 - 300,000 = 999,700,000 ms.
			long serveTime = Long.parseLong(gameServeModel.getServerTime());
			//提前5分钟通知
			long warntime = serveTime * 1000 - COUNT_DOWN * 1000 ;
			//若此消息尚未开启，将消息数据存至数据库
			if(warntime - System.currentTimeMillis() >= 0){
				// Reached only while the warning time is now or later; past it nothing is stored
				// or scheduled and only a log line is written.
				ServeWarnMessage.createServeMessage(gameServeModel.getServerID()).insertOrUpdateDB(mContext);
				
				// 将通知写入系统
				Intent insintent = new Intent(mContext , ServeAlarmReceiver.class);
				// These extras carry the game and server details to ServeAlarmReceiver when the
				// alarm fires.
				insintent.putExtra("game_detail_id", gameServeModel.getGameId());
				insintent.putExtra("game_detail_server_id", gameServeModel.getServerID());
				insintent.putExtra("game_detail_name", gameServeModel.getGameName());
				insintent.putExtra("game_introduce", gameServeModel.getServerName());
				int serveId = Integer.parseInt(gameServeModel.getServerID());
				PendingIntent sender = PendingIntent.getBroadcast(mContext , serveId, insintent, 0);
				
				// RTC_WAKEUP fires at the wall-clock warning time and wakes the device if it is
				// asleep.
				AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
				//提前五分钟提醒
				alarmManager.set(AlarmManager.RTC_WAKEUP,warntime,sender);
				Log.e("ServeAlarmReceiver", "SUCCESS");
			}else{
				Log.e("ServeAlarmReceiver", "FAILE");
			}
		}
		//更新按钮状态信息
		updataBtnState();
	}
	
	/**
	 * Refreshes the look at once; call it again if the model's time or the stored reminder state
	 * changes.
	 */
	public void setGameModel(GameServeModel gameModel){
		this.gameServeModel = gameModel;
		updataBtnState();
	}
	
	
	/**
	 * Picks the look in priority order. If the server is already open (serverTime*1000 <= now), it
	 * shows the opened label and removes the listener. Otherwise a ServeYetWarnMessage record
	 * shows the reminded label with no listener. Otherwise a ServeWarnMessage record shows the
	 * grey cancel style. Otherwise it shows the green remind style.
	 */
	public void updataBtnState(){
		
		if(gameServeModel != null){
			
			long serveTime = Long.parseLong(gameServeModel.getServerTime());
			long curTime = System.currentTimeMillis();
			
			if(serveTime * 1000 <= curTime){
				//游戏已开服试图仅具显示，无法点击，效果跟预约已完成相同
				ServeWarnButton.this.setTextSize(12);
				ServeWarnButton.this.setText(mContext.getString(R.string.game_serve_yet));
				ServeWarnButton.this.setTextColor(mContext.getResources().getColor(R.color.white));
				ServeWarnButton.this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.home_subscribed_btn));
				ServeWarnButton.this.setEnabled(true);
				ServeWarnButton.this.setOnClickListener(null);
			}else{
				//还未开服
				if(ServeYetWarnMessage.createServeMessage(gameServeModel.getServerID()).isExist(mContext)){
					ServeWarnButton.this.setTextSize(12);
					ServeWarnButton.this.setText(mContext.getString(R.string.game_warn_yet));
					ServeWarnButton.this.setTextColor(mContext.getResources().getColor(R.color.white));
					ServeWarnButton.this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.home_subscribed_btn));
					ServeWarnButton.this.setOnClickListener(null);				
				}else{
					if(ServeWarnMessage.createServeMessage(gameServeModel.getServerID()).isExist(mContext)){
						//还原小灰色模式点击取消提醒
						ServeWarnButton.this.setTextSize(14);
						ServeWarnButton.this.setText(mContext.getString(R.string.game_warn_cancel));
						ServeWarnButton.this.setTextColor(mContext.getResources().getColor(R.color.gray_game_text));
						ServeWarnButton.this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selector_gray));
						// Reattaching here undoes a null listener left by an earlier state when
						// the button is reused.
						ServeWarnButton.this.setOnClickListener(this);
					}else{
						//还原大绿色模式点击提醒
						ServeWarnButton.this.setTextSize(14);
						ServeWarnButton.this.setText(mContext.getString(R.string.game_warn));
						ServeWarnButton.this.setTextColor(mContext.getResources().getColor(R.color.green_game_text));
						ServeWarnButton.this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selector_green));
						ServeWarnButton.this.setOnClickListener(this);
					}
				}
			}
		}
	}
}
