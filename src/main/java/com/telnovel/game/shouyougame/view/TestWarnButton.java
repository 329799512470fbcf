/*
 * Turns a button into an on/off reminder for the moment a game's test starts, backed by a stored
 * TestWarnMessage record and an AlarmManager alarm for TestAlarmReceiver. A click with a stored
 * record deletes it and cancels the alarm. Otherwise the click logs a statistics event and, when
 * at least five minutes remain, stores the record and schedules the alarm. The alarm's request
 * code is the numeric test id, so the cancel path finds the alarm set earlier. updataBtnState
 * rebuilds the look from the test time and the two record types, and runs after each model change
 * and each click. setGameModel must run before any click, because onClick reads gameTestModel with
 * no null check.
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
import com.telnovel.game.bean.TestWarnMessage;
import com.telnovel.game.bean.TestYetWarnMessage;
import com.telnovel.game.shouyougame.bean.GameTestModel;
import com.telnovel.game.shouyougame.receiver.TestAlarmReceiver;
import com.telnovel.game.util.BIStatistics;

import java.util.HashMap;
import java.util.Map;

public class TestWarnButton extends Button implements  View.OnClickListener{

    /**提前5分钟*/
    public final static long COUNT_DOWN = 5*60l;
    
    /**游戏对象*/
    private GameTestModel gameTestModel;
    
    private Context mContext;
    
    public TestWarnButton(Context context) {
        super(context);
        this.mContext = context;
        init(mContext);
    }
    
    public TestWarnButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(mContext);
    }

    public TestWarnButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(mContext);
    }
    
    private void init(Context context){
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The stored record, not the alarm itself, decides whether this click cancels or sets the
        // reminder.
        if(TestWarnMessage.createTestMessage(gameTestModel.getTestID()).isExist(mContext))
        {
            TestWarnMessage.createTestMessage(gameTestModel.getTestID()).removeFromDBIfExist(mContext);
            Intent i = new Intent(mContext, TestAlarmReceiver.class);
            // The test id must parse as an int; a non-numeric id throws NumberFormatException here
            // and at the scheduling step.
            int testId=Integer.parseInt(gameTestModel.getTestID());
            // This intent carries no extras, yet it still matches the scheduled one, because
            // PendingIntent matching ignores extras and compares component and request code only.
            PendingIntent sender= PendingIntent.getBroadcast(mContext, testId, i, 0);
            AlarmManager am=(AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
            am.cancel(sender);
        }else{
            //统计
            Map<String, String> params = new HashMap<String, String>();
            params.put("具体游戏", gameTestModel.getGameName());
            BIStatistics.setEvent("提醒点击-今日开测", params);
            
            // The test time is in seconds. Example: 1,000,000 s becomes 1,000,000,000 ms, minus
            // 300,000 ms, so warntime is 999,700,000 ms.
            long time=Long.parseLong(gameTestModel.getTestTime());
            long warntime=time*1000-5*60*1000;
            // When fewer than five minutes remain, or the test has already started, nothing is
            // stored or scheduled and only a log line is written.
            if((warntime -  System.currentTimeMillis() ) >= 0 ){
                TestWarnMessage.createTestMessage(gameTestModel.getTestID()).insertOrUpdateDB(mContext);
                
                Intent receiverIntent = new Intent(mContext, TestAlarmReceiver.class);
                //把ID放进去，用来获取PendingIntent。
                receiverIntent.putExtra("game_detail_id", gameTestModel.getGameId());
                receiverIntent.putExtra("game_detail_test_id", gameTestModel.getTestID());
                receiverIntent.putExtra("game_detail_name", gameTestModel.getGameName());
                receiverIntent.putExtra("game_introduce", gameTestModel.getGameName());
                int testId=Integer.parseInt(gameTestModel.getTestID());
                PendingIntent getOptBroadCast = PendingIntent.getBroadcast(mContext, testId, receiverIntent, 0);
                AlarmManager am = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
                // RTC_WAKEUP fires at wall-clock time warntime and can wake the device.
                am.set(AlarmManager.RTC_WAKEUP,warntime, getOptBroadCast);
                
                Log.e("TestAlarmReceiver", "SUCCESS");
            }
            else
            {
                Log.e("TestAlarmReceiver", "FAILE");
            }
            
        }
        // Refreshing here flips the label between set and cancel right after the record changes.
        updataBtnState();

    }
    
    /**
     * Replacing the model restyles the button at once, so a reused button never shows the previous
     * game's state.
     */
    public void setGameModel(GameTestModel model){
        this.gameTestModel = model;
        updataBtnState();
    }
    
    /**
     * Nothing happens while no model is set. Precedence runs: test already started, then reminder
     * already fired, then reminder set, then no reminder.
     */
    public void updataBtnState(){
        if(gameTestModel != null ){
            
            long time = Long.parseLong(gameTestModel.getTestTime());
            long warntime=time*1000;
            // The comparison is against the start time itself, not the five-minute warn time.
            if( warntime <= System.currentTimeMillis()  ){
                this.setTextSize(12);
                this.setText(mContext.getString(R.string.game_starttest_yet));
                this.setTextColor(mContext.getResources().getColor(R.color.white));
                this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.home_subscribed_btn));
                this.setEnabled(true);
                this.setOnClickListener(null);
            }else{
                //如果提醒生效
                if(TestYetWarnMessage.createTestMessage(gameTestModel.getTestID()).isExist(mContext)){
                    this.setTextSize(12);
                    this.setText(mContext.getString(R.string.game_warn_yet));
                    this.setTextColor(mContext.getResources().getColor(R.color.white));
                    this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.home_subscribed_btn));
                    this.setOnClickListener(null);
                }else{
                    //如果已设置提醒
                    if(TestWarnMessage.createTestMessage(gameTestModel.getTestID()).isExist(mContext)){
                        this.setTextSize(14);
                        this.setText(mContext.getString(R.string.game_warn_cancel));
                        this.setTextColor(mContext.getResources().getColor(R.color.gray_game_text));
                        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selector_gray));
                        // The listener is restored here because the two branches above remove it,
                        // and the same button may later get another model.
                        this.setOnClickListener(this);
                    }else{
                        this.setTextSize(14);
                        this.setText(mContext.getString(R.string.game_warn));
                        this.setTextColor(mContext.getResources().getColor(R.color.green_game_text));
                        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selector_green));
                        this.setOnClickListener(this);
                    }
                }
            }
            
        }
    }
    
}
