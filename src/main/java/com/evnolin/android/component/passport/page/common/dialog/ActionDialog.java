/*
 * A confirm/cancel dialog. The caller sets the message and listener before showing it, and both
 * are applied when the view is created.
 */
package com.evnolin.android.component.passport.page.common.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolin.android.component.passport.R;

/**
 * 对话，确认和取消按钮
 */
public class ActionDialog extends DialogFragment {

    TextView mTvMsg;
    TextView mBtnCancel;
    TextView mBtnConfirm;

    private String msg;
    private OnConfirmClickListener mClickListener;

    public void setMsg(String msg){
        this.msg = msg;
    }

    public void setClickListener(OnConfirmClickListener clickListener){
        this.mClickListener = clickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_dialog_action, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvMsg = view.findViewById(R.id.msg);
        mBtnCancel = view.findViewById(R.id.cancel);
        mBtnConfirm = view.findViewById(R.id.confirm);
        // msg is read only here, so setMsg must be called before the view is created; later calls
        // do not change the text.
        mTvMsg.setText(msg);
        mBtnCancel.setOnClickListener(v -> {
            dismiss();
        });
        // Confirm calls the listener, if one is set, and then closes; cancel only closes.
        mBtnConfirm.setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onConfirm();
            }
            dismiss();
        });
    }

    /**
     * Writes nothing to outState and skips super, so the message and listener live only in this
     * instance's fields.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public interface OnConfirmClickListener{
        void onConfirm();
    }
}
