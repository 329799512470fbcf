/*
 * List adapter behind email auto-complete. The public mList is filled from outside, and each row
 * shows one string in a text view. The filter never narrows the list: it returns it unchanged and
 * only makes the list refresh or invalidate, depending on whether any entries exist.
 */
package com.evnolin.android.component.passport.page.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evnolin.android.component.passport.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱自动补全的adapter
 */
public class EmailAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private MyFilter mFilter;
    public List<String> mList;

    public EmailAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<String>();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so an id follows the position rather than the string shown
        // there.
        return position;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row brings its ViewHolder in the tag, so inflating and findViewById happen
        // only when a row is first created.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.passport_suggestlist_item, null);
            vh.text = (TextView) convertView.findViewById(R.id.passport_suggestlist_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.text.setText(mList.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily on first request and reused for every later call.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The constraint is ignored: the current list is returned as it is, and an empty list
            // is created first if mList was null.
            if (mList == null) {
                mList = new ArrayList<String>();
            }
            results.values = mList;
            results.count = mList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A nonzero count refreshes the rows. Zero invalidates the data, for example when no
            // domain matched what was typed after the @.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }

    static class ViewHolder {
        TextView text;
    }
}
