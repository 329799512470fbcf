/*
 * Feeds a ListView of NewsTerminalSection rows, showing each name and giving chosen rows a pressed
 * colour, with rounded pressed drawables on the first and last rows. The triangle icon is shown
 * only on the first row. The list reference is shared with the caller, and replaceAll and addData
 * change it in place. No method here calls notifyDataSetChanged, so callers must do so.
 */
package com.telnovel.game.newsModel;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;

import java.util.ArrayList;

public class NewsSectionListAdapter extends BaseAdapter {

	private Context context;
	private int choosedItemColor;
	private ArrayList<NewsTerminalSection> list;
	private Paint paintTextView = null;

	public NewsSectionListAdapter(Context context,ArrayList<NewsTerminalSection> list) {
		this.context = context;
		this.choosedItemColor = context.getResources().getColor(R.color.news_teminal_press);
		this.list = list;
		// A row is inflated here only to take its title TextView's Paint, which getTextPaint
		// exposes with the same text settings as the real rows.
		TextView tv = (TextView)View.inflate(context, R.layout.news_item_section_listview, null).findViewById(R.id.tv_item_section_title);
		paintTextView = tv.getPaint();
		
	}
	
	public void setData(ArrayList<NewsTerminalSection> list){
		this.list = list;
	}
	
	/**
	 * Clears the list that was passed in earlier, so the caller's own list is emptied too. The
	 * argument must not be that same list, or clear empties it before addAll runs.
	 */
	public void replaceAll(ArrayList<NewsTerminalSection> list) {
		this.list.clear();
		this.list.addAll(list);
	}

	public void addData(ArrayList<NewsTerminalSection> list) {
		this.list.addAll(list);
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public Paint getTextPaint(){
		return this.paintTextView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.news_item_section_listview, null);
			ViewHolder holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_section_title);
			holder.iv_triangle = (ImageView) convertView.findViewById(R.id.news_triangle);
			convertView.setTag(holder);
		}

		// Every branch below sets the background and the triangle visibility, so state left on a
		// recycled row is always overwritten.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		NewsTerminalSection section = list.get(position);
		holder.tv_title.setText(section.getName());
		
		if (section.getIsChoosed()) {
			holder.tv_title.setBackgroundColor(this.choosedItemColor);
			// setBackgroundDrawable replaces the colour just set. A one-row list takes the
			// top-radius drawable because position 0 is checked first.
			if(position == 0){
				holder.tv_title.setBackgroundDrawable(
						context.getResources().getDrawable(R.drawable.update_pressed_top_radius));
			}else if(position == this.list.size()-1){
				holder.tv_title.setBackgroundDrawable(
						context.getResources().getDrawable(R.drawable.update_pressed_bottom_radius));
			}
		}else{
			holder.tv_title.setBackgroundColor(0);
		}
		
		if(position == 0){
			holder.iv_triangle.setVisibility(View.VISIBLE);
		}else{
			holder.iv_triangle.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static final class ViewHolder {
		TextView tv_title;
		ImageView iv_triangle;
	}

}
