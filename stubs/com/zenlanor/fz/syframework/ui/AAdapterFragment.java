// Stand-in for the SYFramework of com.zenlanor (not served by any registry): a loadable fragment
// whose content is drawn by an adapter. ABaseAdapter inflates one row layout, fills its holder
// with ViewUtils and hands row, holder and item to setData; AMutiAdapter puts getColumnCount()
// items side by side in each row.
package com.zenlanor.fz.syframework.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class AAdapterFragment extends ALoadableFragment<View> {

    public AAdapterFragment() {
    }

    public AAdapterFragment(Context context) {
        super(context);
    }

    /** A row (item) was tapped (hook). */
    protected void handleRealItemClick(View view, Object item, int position) {
    }

    public abstract class ABaseAdapter extends BaseAdapter implements View.OnTouchListener {

        /** The holder of each row view (not in the view's tag: the app uses tags itself). */
        protected final Map<View, Object> holders = new WeakHashMap<View, Object>();

        public ABaseAdapter() {
        }

        @Override
        public abstract int getCount();

        @Override
        public abstract Object getItem(int position);

        @Override
        public long getItemId(int position) {
            return position;
        }

        protected abstract Object getViewHolder();

        protected abstract int getContainerLayoutRes();

        protected abstract void setData(int position, Object holder, Object item);

        protected View createItemView(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(getContainerLayoutRes(), parent, false);
            Object holder = getViewHolder();
            ViewUtils.inject(holder, view);
            holders.put(view, holder);
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null && holders.containsKey(convertView) ? convertView : createItemView(parent);
            setData(position, holders.get(view), getItem(position));
            return view;
        }

        /** Rows may hand their touches here; it takes none, so taps still reach the list. */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    public abstract class AMutiAdapter extends ABaseAdapter {

        public abstract ArrayList<?> getDataSourceList();

        public abstract int getColumnCount();

        /** A cell was tapped; position = the item's index in getDataSourceList(). */
        protected abstract void OnItemClick(View view, int position);

        @Override
        public int getCount() {
            ArrayList<?> list = getDataSourceList();
            int columns = Math.max(1, getColumnCount());
            return list == null ? 0 : (list.size() + columns - 1) / columns;
        }

        /** The first item of the row. */
        @Override
        public Object getItem(int row) {
            ArrayList<?> list = getDataSourceList();
            int index = row * Math.max(1, getColumnCount());
            return list != null && index < list.size() ? list.get(index) : null;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            int columns = Math.max(1, getColumnCount());
            LinearLayout line;
            if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == columns
                    && holders.containsKey(((LinearLayout) convertView).getChildAt(0))) {
                line = (LinearLayout) convertView;
            } else {
                line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < columns; i++) {
                    View cell = createItemView(line);
                    line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            ArrayList<?> list = getDataSourceList();
            for (int i = 0; i < columns; i++) {
                View cell = line.getChildAt(i);
                final int index = row * columns + i;
                if (list != null && index < list.size()) {
                    cell.setVisibility(View.VISIBLE);
                    setData(index, holders.get(cell), list.get(index));
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OnItemClick(v, index);
                        }
                    });
                } else {
                    cell.setVisibility(View.INVISIBLE);
                    cell.setOnClickListener(null);
                }
            }
            return line;
        }
    }
}
