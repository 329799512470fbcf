package com.telnovel.game.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.ui.customview.fastscroll.PinYin4j;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Suggestion adapter for an AutoCompleteTextView. While the field is empty it shows the history.
 * Otherwise it shows the filtered hot words and dictionary words, with hot words first.
 */
public class DictWordAdapter extends BaseAdapter implements Filterable {

    /**
     * Contains the list of objects that represent the data of this
     * ArrayAdapter. The content of this list is referred to as "the array" in
     * the documentation.
     */
    private List<String> mObjects = new ArrayList<>();

    /**
     * The history objects that represent the data of this ArrayAdapter. The
     * content of this list is referred to as "the history" in the
     * documentation.
     */
    private List<String> mHistoryObjects = new ArrayList<>();

    private List<String> dictList = new ArrayList<>();

    private List<String> hotWordsList = new ArrayList<>();


    /**
     * Lock used by the filter (see {@link #getFilter()}) to make a synchronized
     * copy of the original array of data.
     */
    private final Object mLock = new Object();


    /**
     * Copy of {@link #mObjects} taken the first time the filter runs; all
     * later filtering is done against this copy.
     */
    private ArrayList<String> mOriginalValues;


    /**
     * A filter constrains the content of the array adapter. Each
     * item that does not contain the supplied prefix is removed from the
     * list.
     */
    private ArrayFilter mFilter;

    private LayoutInflater mInflater;
    private Context mContext;
    private AutoCompleteTextView actv_dict;

    /**
     * A maxMatch of zero or less, such as ALL, means the number of matches is not capped.
     */
    private int maxMatch = 10;

    public DictWordAdapter(Context context, AutoCompleteTextView actv_dict, int maxMatch) {
        init(context, actv_dict);
        this.maxMatch = maxMatch;
    }

