/*
 * Serves as the base for chat message list adapters. It holds the message list and the viewer's
 * own user id, and hands each row to the subclass's bindView. Its helpers add badge images to a
 * SpannableStringBuilder by appending a "$" placeholder and covering that last character with an
 * ImageSpan. The order in which a subclass calls the helpers is the order the badges appear. The
 * helpers use mCtx, which the base class never assigns, so a subclass must set it before calling
 * any of them.
 */
package com.telnovel.game.show.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.R;
import com.telnovel.game.show.bean.message.RoomMessage;
import com.telnovel.game.show.chat.NativeSourceUtils;

import java.util.ArrayList;

public abstract class RoomChatAdapter extends BaseAdapter {

    protected Context        mCtx;
    protected Resources      mResources;
    protected LayoutInflater mInflater;

    private String                    mSelfUserId;
    private ArrayList<RoomMessage> mDataCollection;
    
    @Override
    public int getCount() {
        // A null collection counts as zero rows, so the adapter can be attached before
        // setDataCollection.
        return mDataCollection == null ? 0 : mDataCollection.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no collection is set; otherwise the position must be in range.
        return mDataCollection == null ? null : mDataCollection.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row position, so ids shift when messages are inserted ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView is only reached for positions below getCount, which is 0 while the collection is
        // null.
        return bindView(mDataCollection.get(position), convertView, parent);
    }

    public void setDataCollection(ArrayList<RoomMessage> datas) {
        // Stores the caller's list itself rather than a copy, and does not notify observers.
        mDataCollection = datas;
    }
    
    public void setSelfUserId(String selfUserId) {
        this.mSelfUserId = selfUserId;
    }

    /** 用于校验用户是自己 */
    public boolean checkMySelf(String masterId) {
        // With no self id set, or an empty one, no user counts as self.
        return TextUtils.isEmpty(mSelfUserId) ? false : mSelfUserId.equals(masterId);
    }

    /** 用于校验是否是游客 */
    public boolean checkVistor(String masterId) {
        // masterId must not be null; a guest id is any id that starts with "-".
        return masterId.startsWith("-");
    }

    /** 添加用户粉丝等级图片 */
    public void setUserFanLevelImgSpn(String masterId,int fanLevel, SpannableStringBuilder style) {
        // Guests and fan level 0 get no badge, and nothing is appended. For example, "Tom" at fan
        // level 3 becomes "Tom$", with the level image over the "$".
        if (!checkVistor(masterId) && fanLevel > 0) {// 粉丝等级为0则不改变样式,游客昵称后无标示
            Bitmap bitmap = BitmapFactory.decodeResource(
                    mCtx.getResources(), NativeSourceUtils.getResByFanlevel(fanLevel), new BitmapFactory.Options());
            ImageSpan fanLevelImageSpan = new ImageSpan(mCtx, bitmap);
            setUpBuilder(style);
            // The span covers only the last character, the placeholder just appended.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends from widening it. For "Tom$" the span
            // runs from 3 to 4.
            style.setSpan(fanLevelImageSpan, style.length() - 1, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    
    /**
     * 添加用户经纪人
     * @param agent  经纪人
     * @param style
     */
    public void setUserAgentImgSpan(int agent, SpannableStringBuilder style){
        if(agent == 1){
            // The agent parameter is reused to hold the drawable id once the value 1 has been
            // checked.
            agent = R.drawable.room_chat_icon_agent;
            ImageSpan fanLevelImageSpan = new ImageSpan(  
                    mCtx, BitmapFactory.decodeResource(
                    mCtx.getResources(), agent, new BitmapFactory.Options()));
            setUpBuilder(style);
            style.setSpan(fanLevelImageSpan, style.length() - 1, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    
    public void setUserVipImgSpn(int vipType, SpannableStringBuilder style) {
        // A VIP type that maps to -1 has no icon, so nothing is appended.
        if (NativeSourceUtils.getResByVipType(vipType) != -1) {
            ImageSpan vipLevelImageSpan = new ImageSpan(mCtx, BitmapFactory.decodeResource(
                    mCtx.getResources(),NativeSourceUtils.getResByVipType(vipType), new BitmapFactory.Options()));
            setUpBuilder(style);
            style.setSpan(vipLevelImageSpan, style.length() - 1, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * 为用户名标题增加标注信息：巡房员、管理员、主播
     * @param userType 用户类型 10：巡房员、40：管理员、50：主播
     */
    public void setUserTypeImgSpan(int userType, SpannableStringBuilder style) {
        // The first call only tests for a known user type. The span that is set comes from the
        // second call, and it is set over the placeholder appended just before.
        if (getUserTypeImgSpn(userType) != null) {
            setUpBuilder(style);
            style.setSpan(getUserTypeImgSpn(userType), style.length() - 1, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** 字符串占位，用于设置图片资源插入到指定位置 */
    public void setUpBuilder(SpannableStringBuilder builder) {
        // The "$" is the character that the next ImageSpan covers, so it never shows as text.
        builder.append("$");
    }

    public ImageSpan getUserTypeImgSpn(int userType) {
        // Holds a drawable id, not an agent flag; it stays -1 when the type is not 50, 40 or 10.
        int agent = -1;
        switch (userType) {
        case 50:
            agent = R.drawable.room_chat_icon_anchor;
            break;
        case 40:
            agent = R.drawable.room_chat_icon_admin;
            break;
        case 10:
            agent = R.drawable.room_chat_icon_xun;
            break;
        }
        // Types other than 50, 40 and 10 yield null, and setUserTypeImgSpan then adds nothing.
        if (agent == -1) {
            return null;
        }
        ImageSpan agentImageSpn = new ImageSpan(mCtx, BitmapFactory.decodeResource(mCtx.getResources(), agent,
                new BitmapFactory.Options()));
        return agentImageSpn;
    }

    /**
     * 实现对象到视图的绑定，由具体子类实现
     * 
     * @param msgObject
     * @param convertView
     * @param parent
     * @return
     */
    protected abstract View bindView(RoomMessage msgObject, View convertView, ViewGroup parent);

/** 用于点击跳转的span */
class Clickable extends ClickableSpan{
    public Clickable( int mastertype) {
    }

    public void updateDrawState(TextPaint ds) {
        // The span turns off underlining so clickable names look like plain text.
        ds.setUnderlineText(false);// 去除下划线
    }

    @Override
    public void onClick(View widget) {
    }
}

}
