// Stand-in for the SYFramework of com.zenlanor (not served by any registry): a loadable list of
// groups and their children (ExpandableListView, every group open). AExpandableListAdapter
// draws getBaseData(): group key -> its items.
package com.zenlanor.fz.syframework.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class AExpandListViewFragment extends AListViewFragment
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    private ExpandableListView expandableListView;

    public AExpandListViewFragment() {
    }

    public AExpandListViewFragment(Context context) {
        super(context);
    }

    @Override
    protected void bindAdapter(ListView listView, BaseAdapter adapter) {
        if (listView instanceof ExpandableListView && adapter instanceof ExpandableListAdapter) {
            expandableListView = (ExpandableListView) listView;
            expandableListView.setAdapter((ExpandableListAdapter) adapter);
            expandGroups();
        } else {
            super.bindAdapter(listView, adapter);
        }
    }

    @Override
    protected void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        expandGroups();
    }

    private void expandGroups() {
        if (expandableListView != null && expandableListView.getExpandableListAdapter() != null) {
            int n = expandableListView.getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < n; i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        handleRealItemClick(v, parent.getExpandableListAdapter().getChild(groupPosition, childPosition), childPosition);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    public abstract class AExpandableListAdapter extends BaseAdapter implements ExpandableListAdapter {

        private final Map<View, Object> holders = new WeakHashMap<View, Object>();
        private final Map<View, Integer> layouts = new WeakHashMap<View, Integer>();

        protected abstract Map<Object, List<? extends Object>> getBaseData();

        protected abstract int getGroupLayoutRes();

        protected abstract Object getGroupHolder();

        protected abstract void setGroupData(int groupPosition, Object holder, Object group, boolean isExpanded);

        protected abstract int getChildLayoutRes();

        protected abstract Object getChildHolder();

        protected abstract void setChildData(int groupPosition, int childPosition, Object holder, Object child);

        private List<Object> keys() {
            Map<Object, List<? extends Object>> data = getBaseData();
            return data == null ? new ArrayList<Object>() : new ArrayList<Object>(data.keySet());
        }

        @Override
        public int getGroupCount() {
            return keys().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<? extends Object> list = getBaseData().get(getGroup(groupPosition));
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return keys().get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getBaseData().get(getGroup(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        private View rowView(View convertView, ViewGroup parent, int layout, boolean group) {
            if (convertView != null && holders.containsKey(convertView)
                    && Integer.valueOf(layout).equals(layouts.get(convertView))) {
                return convertView;
            }
            View view = LayoutInflater.from(context).inflate(layout, parent, false);
            Object holder = group ? getGroupHolder() : getChildHolder();
            ViewUtils.inject(holder, view);
            holders.put(view, holder);
            layouts.put(view, layout);
            return view;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = rowView(convertView, parent, getGroupLayoutRes(), true);
            setGroupData(groupPosition, holders.get(view), getGroup(groupPosition), isExpanded);
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            View view = rowView(convertView, parent, getChildLayoutRes(), false);
            setChildData(groupPosition, childPosition, holders.get(view), getChild(groupPosition, childPosition));
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean isEmpty() {
            for (int i = 0; i < getGroupCount(); i++) {
                if (getChildrenCount(i) > 0) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0x8000000000000000L | ((groupId & 0x7FFFFFFF) << 32) | (childId & 0xFFFFFFFF);
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return (groupId & 0x7FFFFFFF) << 32;
        }

        // BaseAdapter side: the groups
        @Override
        public int getCount() {
            return getGroupCount();
        }

        @Override
        public Object getItem(int position) {
            return getGroup(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getGroupView(position, false, convertView, parent);
        }
    }
}
