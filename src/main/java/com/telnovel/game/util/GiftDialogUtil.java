/*
 * Shows a dialog with an account and an optional password, buttons to copy each to the clipboard,
 * and an operate button whose label and action depend on the dialog type. Callers set the account,
 * password and type before showing. The text values are pushed into the views in
 * onAttachedToWindow, while setDialogType changes the label right away. TYPE_QIANG just closes;
 * TYPE_TAO calls TaoListener.onKeepTao, if one is set, and then closes.
 */
package com.telnovel.game.util;

import android.app.Dialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.telnovel.game.R;

public class GiftDialogUtil extends Dialog implements
        View.OnClickListener {
    public static final int TYPE_QIANG = 1;
    private String mAccout;
    private String mPassword;
    private String mHelp;
    private Button mOperateButton;
    private int mCurrentType = TYPE_QIANG;
    public static final int TYPE_TAO = 2;
    private TaoListener taoListener;
    public GiftDialogUtil(Context context) {
        // mOperateButton is assigned here, before any setDialogType call, because setDialogType
        // writes its label straight into the button.
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_gift);
        findViewById(R.id.btn_gift_copy_account).setOnClickListener(this);
        findViewById(R.id.btn_gift_copy_pwd).setOnClickListener(this);
        mOperateButton = (Button) findViewById(R.id.btn_gift_operate);
        mOperateButton.setOnClickListener(this);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.gift_dialog_animation);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //密码是空的时候不显示密码框
        if(TextUtils.isEmpty(mPassword)){
            // INVISIBLE, not GONE, keeps the row's space, so the rest of the layout does not
            // shift.
            findViewById(R.id.linear_gift_pwd).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_gift_copy_pwd).setVisibility(View.INVISIBLE);
        }
        ((EditText) findViewById(R.id.tv_gift_account)).setText(mAccout);
        ((EditText) findViewById(R.id.tv_gift_pwd)).setText(mPassword);
        // Applies the stored type's label, which is TYPE_QIANG if no type was set.
        setDialogType(mCurrentType);
    }


    public void setTaoListener(TaoListener taoListener) {
        this.taoListener = taoListener;
    }


    public void setAccount(String account) {
        mAccout = account;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setHelp(String help) {
        mHelp = help;
    }

    public void setDialogType(int type) {
        mCurrentType = type;
        // Any other value leaves the label as it was. onClick then does nothing for that type, so
        // the button does not close the dialog.
        switch (mCurrentType) {
            case TYPE_QIANG:
                mOperateButton.setText("关闭");
                break;
            case TYPE_TAO:
                mOperateButton.setText("继续淘号");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gift_copy_account:
                // An empty account shows no toast and copies nothing. The password button works
                // the same way.
                if(!TextUtils.isEmpty(mAccout)){
                    ToastUtil.showToast("账号已复制到粘贴板");
                    copy(mAccout);
                }

                break;
            case R.id.btn_gift_copy_pwd:
                if(!TextUtils.isEmpty(mPassword)){
                    ToastUtil.showToast("密码已复制到粘贴板");
                    copy(mPassword);
                }
                break;
            case R.id.btn_gift_operate:
                switch (mCurrentType) {
                    case TYPE_QIANG:
                        dismiss();
                        break;
                    case TYPE_TAO:
                        //点击继续淘号
                        if(taoListener!=null){
                            taoListener.onKeepTao();
                        }
                        dismiss();
                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 复制文本到粘贴板
     *
     * @param content
     */
    private void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is removed from the copied text.
        cmb.setText(content.trim());

    }

    /**
     * 淘号回调
     */
    public interface TaoListener{
        void onKeepTao();
    }
}