    private void init(Context context, AutoCompleteTextView actv_dict) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.actv_dict = actv_dict;
    }

    public void setHistoryData(String[] historyArray) {
        if (historyArray != null) {
            // A null array keeps the previous history. Any other array replaces it completely.
            this.mHistoryObjects = null;
            this.mHistoryObjects = new ArrayList<>();
            this.mHistoryObjects.addAll(Arrays.asList(historyArray));
        }

    }

    public void setDictData(List<String> dictList) {
        if (dictList != null) {
            this.dictList = dictList;
            synchronized (mLock) {
                mOriginalValues = null;
            }
            this.mObjects = null;
            this.mObjects = new ArrayList<>();
            if (hotWordsList != null) {
                // This removes dictionary words from the stored hot-words list so the merged list
                // has no duplicates. That stored list is the one passed to setHotWordsData, so the
                // caller's list changes too.
                hotWordsList.removeAll(dictList);
                this.mObjects.addAll(hotWordsList);
            }
            this.mObjects.addAll(dictList);
        }
    }

    public void setHotWordsData(List<String> hotWordsList) {
        if (hotWordsList != null) {
            this.hotWordsList = hotWordsList;
            synchronized (mLock) {
                mOriginalValues = null;
            }
            this.mObjects = null;
            this.mObjects = new ArrayList<>();
            this.mObjects.addAll(hotWordsList);
            if (dictList != null) {
                // This removes hot words from the stored dictionary list, which is the list passed
                // to setDictData. The caller's list changes as well.
                dictList.removeAll(hotWordsList);
                this.mObjects.addAll(dictList);
            }
        }
    }

    public final static int ALL = -1;

    /**
     * 分别有汉字列表获取该汉字的所有拼音
     *
     * @param hanzi
     * @return
     */
    private List<Set<String>> getHanziSpellList(String[] hanzi) {
        List<Set<String>> listSet = new ArrayList<Set<String>>();
        PinYin4j pinyin = new PinYin4j();
        for (int i = 0; i < hanzi.length; i++) {
            listSet.add(pinyin.getPinyin(hanzi[i].toString()));
        }
        return listSet;
    }

    /**
     * 分别有汉字列表获取该汉字的所有拼音
     *
     * @param hanzi
     * @return
     */
    private List<Set<String>> getHanziSpellList(List<String> hanzi) {
        List<Set<String>> listSet = new ArrayList<>();
        PinYin4j pinyin = new PinYin4j();
        for (int i = 0; i < hanzi.size(); i++) {
            listSet.add(pinyin.getPinyin(hanzi.get(i).toString()));
        }
        return listSet;
    }

    public int getCount() {
        // getCount, getItem and getPosition must all use the same empty-text check so that
        // positions point into the same list.
        return actv_dict.getText().length() == 0 ? mHistoryObjects.size() : mObjects
                .size();
    }

    public String getItem(int position) {
        return actv_dict.getText().length() == 0 ? mHistoryObjects.get(position)
                : mObjects.get(position);
    }


    public int getPosition(String item) {
        return actv_dict.getText().length() == 0 ? mHistoryObjects.indexOf(item) : mObjects.indexOf(item);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent);
    }

    private View createViewFromResource(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_search_auto_text, parent, false);
        } else {
            view = convertView;
        }
        ImageView iv_icon_auto = (ImageView) view.findViewById(R.id.iv_icon_auto);
        if (convertView == null) {
            iv_icon_auto.setTag(iv_icon_auto.getDrawable());
        }
        if (actv_dict.getText().length() == 0) {
            iv_icon_auto.setImageResource(R.mipmap.icon_auto_popup);
        } else {
            iv_icon_auto.setImageDrawable((Drawable) iv_icon_auto.getTag());
        }
        TextView tv_search_auto = (TextView) view.findViewById(R.id.tv_search_auto);
        tv_search_auto.setText(getItem(position).toString());
        return view;
    }

    /**
     * <p>
     * An array filter constrains the content of the array adapter. Each item
     * that does not contain the supplied prefix is removed from the list.
     * </p>
     */
    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken on the first filter run after setDictData or setHotWordsData
            // sets the data. Because publishResults replaces
            // mObjects, copying it again would search only the last results.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<String>(mObjects);
                }
            }

            // An empty prefix gives no matches. The popup then falls back to history through
            // getCount.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<String> list = new ArrayList<String>();
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matching is a case-insensitive substring test, not a prefix test. For example,
                // "ab" matches "Cabin".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<String> hanzi = mOriginalValues;

                int count = hanzi.size();
                final List<String> newValues = new ArrayList<String>(count);
                for (int i = 0; i < count; i++) {
                    String value = hanzi.get(i);

                    String valueText = value.toString().toLowerCase();

                    String nameArray = valueText;

                    // 直接字符匹配
                    if (nameArray.indexOf(prefixString) != -1) {
                        newValues.add(value);
                    }
                    // The loop stops once maxMatch matches are found. With 10, at most 10 values
                    // are returned.
                    if (maxMatch > 0 && newValues.size() > (maxMatch - 1)) {
                        break;
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            //noinspection unchecked
            List<String> resultsList = (List<String>) results.values;

            List<String> tempList = new ArrayList<>();
            if (resultsList != null && resultsList.size() > 0) {
                int size = resultsList.size();
                // Hot words are put first and keep their order, and the other words follow in
                // their order too. For example, [a, b, c] with a and c as hot words becomes [a, c,
                // b].
                int hotCount = 0;
                for (int i = size - 1; i >= 0; i--) {
                    String t = resultsList.get(i);
                    if (hotWordsList.contains(t)) {
                        tempList.add(0, t);
                        hotCount++;
                    } else {
                        tempList.add(hotCount, t);
                    }
                }
            }
            mObjects = tempList;

            // Listeners are told only when there is at least one match. An empty result replaces
            // mObjects without notifying them.
            if (results.count > 0) {
                notifyDataSetChanged();
            }
        }
    }


    /**
     * <p>
     * Returns a filter that can be used to constrain data with a filtering
     * pattern.
     * </p>
     * <p>
     * This method is usually not used from within a custom adapter.
     * </p>
     */
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }
}
