/*
 * Popup list of up to four video quality choices that reports the chosen one to a BaseVideoView.
 * setM3U8List must run before the popup is shown: it builds a fresh PopupWindow and enables one
 * text entry per stream, mapping quality 1 to 4 onto slots 0 to 3. A click dismisses the popup and
 * passes the slot and its matching stream to onRateSelected.
 */
package com.telnovel.game.view.media.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.M3u8;

import java.util.ArrayList;

public class RateSwitcherPopupWindow implements View.OnClickListener {

    private final Context mContext;
    private ArrayList<M3u8> mM3U8List;
    private PopupWindow mWindow;
    private BaseVideoView mClicker;
    /**
     * True only when the last list had at least one item; otherwise showing and highlighting do
     * nothing.
     */
    private boolean mHasData = false;
    private TextView tvs[];

    public RateSwitcherPopupWindow(Context context) {
        this.mContext = context;
    }

    public void setVideoView(BaseVideoView listener) {
        this.mClicker = listener;
    }

    public void setM3U8List(ArrayList<M3u8> m3u8List) {
        this.mM3U8List = m3u8List;
        mHasData = false;
        // Each call inflates new views and creates a new window, so entries enabled by an earlier
        // list do not carry over.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rate_list, null);
        mWindow = new PopupWindow(mContext);
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView tv3 = (TextView) view.findViewById(R.id.tv_3);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_2);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv0 = (TextView) view.findViewById(R.id.tv_0);
        tvs = new TextView[]{tv0, tv1, tv2, tv3};

        for (M3u8 item : m3u8List) {
            mHasData = true;
            // Quality must be 1 to 4; any other value indexes outside the four-slot array and
            // throws.
            int quality = item.getQuality() - 1;
            tvs[quality].setClickable(true);
            tvs[quality].setTextColor(Color.WHITE);
            tvs[quality].setVisibility(View.VISIBLE);
            tvs[quality].setOnClickListener(this);
        }
        mWindow.setContentView(view);
    }


    public void setCurrentSelectedItem(int selectedQuality) {
        // selectedQuality is the zero-based slot, not the stream's quality value. Visible entries
        // are reset to black first, and then the chosen slot is highlighted.
        if (mHasData) {
            for (TextView _tv : tvs) {
                _tv.setTag(tvs);
                if (_tv.getVisibility() == View.VISIBLE) {
                    _tv.setTextColor(Color.BLACK);
                }
            }
            tvs[selectedQuality].setTextColor(Color.parseColor("#FFD744"));
        }

    }

    public void showAsDropDown(View v, int yOffset) {
        if (mHasData && v != null && mWindow != null) {
            int[] loc = new int[2];
            v.getLocationInWindow(loc);
            // With BOTTOM gravity, y counts up from the window bottom. E.g. an anchor top at 500
            // and a yOffset of 1920 give 1440, which puts the popup's bottom 20 px above the
            // anchor when yOffset is the window height.
            mWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, loc[0], yOffset - loc[1] + 20);
        }
    }

    public void dismiss() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        mWindow.dismiss();

        int count = tvs.length;
        for (int i = 0; i < count; i++) {
            if (v == tvs[i]) {
                // When several streams share a quality only the first is reported, and no callback
                // fires if no video view was set.
                for (M3u8 item : mM3U8List) {
                    if (item.getQuality() - 1 == i) {
                        if (mClicker != null) mClicker.onRateSelected(i, item);
                        break;
                    }
                }
                break;
            }
        }
    }
}
