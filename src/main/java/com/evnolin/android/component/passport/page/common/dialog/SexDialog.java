/*
 * Lets the user choose between male and female. The caller's current value selects a radio button,
 * and confirm reports the choice as 1 for male or 0 otherwise. The value and listener are set
 * before show and applied in onViewCreated. Back and outside touches do not cancel the dialog.
 */
package com.evnolin.android.component.passport.page.common.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.base.PassportView;

/**
 * 性别选择dialog
 */
public class SexDialog extends DialogFragment {

    RadioGroup mRgSex;
    TextView mBtnCancel;
    TextView mBtnConfirm;
    /**
     * 1 means male; any other value shows female.
     */
    private int mSex;
    private OnConfirmClickListener mClickListener;

    /**
     * 构造一个dialog并显示在页面上
     */
    public static DialogFragment newInstanceAndShow(int sex, PassportView view, OnConfirmClickListener clickListener) {
        SexDialog dialog = new SexDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PassportDialog);
        dialog.setCancelable(false);
        dialog.setSex(sex);
        dialog.setClickListener(clickListener);
        // Shown on the host container's fragment manager under the tag RadioDialog.
        dialog.show(view.getContainer().getManager().getFragmentManager(), "RadioDialog");
        return dialog;
    }

    public void setSex(int sex) {
        this.mSex = sex;
    }

    public void setClickListener(OnConfirmClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_dialog_radio, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRgSex = view.findViewById(R.id.setSex);
        mBtnCancel = view.findViewById(R.id.cancel);
        mBtnConfirm = view.findViewById(R.id.confirm);
        mRgSex.check(getPositionId(mSex));
        mBtnCancel.setOnClickListener(v -> {
            dismiss();
        });
        mBtnConfirm.setOnClickListener(v -> {
            if (mClickListener != null) {
                // The listener gets this dialog and the checked value, and the dialog closes
                // either way.
                mClickListener.onConfirm(this, getPosition());
            }
            dismiss();
        });
    }

    /**
     * For example, 1 gives R.id.male, while 0, 2 or -1 all give R.id.female.
     */
    public int getPositionId(int sex) {
        if (sex == 1) {
            return R.id.male;
        } else {
            return R.id.female;
        }
    }

    /**
     * Maps the other way: a checked male button yields 1, and female or nothing checked yields 0.
     * So setSex(2) followed by confirm reports 0.
     */
    public int getPosition() {
        if (mRgSex.getCheckedRadioButtonId() == R.id.male) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Writes nothing on save and skips super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 对外提供回调接口
     */
    public interface OnConfirmClickListener {
        void onConfirm(DialogFragment dialogFragment, int position);
    }


}
