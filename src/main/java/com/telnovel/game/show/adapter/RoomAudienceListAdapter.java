/*
 * Builds the rows of a room's audience list from User objects. Each row shows the nickname, the
 * user's number in parentheses unless the user is a guest, fan and anchor level icons, and
 * optional VIP, patrol or admin, and agent badges. Rows are recycled through a ViewHolder kept in
 * the view's tag. setChatDataList swaps the backing list without notifying, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.telnovel.game.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.show.bean.User;
import com.telnovel.game.show.chat.NativeSourceUtils;

import java.util.ArrayList;

public class RoomAudienceListAdapter extends BaseAdapter {
    
   private Context mCtx;
   /**
    * Starts as an empty list so getCount returns 0 before any data is set.
    */
   private ArrayList<User> mUserList = new ArrayList<User>();
   
   private LayoutInflater mInflater;
   
   public RoomAudienceListAdapter(Context context){
       mCtx = context;
       mInflater = LayoutInflater.from(context);
   }
   
    public void setChatDataList(ArrayList<User> userList) {
        // Keeps the caller's list itself, so later changes to that list show up at the next
        // redraw.
        mUserList = userList;
    }

    @Override
    public int getCount() {
        return mUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are inflated and looked up only when no recycled view is given; otherwise the
        // holder stored in the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.room_audience_listview_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.mAudienceNickNameTextView = (TextView) convertView.findViewById(R.id.audience_nickname);
            viewHolder.mAudienceNumberTextView = (TextView) convertView.findViewById(R.id.audience_number);
            viewHolder.mAudienceLevelImageView = (ImageView) convertView.findViewById(R.id.audience_level);
            viewHolder.mAudienceMasterLevelImageView = (ImageView) convertView.findViewById(R.id.audience_masterlevel);
            viewHolder.mAudienceVipImageView = (ImageView) convertView.findViewById(R.id.audience_vip);
            viewHolder.mAudienceXunImageView = (ImageView) convertView.findViewById(R.id.audience_xun);
            viewHolder.mAudienceAgentImageView = (ImageView) convertView.findViewById(R.id.audience_agent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still show an earlier user's badges, so all three optional badges are
        // hidden first. Each is then shown again only when its condition holds.
        viewHolder.mAudienceVipImageView.setVisibility(View.GONE);
        viewHolder.mAudienceXunImageView.setVisibility(View.GONE);
        viewHolder.mAudienceAgentImageView.setVisibility(View.GONE);
        User user = mUserList.get(position);
        viewHolder.mAudienceNickNameTextView.setText(user.masterNick);
        // Guest ids begin with "-". For example, masterId "-17" leaves the number blank, while
        // masterId "42" with masterNo 888 shows "(888)".
        if(!checkVistor(user.masterId)){//游客账号前一位是-
           viewHolder.mAudienceNumberTextView.setText("(" + user.masterNo + ")"); 
        } else {
           viewHolder.mAudienceNumberTextView.setText("");
        }
        viewHolder.mAudienceLevelImageView.setImageResource(NativeSourceUtils.getResByFanlevel(user.fanLevel));
        viewHolder.mAudienceMasterLevelImageView.setImageResource(NativeSourceUtils.getResByMasterlevel(user.masterLevel));
        // getResByVipType returns -1 when a VIP type has no icon, and the badge then stays hidden.
        if (NativeSourceUtils.getResByVipType(user.vipType) != -1) {
            viewHolder.mAudienceVipImageView.setImageResource(NativeSourceUtils.getResByVipType(user.vipType));
            viewHolder.mAudienceVipImageView.setVisibility(View.VISIBLE);
        }
        // userType 10 puts the patrol icon in the shared badge slot.
        if(user.userType == 10){
            viewHolder.mAudienceXunImageView.setImageResource(R.drawable.room_chat_icon_xun);
            viewHolder.mAudienceXunImageView.setVisibility(View.VISIBLE);
        }
        // This check runs after the patrol check and writes the same image view. A user with
        // userType 10 and roomRole 4 therefore ends up showing the admin icon.
        if(user.userType == 40 || user.roomRole == 4){
            viewHolder.mAudienceXunImageView.setImageResource(R.drawable.room_chat_icon_admin);
            viewHolder.mAudienceXunImageView.setVisibility(View.VISIBLE);
        }
        // Only agent value 1 shows the agent badge; any other value leaves it hidden.
        if(user.agent == 1){
            viewHolder.mAudienceAgentImageView.setImageResource(R.drawable.room_chat_icon_agent);
            viewHolder.mAudienceAgentImageView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public boolean checkVistor(String masterId) {// 校验是否是游客
        // masterId must not be null, because startsWith on null throws NullPointerException.
        return masterId.startsWith("-");
    }
    
    class ViewHolder{
        TextView mAudienceNickNameTextView;//用户昵称
        TextView mAudienceNumberTextView;//靓号
        ImageView mAudienceLevelImageView;//粉丝等级
        ImageView mAudienceMasterLevelImageView;//主播等级
        ImageView mAudienceVipImageView;//Vip等级
        ImageView mAudienceXunImageView;//巡房员
        ImageView mAudienceAgentImageView;//经纪人
    }
}
