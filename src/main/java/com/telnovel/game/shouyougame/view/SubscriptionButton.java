/*
 * A button that subscribes the user to a mobile game and shows whether that game is already
 * subscribed. setGameModel checks the local subscription table through MyDBUtils to pick the
 * subscribed or unsubscribed look. A click with a network asks SyncUserRequestData to record the
 * subscription, then re-reads the table. Only if the row is now present does it switch the look,
 * show a dialog and send statistics. receiveResult handles a GameTaskMark result by showing the
 * same dialog on success or a toast with the exception message.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.ToastUtil;

/**
 * @Function 订阅按钮
 */
public class SubscriptionButton extends Button implements View.OnClickListener,IResultReceiver{
	
	private Context mContext;
	
	private ServerWrapper serverWrapper;
	private MobileGameModel gameModel;
	
	/**
	 * Set only through the boolean overload and never reset, so once true the 13dp size also
	 * applies to later subscribed looks.
	 */
	private boolean changeTextSize = false;
	
	/**
	 * Empty by default; the BI module event is sent only when a caller has set a non-empty name.
	 */
	private String eventBuriedName;

	/**
	 * 0默认订阅1首页订阅
	 */
	public static int HOME_SUBSCRIPTION = 1;
	
	public SubscriptionButton(Context context) {
		super(context);
		this.mContext = context;
		init(mContext);
	}

	public SubscriptionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(mContext);
	}

	public SubscriptionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init(mContext);
	}
	
	private void init(Context mContext){

		serverWrapper = new ServerWrapper(mContext);
		this.setOnClickListener(this);
		eventBuriedName = "";
	}
	
	public void setGameModel(MobileGameModel mobileGameModel){
		// Both shorter overloads pass type 0, so they always get the default unsubscribed
		// background, never the home one.
		this.setGameModel(mobileGameModel,0);
	}
	public void setGameModel(MobileGameModel mobileGameModel,boolean changeSize){
		changeTextSize = changeSize;
		this.setGameModel(mobileGameModel,0);
	}
	/**
	 * gameModel must be non-null because its ID is read unchecked. subscribeType affects only the
	 * unsubscribed background; the subscribed look is the same for both types.
	 */
	public void setGameModel(MobileGameModel mobileGameModel,int subscribeType){
		this.gameModel = mobileGameModel;
		if (MyDBUtils.getInstance(mContext).isSubRel(gameModel.getGameId())) {
			SubscriptionButton.this.setText(mContext.getString(R.string.subscribed));
			if(changeTextSize){
				SubscriptionButton.this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			}
			SubscriptionButton.this.setTextColor(mContext.getResources().getColor(R.color.white));
			SubscriptionButton.this.setBackgroundDrawable(
					mContext.getResources().getDrawable(R.drawable.home_subscribed_btn));
		} else {
			SubscriptionButton.this.setText(mContext.getString(R.string.subscribe));
			SubscriptionButton.this.setTextColor(
					mContext.getResources().getColor(R.color.yellow_game_text));
			if(subscribeType==HOME_SUBSCRIPTION){
				SubscriptionButton.this.setBackgroundDrawable(
						mContext.getResources().getDrawable(R.drawable.home_subscribe_btn));
			}else{
				SubscriptionButton.this.setBackgroundDrawable(
						mContext.getResources().getDrawable(R.drawable.selector_dingyue));
				
			}
		}
	}

	/**
	 * @Function 此处需要完成订阅操作
	 * 同时检测是否已经订阅
	 * 已经订阅不可操作
	 */
	@Override
	public void onClick(View v) {
		// 4 表示当前无网络
		if (HttpUtil.getNetType(mContext) == 4) {
			ToastUtil.showMessageText(mContext, mContext.getString(R.string.no_net));
		} else {
			doingSubscription();
		}

	}
	
	private void doingSubscription() {
		if (gameModel != null) {
			// The game ID must parse as a long, or NumberFormatException is thrown.
			long gameCode = Long.valueOf(gameModel.getGameId());
			String gameName = gameModel.getGameName();
			int type = 1;

			// An already-subscribed game returns early, so repeat clicks do nothing.
			MyDBUtils dbUtils = MyDBUtils.getInstance(mContext);
			
			//如果已经订阅//
			if(dbUtils.isSubRel(gameCode)){
				return ;
			}
			
			SyncUserRequestData mDataSubscribe = new SyncUserRequestData(mContext);
			mDataSubscribe.updateSubscribeGame(mContext,SyncUserRequestData.GameType.MOBILE_GAME, "" + gameCode,
			gameName, type, true);
			
			// The table is checked again rather than trusting the request. If the row is not there
			// when this check runs, the button keeps its unsubscribed look and no dialog or
			// statistics are sent.
			if (dbUtils.isSubRel(gameCode)) {
				SubscriptionButton.this.setText(mContext.getString(R.string.subscribed));
				if(changeTextSize){
					SubscriptionButton.this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				}
				SubscriptionButton.this.setTextColor(mContext.getResources().getColor(R.color.white));
				SubscriptionButton.this.setBackgroundDrawable(
						mContext.getResources().getDrawable(R.drawable.home_subscribed_btn));
				DialogUtil.createSubscribeDialog(mContext).show();
				//发送统计信息
				StatisticalDataUtil.setV3Data(gameName, String.valueOf(gameCode), String.valueOf(gameCode),
						StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.SUBSCRIBE);

				if(!TextUtils.isEmpty(eventBuriedName)){
					BIStatistics.setMoudleSub(String.valueOf(gameCode),
							gameName, eventBuriedName, BIBaseStatistics.SubAction.submit);
				}
			}
		}
	}

	@Override
	public void receiveResult(ATaskMark taskMark, Object messageData, Response response, Exception ex) {
		// messageData is unboxed without a null check, so it must be a Boolean.
		boolean isSuc = ((Boolean) messageData).booleanValue();
		if (taskMark instanceof GameTaskMark) {
			// Success needs task status 0 and a true result. Otherwise a toast shows the exception
			// message, except when the error code is 2 or the message is null or empty.
			if(taskMark.getTaskStatus() == 0 && isSuc) {
				//设置订阅成功提示
				DialogUtil.createSubscribeDialog(mContext).show();
			} else if (taskMark.getErrorCode() != 2&&ex.getMessage()!=null&&!ex.getMessage().equals("")){
				ToolUtil.toast(mContext, ex.getMessage());
			}
		}
	} 

	public ServerWrapper getServerWrapper() {
		return serverWrapper;
	}

	public void setServerWrapper(ServerWrapper serverWrapper) {
		this.serverWrapper = serverWrapper;
	}

	public void setEventBuriedName(String eventBuriedName) {
		this.eventBuriedName = eventBuriedName;  
	}
}
