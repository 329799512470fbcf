/*
 * Builds or recycles the list cell for one top-line entry and fills its icon, title and new-dot.
 * It then sets the icon's top padding by position and attaches a click handler. The handler runs
 * the entry's own listener, may open a page, and logs a statistics event. The w and h fields set
 * the requested image size in the URL.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.topline.adapt.TopLineEntry;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.ImageLoadView;

public class TopLineEntryBinder {

	/**
	 * Pixel width and height passed to ToolUtil.getAdapterPicUrl. The constructor overwrites them
	 * through getsize, which also yields 136, so both stay 136.
	 */
	private int w = 136;
	private int h = 136;

	protected TopLineEntryBinder(Context cxt) {
		w = getsize(cxt, 136);
		h = getsize(cxt, 136);
		L.d("bindertag", "w = " + w + ", h = " + h);
	}

	private EntryHolder createEntryHolder(Context cxt, View view, int position) {
		EntryHolder viewHolder = new EntryHolder();
		viewHolder.iv_icon = (ImageLoadView) view.findViewById(R.id.iv_icon);
		viewHolder.iv_dotnew = (ImageView) view.findViewById(R.id.iv_dotnew);
		viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		// Only positions 0 to 4 get a 13dp top padding on the icon. The layout's own top padding is
		// kept so the padding can be set again on every bind of a recycled view.
		viewHolder.iconPaddingTop = viewHolder.iv_icon.getPaddingTop();
		if(position<5){
			int paddingPx = PhoneUtils.dip2px(cxt, 13);
			viewHolder.iv_icon.setPadding(viewHolder.iv_icon.getPaddingLeft(), paddingPx, viewHolder.iv_icon.getPaddingRight(), viewHolder.iv_icon.getPaddingBottom());
		}
		return viewHolder;
	}
	
	/**
	 * Returns 136 whatever context and size are passed.
	 */
	private int getsize(Context cxt, int size){
		return 136;
	}

	private void bindData(EntryHolder holder, TopLineEntry entryItem) {
		holder.iv_icon.setDefBitmapResID(entryItem.iconRes);
		holder.iv_icon.loadImage(ToolUtil.getAdapterPicUrl(entryItem.imageUrl, w, h), 480);
		holder.tv_title.setText(entryItem.name);
		// Visibility is set in both branches because a recycled view may still show the dot from
		// the entry it held before.
		if (entryItem.hasNew) {
			holder.iv_dotnew.setVisibility(View.VISIBLE);
		} else {
			holder.iv_dotnew.setVisibility(View.GONE);
		}
	}

	public View getItemView(final Context cxt, final TopLineEntry entryItem, View convertView, int position) {
		LayoutInflater inflater = LayoutInflater.from(cxt);
		View itemView = convertView;
		EntryHolder holder;
		if (null == convertView) {
			itemView = inflater.inflate(R.layout.item_topline_entry, null);
			holder = createEntryHolder(cxt, itemView, position);
			itemView.setTag(holder);
		} else {
			Object tagObj = convertView.getTag();
			if (null != tagObj && tagObj instanceof EntryHolder) {
				holder = (EntryHolder) convertView.getTag();
			} else {
				holder = createEntryHolder(cxt, itemView, position);
			}
		}
		bindData(holder, entryItem);
		// Padding is applied on every bind, not only when the holder is created, because a
		// recycled view can move between positions. For example, a view created at position 2 with
		// 13dp padding and reused at position 7 returns to the saved layout padding.
		int paddingTop = position < 5 ? PhoneUtils.dip2px(cxt, 13) : holder.iconPaddingTop;
		holder.iv_icon.setPadding(holder.iv_icon.getPaddingLeft(), paddingTop, holder.iv_icon.getPaddingRight(), holder.iv_icon.getPaddingBottom());

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entryItem.clickListener != null) {
					entryItem.clickListener.onClick();
				}
				if (entryItem.intent != null) {
					// url is read only when intent is non-null. An entry whose url contains
					// "showentry" opens the fixed show web page instead of starting its intent.
					if (entryItem.url.contains("showentry")) {
						BIStatistics.setEvent("2级Tab-秀场", null);
						PageCtrl.start2WebViewActivity(cxt, GlobleConstant.ShowH5URL, "CATE_SHOW_PAGE", "秀场");
					} else {
						cxt.startActivity(entryItem.intent);
					}
				}
				
				// Logged on every click, whether or not a page was opened, with the entry name
				// appended to the event name.
				BIStatistics.setEvent("2级Tab-头条" + entryItem.name, null);
			}

		});
		return itemView;
	}

	private class EntryHolder {
		public ImageLoadView iv_icon;
		public ImageView iv_dotnew;
		public TextView tv_title;
		public int iconPaddingTop;
	}

}
