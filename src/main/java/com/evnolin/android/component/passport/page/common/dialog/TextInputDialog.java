/*
 * Edits one line of text. The caller's initial text goes into an EditText with a clear button, and
 * confirm hands the edited text to a listener. The text and listener are set before show and read
 * in onViewCreated. Back and outside touches do not cancel the dialog.
 */
package com.evnolin.android.component.passport.page.common.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.util.AccountInputHelper;

/**
 * 输入指定信息的对话
 */
public class TextInputDialog extends DialogFragment {

    EditText mEtText;
    ImageView mIvClean;
    TextView mBtnCancel;
    TextView mBtnConfirm;
    private String mText;
    private OnConfirmClickListener mClickListener;

    /**
     * 构造一个dialog并显示在页面上
     */
    public static DialogFragment newInstanceAndShow(String text, PassportView view, OnConfirmClickListener clickListener) {
        TextInputDialog dialog = new TextInputDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PassportDialog);
        dialog.setCancelable(false);
        dialog.setText(text);
        dialog.setClickListener(clickListener);
        // Shown on the container's fragment manager under the tag SexDialog.
        dialog.show(view.getContainer().getManager().getFragmentManager(), "SexDialog");
        return dialog;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setClickListener(OnConfirmClickListener clickListener) {
        this.mClickListener = clickListener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_dialog_text_input, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtText = view.findViewById(R.id.text);
        mIvClean = view.findViewById(R.id.clean);
        mBtnCancel = view.findViewById(R.id.cancel);
        mBtnConfirm = view.findViewById(R.id.confirm);
        // 清除按钮
        AccountInputHelper.newInstance(mEtText, mIvClean)
                .init();
        // mText is read only once, here, so calling setText after the view exists changes nothing
        // on screen; a null text leaves the field empty.
        mEtText.setText(mText);
        mBtnCancel.setOnClickListener(v -> {
            dismiss();
        });
        mBtnConfirm.setOnClickListener(v -> {
            if (mClickListener != null) {
                // The listener receives this dialog and the field's current content, which may be
                // empty, with no validation here. The dialog closes whether or not a listener is
                // set.
                mClickListener.onConfirm(this, mEtText.getText().toString());
            }
            dismiss();
        });
    }

    /**
     * Nothing is saved and super is not called, so the initial text and listener exist only in
     * this instance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 对外提供回调接口
     */
    public interface OnConfirmClickListener {
        void onConfirm(DialogFragment dialogFragment, String text);
    }


}
