/*
 * Shows strategy menu entries from the base adapter's mList. Each row has an icon picked by menu
 * type, the menu name, and either an arrow or a bubble count. The count comes from matching the
 * row's menu id against the bubble list. That list is set in the constructor or through
 * setmBubbleList, and rows drawn afterwards use the new list.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Bubble;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.util.MathTool;

import java.util.List;

/**
 * 技巧首页adapter
 */
public class StratrgyGroupAdapter extends CYouBaseAdapter<StrategyMenu> {
    private Context mContext;
    private List<Bubble> mBubbleList;

    public List<Bubble> getmBubbleList() {
        return mBubbleList;
    }

    public void setmBubbleList(List<Bubble> mBubbleList) {
        this.mBubbleList = mBubbleList;
    }

    /**
     * Leaves the bubble list null, so every row shows the arrow until setmBubbleList supplies one.
     */
    public StratrgyGroupAdapter(Activity activity) {
        super(activity);
        this.mContext = activity;
    }


    public StratrgyGroupAdapter(Activity activity, List<Bubble> bubbleList) {
        super(activity);
        this.mContext = activity;
        this.mBubbleList = bubbleList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row and stores a new holder as its tag only when no recycled view is given; a
        // recycled view reuses the holder in its tag.
        View view = null;
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.strategy_group_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.numberTv = (TextView) view.findViewById(R.id.numberTv);
            viewHolder.nextIv = (ImageView) view.findViewById(R.id.nextIv);
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        StrategyMenu bean = mList.get(position);
        // Menu types other than 1, 2, 7 and 3 leave the icon untouched, so a recycled row keeps
        // its previous icon. getMenuType must not return null.
        String menuType = bean.getMenuType();
        if (menuType.equals("1")) {
            viewHolder.iv_icon.setImageResource(R.drawable.icon_str_group_news);
        } else if (menuType.equals("2")) {
            viewHolder.iv_icon.setImageResource(R.drawable.icon_str_group_video);
        } else if (menuType.equals("7")) {
            viewHolder.iv_icon.setImageResource(R.drawable.icon_str_group_image);
        } else if (menuType.equals("3")) {
            viewHolder.iv_icon.setImageResource(R.drawable.icon_str_group_category);
        }

        // "0" means no bubble, so the arrow shows and the count is hidden; any other result
        // replaces the arrow with the count text.
        String result = getMenuBubble(bean.getMenuId(), mBubbleList);
        if (result.equals("0")) {
            viewHolder.nextIv.setVisibility(View.VISIBLE);
            viewHolder.numberTv.setVisibility(View.GONE);
        } else {
            viewHolder.nextIv.setVisibility(View.GONE);
            viewHolder.numberTv.setVisibility(View.VISIBLE);
            viewHolder.numberTv.setText(result);
        }
        viewHolder.tv_title.setText(bean.getMenuName());
        return view;
    }


    /**
     * 通过menuId在列表中匹配当前气泡数量
     *
     * @param menuId
     * @param bubbleList
     * @return
     */
    public String getMenuBubble(String menuId, List<Bubble> bubbleList) {
        // Returns the count of the first bubble with this menu id, capped at "99+": "150" gives
        // "99+" and "7" gives "7". A bubble with an empty count is skipped and the search goes on,
        // a non-numeric count returns "0", and a null or empty list or no match returns "0".
        if (bubbleList != null && bubbleList.size() > 0) {
            for (Bubble bean : bubbleList) {
                if (bean.getMenuId().equals(menuId)) {
                    if (!TextUtils.isEmpty(bean.getbCount())) {
                        if (MathTool.isNumeric(bean.getbCount())) {
                            int parseInt = Integer.parseInt(bean.getbCount());
                            if (parseInt > 99) {
                                return "99+";
                            } else {
                                return parseInt + "";
                            }
                        }
                        return "0";
                    }
                }
            }
        }
        return "0";
    }

    /**
     * Holds one row's four child views and is stored as the row view's tag.
     */
    static class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_title;
        public ImageView nextIv;
        public TextView numberTv;
    }


}
