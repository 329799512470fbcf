/*
 * Shows rooms two per row: getCount halves the list size rounding up, and getView takes the pair
 * at indices 2p and 2p+1 and hands both to a ViewHolder cached in the row's tag. The holder binds
 * the left and right cells and, on a tap, forwards the matching room to the OnItemClickListener.
 * When a context name is set, taps on rooms with list index 0 to 9 also send a statistics event
 * carrying that index.
 */
package com.telnovel.game.show.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 主播专区网格显示Adapter
 * 每个条目显示两个房间的信息
 */
public class ShowRoomGridViewAdapter extends BaseAdapter {
    private ArrayList<ShowRoomBean> mList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private String mColor;
    private String mContextName; // 统计用Context Name

    /**
     * 点击条目回调
     */
    public interface OnItemClickListener {
        void onItemClick(ShowRoomBean bean);
    }

    public ShowRoomGridViewAdapter(Context context, ArrayList<ShowRoomBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public ShowRoomGridViewAdapter(Context context, ArrayList<ShowRoomBean> list, String color) {
        this.mContext = context;
        this.mList = list;
        this.mColor = color;
    }

    /**
     * 设置统计用Context Name
     *
     * @param contextName 要设置的Context Name值
     */
    public void setContextName(String contextName) {
        mContextName = contextName;
    }

    /**
     * 设置点击条目回调接口实现类
     *
     * @param listener 要设置的回调接口实现类
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // Rounds half the size up: 5 rooms give (int)(2.5 + 0.5) = 3 rows and 4 rooms give
        // (int)(2.0 + 0.5) = 2, so an odd count leaves the last row with only a left room.
        return (int) (mList.size() * 1.0f / 2 + 0.5);
    }

    @Override
    public Object getItem(int position) {
        // A row holds two rooms, so there is no single item to return; rooms reach callers through
        // the click callback instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row keeps its ViewHolder in the tag, so inflation and view lookups happen
        // once per row view.
        if (view == null) {
            view = View.inflate(mContext, R.layout.mshow_item_lv_show_room, null);
            ViewHolder viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Since position < ceil(size / 2), position * 2 is always below size and this get stays in
        // range.
        ShowRoomBean bean1 = mList.get(position * 2);
        ShowRoomBean bean2 = null;
        // The right room exists only when an element follows the left one; with 5 rooms, row 2
        // holds index 4 alone and bean2 stays null.
        if (position * 2 + 1 < mList.size()) {
            bean2 = mList.get(position * 2 + 1);
        }
        // The left room's list index is passed, not the row number, so click statistics can report
        // list positions.
        viewHolder.fillData(bean1, bean2, position * 2);
        return view;
    }

    private final class ViewHolder implements View.OnClickListener {
        public ImageLoadView ivPic1;
        public ImageLoadView ivPic2;
        public TextView tvNickName1;
        public TextView tvNickName2;
        public TextView tvUserCount1;
        public TextView tvUserCount2;
        public View vLeftView;
        public View vRightView;
        public TextView tagName1;
        public TextView tagName2;
        private final ImageView ivHP1;
        private final ImageView ivHP2;

        private View vFlagLiving1;
        private View vFlagLiving2;

        /**
         * Rooms from the latest fillData; onClick reads these, so a recycled row reports the rooms
         * it currently shows.
         */
        private ShowRoomBean mBean1;
        private ShowRoomBean mBean2;
        /**
         * List index of the left room; the right room's index is position + 1.
         */
        private int position;

        public ViewHolder(View view) {
            ivPic1 = view.findViewById(R.id.iv_item_cover1);
            ivPic2 = view.findViewById(R.id.iv_item_cover2);
            tvNickName1 = view.findViewById(R.id.tv_item_anchor_name1);
            tvNickName2 = view.findViewById(R.id.tv_item_anchor_name2);
            tvUserCount1 = view.findViewById(R.id.tv_item_show_online_count1);
            tvUserCount2 = view.findViewById(R.id.tv_item_show_online_count2);
            vLeftView = view.findViewById(R.id.v_item_show_room_left);
            vRightView = view.findViewById(R.id.v_item_show_room_right);
            vFlagLiving1 = view.findViewById(R.id.v_item_show_flag_living1);
            vFlagLiving2 = view.findViewById(R.id.v_item_show_flag_living2);
            ivHP1 = view.findViewById(R.id.iv_item_hp1);
            ivHP2 = view.findViewById(R.id.iv_item_hp2);
            tagName1 = view.findViewById(R.id.tv_item_anchor_type1);
            tagName2 = view.findViewById(R.id.tv_item_anchor_type2);
        }

        /**
         * 条目正文填充
         *
         * @param bean1    左边房间Bean
         * @param bean2    右边房间Bean
         * @param position 位置
         */
        public void fillData(ShowRoomBean bean1, ShowRoomBean bean2, int position) {
            this.position = position;
            mBean1 = bean1;
            mBean2 = bean2;
            ivPic1.setDefBitmapResID(R.drawable.mshow_def_gray_normal);
            // bean1 is never null here because getView always takes it from the list.
            ivPic1.loadImage(bean1.picUrl);
            tvNickName1.setText(bean1.nickName == null ? "" : bean1.nickName);
            tvUserCount1.setText(adjustUserCountDisplay(bean1.userCount));
            vLeftView.setOnClickListener(this);
            vFlagLiving1.setVisibility(bean1.isLiving ? View.VISIBLE : View.GONE);
            tagName1.setText(bean1.tagName == null ? "" : bean1.tagName);

            // INVISIBLE rather than GONE keeps the empty right cell's space in the layout; mBean2
            // is null, so onClick ignores taps on it.
            if (bean2 == null) {
                vRightView.setVisibility(View.INVISIBLE);
                tvNickName2.setVisibility(View.INVISIBLE);
            } else {
                vRightView.setVisibility(View.VISIBLE);
                tvNickName2.setVisibility(View.VISIBLE);
                ivPic2.setDefBitmapResID(R.drawable.mshow_def_gray_normal);
                ivPic2.loadImage(bean2.picUrl);
                tvNickName2.setText(bean2.nickName);
                tvUserCount2.setText(adjustUserCountDisplay(bean2.userCount));
                vRightView.setOnClickListener(this);
                vFlagLiving2.setVisibility(bean2.isLiving ? View.VISIBLE : View.GONE);
                tagName2.setText(bean2.tagName == null ? "" : bean2.tagName);
            }
        }

        /**
         * 调整在线人数显示，若超过10000则显示为w格式
         *
         * @param userCount 在线人数
         * @return 调整后的要显示的字符串
         */
        private String adjustUserCountDisplay(long userCount) {
            String str = "";
            // 12345 becomes 1.2万 through %.1f of 1.2345, while 9999 is shown as-is; Locale.CHINA
            // keeps the decimal point fixed whatever the device locale.
            if (userCount >= 10000) {
                str = String.format(Locale.CHINA, "%.1f", userCount / 10000.0) + "万";
            } else {
                str = userCount + "";
            }
            return str;
        }

        @Override
        public void onClick(View v) {
            // Both cells share this one listener; comparing the view identity picks the side.
            if (vLeftView == v) {
                if (mBean1 != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBean1);
                    // Statistics are sent only for list indices 0 to 9.
                    if (!TextUtils.isEmpty(mContextName) && position < 10) {
                        ShowBIHelper.beginSetEvent(mContextName)
                                .addParam("具体位置", position + "")
                                .end();
                    }
                }
                return;
            }
            if (vRightView == v) {
                if (mBean2 != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBean2);
                    // The right index is position + 1, so position < 9 keeps it within the same 0
                    // to 9 range as the left side.
                    if (!TextUtils.isEmpty(mContextName) && position < 9) {
                        // ↑ 特殊处理 此处的position为左边元素的索引值 右边元素的索引为position + 1
                        ShowBIHelper.beginSetEvent(mContextName)
                                .addParam("具体位置", (position + 1) + "")
                                .end();
                    }
                }
            }
        }
    }

}
