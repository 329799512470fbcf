/*
 * Renders a settings-style menu from a list of string maps: each map's category value picks either
 * a title row that swallows touches or a content row, and its position value picks the icon and
 * any status text or count badge. Callers push state through the setters (install and update
 * counts, unread message count, user info), and getView reads that state on each render. Only
 * setList calls notifyDataSetChanged, so values from the other setters show on the next redraw.
 * Rows 1–3 and 5 take task and verification status from the UserInfoModel, and rows 7, 8 and 10
 * share one badge button for counts.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.shouyounet.bean.UserInfoModel;
import com.telnovel.game.util.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCategroyAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Map keys and values for each row: CATEGORY holds ITEM_KIND or ITEM_CONTEXT, ITEM_NAME holds
	 * the label, and ITEM_POSITION holds a decimal string that getView switches on.
	 */
	public final static String CATEGORY = "category";
	public final static String ITEM_KIND = "kind";
	public final static String ITEM_CONTEXT = "item_context";
	public final static String ITEM_NAME = "name";
	public final static String ITEM_POSITION = "position";
	public int gameInstallCount = 0;
	public int gameUpdateCount = 0;
	//消息未读数
	private int msgUnReadCount = 0;
	/**
	 * The constructor and setList keep the caller's list reference as given.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	
	//用户信息
	private UserInfoModel userInfoModel;

	public int getGameUpdateCount() {
		return gameUpdateCount;
	}
	public void setGameUpdateCount(int gameUpdateCount) {
		this.gameUpdateCount = gameUpdateCount;
	}
	public int getGameInstallCount() {
		return gameInstallCount;
	}
	public void setGameInstallCount(int gameInstallCount) {
		this.gameInstallCount = gameInstallCount;
	}	
	public int getMsgUnReadCount() {
		return msgUnReadCount;
	}
	public void setMsgUnReadCount(int msgUnReadCount) {
		this.msgUnReadCount = msgUnReadCount;
	}
	public UserInfoModel getUserInfoModel() {
		return userInfoModel;
	}
	public void setUserInfoModel(UserInfoModel userInfoModel) {
		this.userInfoModel = userInfoModel;
	}
	public void setList(List<Map<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	public MyCategroyAdapter(Context context,List<Map<String, String>> list) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers cannot fetch a row's map through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row map's hashCode, so two rows with equal maps get the same id.
		int hashCode = list.get(position).hashCode();
		return hashCode;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Every map must contain CATEGORY; a missing value makes the equals calls below throw.
		Map<String, String> map = list.get(position);
		String category = map.get(CATEGORY);
		String name = map.get(ITEM_NAME);
		// ITEM_POSITION must parse as an int, or parseInt throws NumberFormatException; "7", for
		// example, gives index 7.
		int index = Integer.parseInt(map.get(ITEM_POSITION));
		View view = convertView;
		// A fresh holder is built on every call and is never stored as a tag, and both known
		// categories inflate a new view instead of reusing convertView.
		HoldView holdView  = new HoldView();
		if(category.equals(ITEM_KIND)){
			view = inflater.inflate(R.layout.my_kind_layout, null);
			//分类标题项拦截触摸事件
			view.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}else if(category.equals(ITEM_CONTEXT)){
			view = inflater.inflate(R.layout.my_content_layout, null);
			holdView.image = (ImageView) view.findViewById(R.id.image);
			holdView.arrowIcon = (ImageView) view.findViewById(R.id.arrow_icon);
			holdView.gameUpdateBtn = (Button) view.findViewById(R.id.my_game_update_btn);
			holdView.integralTv = (TextView) view.findViewById(R.id.integralTv);
			holdView.rightTv = (TextView) view.findViewById(R.id.rightTv);
		}
		    // Both layouts must contain R.id.item_name, because the name is set for each category.
		    holdView.name = (TextView) view.findViewById(R.id.item_name);
		    holdView.name.setText(name);
			
			// Only content rows fill holdView.image, so title rows skip all icon and badge
			// handling.
			if(holdView.image!=null){
			    // -1 marks "no icon chosen", so indexes not listed below, such as 4 or 11, keep
			    // the layout's default image.
			    int resId = -1;
				switch (index) {
				case 1:
				    resId = R.drawable.my_daily_login_icon;
				    
				    // Index and lookup key match for rows 1–3: row 1 reads the point entry stored
				    // under "1".
				    initPointInfo(holdView,1,getUserInfoModel(),"1");
					break;
				case 2:
				    resId = R.drawable.my_share_gift_icon;
					initPointInfo(holdView,2,getUserInfoModel(),"2");
					break;
				case 3:
				    resId = R.drawable.my_download_game_icon;
				    initPointInfo(holdView,3,getUserInfoModel(),"3");
					break;
				case 5:
				    resId = R.drawable.my_account_verification_icon;
                    holdView.rightTv.setText("未验证");
                    holdView.rightTv.setVisibility(View.VISIBLE);
                    initPointInfo(holdView,5,getUserInfoModel(),null);
					break;
				case 19:
				    resId = R.drawable.my_play_record_icon;
					break;
				case 12:
				    resId = R.drawable.my_subscibe_game_icon;
					break;
					
				case 7:
					resId = R.drawable.my_message_center_icon;
					// The unread count goes to the same gameUpdateBtn badge that rows 8 and 10 use
					// for game counts.
					updateMessageCount(holdView,getMsgUnReadCount());
					break;

				case 15:
				    resId = R.drawable.my_game_anchor_icon;
					break;		
				case 18:
				    resId = R.drawable.my_collection_information_icon;
					break;		
				case 17:
				    resId = R.drawable.my_video_cache_cion;
					break;	
				case 9:
				    resId = R.drawable.my_game_manage_icon;
					break;
				case 8:
				    resId = R.drawable.my_download_install_icon;
					updateGameCount(holdView,getGameInstallCount());
					break;	
				case 10:
				    resId = R.drawable.my_update_game_icon;
					updateGameCount(holdView,getGameUpdateCount());
					break;		
				case 13:
				    resId = R.drawable.my_box_icon;
					break;	
				}
				
				if(resId!=-1){
				    holdView.image.setImageResource(resId);
				}
				
			}
			return view;
	}
	
	/**
	 * For positions 1–3, the arrow is hidden and the status defaults to not done; those defaults
	 * stay if the model, its map or the entry for key is missing. When an entry exists, its title
	 * replaces the row label, R.string.point formats the points, and the status turns to done once
	 * finishNum is above 0 (0 stays not done, 2 shows done). Position 5 shows the arrow, hides the
	 * points and sets the status from isVerify, ignoring key. Other positions change nothing.
	 */
	private void initPointInfo(HoldView holdView, int position, UserInfoModel model, String key) {
	    switch (position) {
        case 1:
        case 2:
        case 3:
            
            holdView.arrowIcon.setVisibility(View.GONE);
            holdView.rightTv.setVisibility(View.VISIBLE);
            holdView.rightTv.setText("未完成");
            if(model==null){
                break;
            }
            Map<String, UserInfoModel.PointInfoModel> map = model.getMap();
            if(map==null||map.isEmpty()){
                break;
            }
            
            UserInfoModel.PointInfoModel pointInfoModel = map.get(key);
            
            if(pointInfoModel==null){
                break;
            }
            holdView.integralTv.setVisibility(View.VISIBLE);
            holdView.name.setText(pointInfoModel.getTitle());
            holdView.integralTv.setText(context.getResources().getString(R.string.point,pointInfoModel.getPoint()));
            holdView.rightTv.setText(pointInfoModel.getFinishNum()>0?"已完成":"未完成");
            
            break;
        case 5:
            
            holdView.arrowIcon.setVisibility(View.VISIBLE);
            holdView.integralTv.setVisibility(View.GONE);
            holdView.rightTv.setVisibility(View.VISIBLE);
            holdView.rightTv.setText("未验证");
            
            if(model==null){
                break;
            }
            holdView.rightTv.setText(model.isVerify()?"已验证":"未验证");
            
            break;
        default:
            break;
        }
        
    }
    /**
     * Shows the badge only for positive counts: 3 shows "3", while 0 or a negative count hides it.
     */
    private void updateGameCount(HoldView holdView,int gameCount){
		if(gameCount>0){
			holdView.gameUpdateBtn.setVisibility(View.VISIBLE);
			holdView.gameUpdateBtn.setText(String.valueOf(gameCount));
		}else{
			holdView.gameUpdateBtn.setVisibility(View.GONE);
		}
	}
	private void updateMessageCount(HoldView holdView,int msgCount){
		// Once this default preference flag is true, the badge stays hidden whatever the count.
		boolean msgCenterIsClick = SharedPreferenceManager.read(MainApplication.context, "sp_name_default", "pref_key_msg_center_click", false);
		if(msgCenterIsClick){
			holdView.gameUpdateBtn.setVisibility(View.GONE);
		}else{
			// The check reads the msgUnReadCount field while the text uses msgCount; getView
			// passes getMsgUnReadCount(), so both hold the same value.
			if(msgUnReadCount>0){
				holdView.gameUpdateBtn.setVisibility(View.VISIBLE);
				holdView.gameUpdateBtn.setText(String.valueOf(msgCount));
			}else{
				holdView.gameUpdateBtn.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Holds the views of one content row for a single getView call; title rows fill only name.
	 */
	public class HoldView{
		private ImageView image;
		private ImageView arrowIcon;
		private TextView name;
		private Button gameUpdateBtn;
		private TextView integralTv;
		private TextView rightTv;
	}
}
