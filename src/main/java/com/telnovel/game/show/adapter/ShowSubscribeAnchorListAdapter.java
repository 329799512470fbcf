/*
 * Lists subscribed anchors, one per row, with a cancel-subscription button that appears only while
 * the base adapter's edit mode is on. getView reuses a ViewHolder from the row tag. It first sets
 * the button's visibility from isEditMode, then binds the bean and its position. Pressing the
 * button passes that bean and position to the registered OnWantCancelSubscribeListener, which
 * decides what cancelling does.
 */
package com.telnovel.game.show.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.myhistoryandsubscribe.MyHistoryAndSubscribedFragment;
import com.telnovel.game.show.bean.ShowMySubBean;
import com.telnovel.game.show.view.CircleImageView;

import java.util.ArrayList;

/**
 * 主播秀我的订阅主播列表Adapter
 */
public class ShowSubscribeAnchorListAdapter extends MyHistoryAndSubscribedFragment.BaseEditedAdapter {
    private Context mContext;
    private ArrayList<ShowMySubBean> mList;
    /**
     * Optional; while it is null, pressing the cancel button does nothing.
     */
    private OnWantCancelSubscribeListener mListener;

    public ShowSubscribeAnchorListAdapter(Context context, ArrayList<ShowMySubBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        if (view == null) {
            // Inflation and view lookups run only for a new row; a recycled row brings its holder
            // back through the tag.
            view = View.inflate(mContext, R.layout.item_lv_show_subscrib_anchor, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else viewHolder = (ViewHolder) view.getTag();
        // Runs on every bind, so a recycled row bound under the other mode still shows or hides
        // the button to match the current edit mode.
        viewHolder.refreshStatus();
        // The position is stored with the bean and reported back unchanged when the button is
        // pressed.
        viewHolder.fillData(mList.get(position), position);
        return view;
    }

    public void setOnWantCancelSubscribeListener(OnWantCancelSubscribeListener listener) {
        mListener = listener;
    }

    /**
     * 想要取消订阅回调接口
     */
    public interface OnWantCancelSubscribeListener {
        /**
         * Receives the bean and position from the row's most recent fillData.
         */
        void onWantCancelSubscribe(ShowMySubBean bean, int position);
    }

    private final class ViewHolder implements View.OnClickListener {
        CircleImageView mCIVHeadPhoto;
        TextView mTVNickname;
        TextView mTVMasterNo;
        Button mBtnCancelSub;
        ImageView mIVLiving;

        ShowMySubBean mData;
        private int mPosition;

        private ViewHolder(View view) {
            mCIVHeadPhoto = view.findViewById(R.id.iv_item_anchor_head_photo);
            // The default head photo shows at once and is also registered as the fallback image
            // for loadImage.
            mCIVHeadPhoto.setImageResource(R.drawable.img_show_subscribe_list_default_head_photo);
            mCIVHeadPhoto.setDefBitmapResID(R.drawable.img_show_subscribe_list_default_head_photo);

            mTVNickname = view.findViewById(R.id.tv_item_anchor_name);
            mTVMasterNo = view.findViewById(R.id.tv_item_live_no);
            mBtnCancelSub = view.findViewById(R.id.btn_item_cancel_sub);
            mIVLiving = view.findViewById(R.id.iv_item_living);

            mCIVHeadPhoto.setCircleResource(R.drawable.img_head_photo_circle);
            // Set once per holder; onClick reads mData and mPosition at press time, so it reports
            // whatever the row is bound to now.
            mBtnCancelSub.setOnClickListener(this);
        }

        /**
         * 填充数据
         *
         * @param bean     条目Bean
         * @param position 位置
         */
        private void fillData(ShowMySubBean bean, int position) {
            this.mData = bean;
            this.mPosition = position;
            mCIVHeadPhoto.loadImage(bean.userImg);
            mTVNickname.setText(bean.nickName);
            mTVMasterNo.setText(bean.masterNoWithBrackets);
            // INVISIBLE keeps the live indicator's space in the layout when the anchor is not
            // live.
            mIVLiving.setVisibility(bean.isLive ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * 刷新状态 编辑模式下显示取消订阅按钮
         */
        private void refreshStatus() {
            mBtnCancelSub.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // mListener is read at click time, so a listener set after rows were bound still
            // receives presses.
            if (mListener != null)
                mListener.onWantCancelSubscribe(mData, mPosition);
        }
    }
}
