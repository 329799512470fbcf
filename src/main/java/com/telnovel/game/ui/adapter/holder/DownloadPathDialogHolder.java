/*
 * Inflates the download location dialog layout once and keeps references to the internal and
 * external storage rows, their checkboxes and their free-space labels. Callers place the root view
 * in a dialog and use the getters to wire up clicks and fill in the sizes.
 */
package com.telnovel.game.ui.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telnovel.game.R;

/**
 * 下载位置选择框：手机存储 / SD卡，各带勾选框和剩余空间。
 */
public class DownloadPathDialogHolder {

    private final View mRootView;
    private final View mInternal;
    private final View mExternal;
    private final CheckBox mInternalCheckbox;
    private final CheckBox mExternalCheckbox;
    private final TextView mInternalSize;
    private final TextView mExternalSize;

    public DownloadPathDialogHolder(Context context) {
        // Inflated with a null parent, so the root element's layout attributes are not applied
        // until a container adds the view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.views_dialog_download_path, null);
        mInternal = mRootView.findViewById(R.id.views_path_internal);
        mExternal = mRootView.findViewById(R.id.views_path_external);
        // The casts require these ids to be a CheckBox and TextViews in the layout; any other type
        // throws ClassCastException at construction.
        mInternalCheckbox = (CheckBox) mRootView.findViewById(R.id.views_path_internal_check);
        mExternalCheckbox = (CheckBox) mRootView.findViewById(R.id.views_path_external_check);
        mInternalSize = (TextView) mRootView.findViewById(R.id.views_path_internal_size);
        mExternalSize = (TextView) mRootView.findViewById(R.id.views_path_external_size);
    }

    public View getRootView() {
        return mRootView;
    }

    public View getInternal() {
        return mInternal;
    }

    public View getExternal() {
        return mExternal;
    }

    public CheckBox getInternalCheckbox() {
        return mInternalCheckbox;
    }

    public CheckBox getExternalCheckbox() {
        return mExternalCheckbox;
    }

    public TextView getInternalSize() {
        return mInternalSize;
    }

    public TextView getExternalSize() {
        return mExternalSize;
    }
}
