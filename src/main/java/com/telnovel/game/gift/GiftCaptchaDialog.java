/*
 * Shows a picture captcha: it downloads one composite bitmap, cuts a 144x36 prompt strip from its
 * top and nine 48x48 tiles in a 3x3 grid below it, and has the user pick four tiles in order. The
 * constructor starts the download at once, as a gift or bind captcha, the bind one sending mPhone.
 * The loopj handler forwards the result to onSuccess or onFailure. These either build the tile
 * grid or post an error code to mHandler, which shows a toast and dismisses. Each of the first
 * four picks appends a code built from the tile's column and row. The fourth pick joins the codes,
 * hands them to GiftCaptchaFinishListener and dismisses, and dismissal recycles every bitmap and
 * clears the selection.
 */
package com.telnovel.game.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.binding.BindingManager;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;

public class GiftCaptchaDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnDismissListener {

    public static final int CAPYCHA_TYPE_GIFT = 1;// 领取礼包的验证码
    public static final int CAPYCHA_TYPE_BIND = 2;// 绑定的验证码



    /**
     * Codes posted to mHandler. Each shows its own toast, hides the spinner and dismisses the
     * dialog.
     */
    private static final int MSG_REQUEST_ERROR = 1;
    private static final int MSG_REQUEST_NOBIND = 2;
    private static final int MSG_REQUEST_PHONE_ERROR = 3;
    private static final int MSG_REQUEST_NETWORK_ERROR = 4;



    private ViewHolder mViewHolder;
    /**
     * Holds the nine tiles in creation order, row by row, so the tile at row r and column c sits
     * at index r*3+c.
     */
    private List<Bitmap> mChooseImgList = new ArrayList<Bitmap>();// 可选的图片列表
    /**
     * Holds the number of tiles picked so far, from 0 to 4. It is also the index of the next empty
     * slot and matches the size of mAlreadyFilledCode.
     */
    private int mAlreadyFilledCount = 0;// 已填个数
    /**
     * These crop sizes require the downloaded bitmap to be at least 144 px wide and 36+3*48=180 px
     * tall. Otherwise Bitmap.createBitmap throws IllegalArgumentException.
     */
    private static final int CHECK_CODE_IMAGE_WIDTH = 144;
    private static final int CHECK_CODE_IMAGE_HIGHT = 36;
    private static final int CHOOSE_CODE_IMAGE_WIDTH = 48;
    private static final int CHOOSE_CODE_IMAGE_HIGHT = 48;
    /**
     * Both tag values lie outside the tile tags 10–12, 20–22 and 30–32, so one switch in onClick
     * can tell every clickable view apart.
     */
    private static final int DELETE_VCODE_BTN_TAG = 44;
    private static final int CHANGE_VCODE_BTN_TAG = 55;
    private static final String PREFIX_CODE = "000";
    private Activity mContext;
    /**
     * Only CAPYCHA_TYPE_GIFT and CAPYCHA_TYPE_BIND start a download; any other type sends no
     * request when the network is available.
     */
    private int mCaptchaType = 0;
    private String mPhone;
    /**
     * Holds the codes of the picked tiles in pick order; a delete removes the last one.
     */
    private List<String> mAlreadyFilledCode = new ArrayList<String>();
    private Bitmap mCheckImage;// 验证码
    private Bitmap mResourceBitmap;
    private ShouyouDataManager dataManager;
    private GiftCaptchaFinishListener listener;
    /**
     * This field is replaced by a new handler on every request.
     */
    private BinaryHttpResponseHandler mCaptchaHandler;

    public GiftCaptchaDialog(Activity context) {
        // Creates a gift captcha with no phone number.
        this(context, CAPYCHA_TYPE_GIFT, null);
    }

    public GiftCaptchaDialog(Activity context, int type, String phone) {
        super(context, R.style.dialog);
        // The layout is set before initView, which looks its views up with findViewById.
        setContentView(R.layout.dialog_gift_captcha);
        mContext = context;
        dataManager = ShouyouDataManager.getInstance(mContext);
        mCaptchaType = type;
        mPhone = phone;
        initView();
        // The download starts before show(). A response that arrives while the dialog is not
        // showing is dropped by onSuccess and onFailure.
        getCaptchaBmp();
    }

    private void initView() {
        mViewHolder = new ViewHolder();

        mViewHolder.changeVcodeBtn = (TextView) findViewById(R.id.gd_dialog_change_other);
        mViewHolder.deleteVcodeBtn = (ImageButton) findViewById(R.id.gd_dialog_delete_vcode);
        mViewHolder.vCodeImage = (ImageView) findViewById(R.id.gd_dialog_vcode_img);

        mViewHolder.chooseCodeImgLayout = (TableLayout) findViewById(R.id.gd_dialog_choose_layout);
        mViewHolder.vcodeInputTipText = (TextView) findViewById(R.id.gd_dialog_code_input_tip);
        mViewHolder.selectedCodeImg1 = (ImageView) findViewById(R.id.gd_dialog_vcode_1);
        mViewHolder.selectedCodeImg2 = (ImageView) findViewById(R.id.gd_dialog_vcode_2);
        mViewHolder.selectedCodeImg3 = (ImageView) findViewById(R.id.gd_dialog_vcode_3);
        mViewHolder.selectedCodeImg4 = (ImageView) findViewById(R.id.gd_dialog_vcode_4);


        mViewHolder.probar = (ProgressBar) findViewById(R.id.gd_dialog_pro);
        String vcodeInputTip = "点击框内文字输入上图中汉字或拼音对应文字";
        SpannableStringBuilder style = new SpannableStringBuilder(vcodeInputTip);
        // Colours the characters at indexes 11 to 15 of the tip red; the end index 16 is
        // exclusive.
        style.setSpan(new ForegroundColorSpan(Color.RED), 11, 16,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mViewHolder.vcodeInputTipText.setText(style);

        mViewHolder.changeVcodeBtn.setOnClickListener(this);
        mViewHolder.deleteVcodeBtn.setOnClickListener(this);
        // onClick dispatches on these Integer tags, so every view that uses this listener must
        // carry one.
        mViewHolder.changeVcodeBtn.setTag(CHANGE_VCODE_BTN_TAG);
        mViewHolder.deleteVcodeBtn.setTag(DELETE_VCODE_BTN_TAG);

        // The dialog is its own dismiss listener, so its bitmaps are released however it closes.
        this.setOnDismissListener(this);
    }

    public void setListener(GiftCaptchaFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Requires mResourceBitmap to be set, which onSuccess does just before calling this.
     */
    public void initVcodeImage() {
        mCheckImage = Bitmap.createBitmap(mResourceBitmap, 0, 0, CHECK_CODE_IMAGE_WIDTH,
                CHECK_CODE_IMAGE_HIGHT);
        mViewHolder.vCodeImage.setImageBitmap(mCheckImage);

        // Removes the previous rows and tiles first, so fetching a new image does not stack a
        // second grid.
        clearChooseVcodeCache();
        for (int i = 0; i < 3; i++) {
            TableRow tableRow = new TableRow(mContext);
            tableRow.setLayoutParams(new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int j = 0; j < 3; j++) {
                ImageView imgView = new ImageView(mContext);
                // Each tile is 60dp tall, and weight 1.0 splits the row width evenly among the
                // three tiles.
                int height = ToolUtil.translateDipToPx(mContext, 60);
                TableRow.LayoutParams imgViewLayout = new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, height, 1.0f);
                imgViewLayout.gravity = Gravity.CENTER;
                imgViewLayout.setMargins(5, 5, 5, 5);
                imgView.setLayoutParams(imgViewLayout);
                // The tile at row i and column j starts at x=48*j, y=36+48*i. For example, row 2
                // and column 1 starts at (48, 132).
                Bitmap tempBitmap = Bitmap.createBitmap(mResourceBitmap,
                        CHOOSE_CODE_IMAGE_WIDTH * j, CHOOSE_CODE_IMAGE_HIGHT * i
                                + CHECK_CODE_IMAGE_HIGHT, CHOOSE_CODE_IMAGE_WIDTH,
                        CHOOSE_CODE_IMAGE_HIGHT);
                mChooseImgList.add(tempBitmap);
                imgView.setImageBitmap(tempBitmap);
                imgView.setBackgroundResource(R.drawable.btn_gift_dialog_captcha);
                // The tens digit is column+1 and the units digit is the row, so row 1 and column 2
                // gets tag 31.
                imgView.setTag(10 * (j + 1) + i);
                imgView.setOnClickListener(this);
                tableRow.addView(imgView);
            }
            mViewHolder.chooseCodeImgLayout.addView(tableRow);
        }
    }

    /**
     * Resets both the tile grid and the picked slots; it is called on dismiss.
     */
    private void clearCacheVcode() {
        clearChooseVcodeCache();
        clearCacheSelectedVcode();
    }

    private void clearChooseVcodeCache() {
        mViewHolder.chooseCodeImgLayout.removeAllViews();
        // onDismiss sets mChooseImgList to null before calling clearCacheVcode, so this check
        // stops a NullPointerException.
        if (mChooseImgList != null) {
            mChooseImgList.clear();
        }
    }

    private void clearCacheSelectedVcode() {
        mAlreadyFilledCount = 0;
        if (mAlreadyFilledCode != null) {
            mAlreadyFilledCode.clear();
        }
        mViewHolder.selectedCodeImg1.setImageBitmap(null);
        mViewHolder.selectedCodeImg2.setImageBitmap(null);
        mViewHolder.selectedCodeImg3.setImageBitmap(null);
        mViewHolder.selectedCodeImg4.setImageBitmap(null);
    }

    /**
     * Starts a download, shows the spinner and disables the tiles and the change button until
     * onSuccess enables them again.
     */
    public void getCaptchaBmp() {
        requestCaptcha();
        mViewHolder.probar.setVisibility(View.VISIBLE);
        setVCodeAvailable(false, mViewHolder.chooseCodeImgLayout);
    }

    private void requestCaptcha() {

        // kept in a field: loopj 1.4.4 refers to it only weakly while its answer waits (a GC lost the picture)
        BinaryHttpResponseHandler handler = mCaptchaHandler = new BinaryHttpResponseHandler() {
            @Override
            public void onSuccess(byte[] binaryData) {
                GiftCaptchaDialog.this.onSuccess(BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length));
            }

            @Override
            public void onFailure(Throwable error) {
                GiftCaptchaDialog.this.onFailure(error);
            }
        };
        // When offline, no request is sent. The error message is handled later on the looper,
        // after the spinner and disabling lines below have run.
        if (!CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {// 网络判断
            mHandler.sendEmptyMessage(MSG_REQUEST_NETWORK_ERROR);
        } else {
            if (mCaptchaType == CAPYCHA_TYPE_GIFT) {
                dataManager.requestCaptcha(0, handler);
            } else if (mCaptchaType == CAPYCHA_TYPE_BIND) {
                dataManager.requestBindCaptcha(0, handler, mPhone);
            }
        }


    }

    /**
     * Walks the view tree recursively and enables or disables every ImageView. Any other child is
     * cast to ViewGroup, so it must be one. A null child ends the walk before the change button is
     * updated.
     */
    private void setVCodeAvailable(boolean isAvailable, ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View tempView = layout.getChildAt(i);
            if (tempView == null) {
                return;
            }
            if (tempView instanceof ImageView) {
                ((ImageView) tempView).setEnabled(isAvailable);
            } else {
                setVCodeAvailable(isAvailable, (ViewGroup) tempView);
            }
        }
        mViewHolder.changeVcodeBtn.setEnabled(isAvailable);
    }

    @Override
    public void onClick(View v) {
        // Unboxing the tag throws if a clicked view has no Integer tag.
        int chooseViewTag = (Integer) v.getTag();
        switch (chooseViewTag) {
            case 10:
            case 11:
            case 12:
            case 20:
            case 21:
            case 22:
            case 30:
            case 31:
            case 32:
                // Converts the tag back to the tile index row*3+column. Tag 31 gives 1*3+2=5.
                int currentChooseIndex = ((chooseViewTag % 10) * 3) + ((chooseViewTag / 10 - 1));
                // The number of tiles already picked selects the slot that the picked tile fills.
                switch (mAlreadyFilledCount) {
                    case 0:
                        mViewHolder.selectedCodeImg1.setImageBitmap(mChooseImgList
                                .get(currentChooseIndex));
                        // Each code is "000" + column + "000" + row, so tag 31 gives "00020001".
                        mAlreadyFilledCode.add(PREFIX_CODE + String.valueOf(chooseViewTag / 10 - 1)
                                + PREFIX_CODE + String.valueOf(chooseViewTag % 10));
                        mAlreadyFilledCount++;
                        break;
                    case 1:
                        mViewHolder.selectedCodeImg2.setImageBitmap(mChooseImgList
                                .get(currentChooseIndex));
                        mAlreadyFilledCode.add(PREFIX_CODE + String.valueOf(chooseViewTag / 10 - 1)
                                + PREFIX_CODE + String.valueOf(chooseViewTag % 10));
                        mAlreadyFilledCount++;
                        break;
                    case 2:
                        mViewHolder.selectedCodeImg3.setImageBitmap(mChooseImgList
                                .get(currentChooseIndex));
                        mAlreadyFilledCode.add(PREFIX_CODE + String.valueOf(chooseViewTag / 10 - 1)
                                + PREFIX_CODE + String.valueOf(chooseViewTag % 10));
                        mAlreadyFilledCount++;
                        break;
                    case 3:
                        // The grid is disabled before the last pick so no fifth pick can land
                        // while the dialog closes.
                        setVCodeAvailable(false, mViewHolder.chooseCodeImgLayout);
                        mViewHolder.selectedCodeImg4.setImageBitmap(mChooseImgList
                                .get(currentChooseIndex));
                        mAlreadyFilledCode.add(PREFIX_CODE + String.valueOf(chooseViewTag / 10 - 1)
                                + PREFIX_CODE + String.valueOf(chooseViewTag % 10));
                        mAlreadyFilledCount++;
                        // Joins the four 8-character codes in pick order into one 32-character
                        // string.
                        String captchaSerializableStr = "";
                        for (int i = 0; i < mAlreadyFilledCode.size(); i++) {
                            captchaSerializableStr += mAlreadyFilledCode.get(i);
                        }
                        if (listener != null) {
                            listener.OnCaptchaFinish(captchaSerializableStr);
                        }
                        // Dismissing triggers onDismiss, which recycles all the bitmaps.
                        this.dismiss();
                        break;
                    default:
                        break;
                }
                break;
            case DELETE_VCODE_BTN_TAG:
                // Clears the last filled slot. After the decrement the count equals the index of
                // the last code, which is the one removed. With no picks nothing happens.
                switch (mAlreadyFilledCount) {
                    case 1:
                        mViewHolder.selectedCodeImg1.setImageBitmap(null);
                        mAlreadyFilledCount--;
                        mAlreadyFilledCode.remove(mAlreadyFilledCount);
                        break;
                    case 2:
                        mViewHolder.selectedCodeImg2.setImageBitmap(null);
                        mAlreadyFilledCount--;
                        mAlreadyFilledCode.remove(mAlreadyFilledCount);
                        break;
                    case 3:
                        mViewHolder.selectedCodeImg3.setImageBitmap(null);
                        mAlreadyFilledCount--;
                        mAlreadyFilledCode.remove(mAlreadyFilledCount);
                        break;
                    case 4:
                        mViewHolder.selectedCodeImg4.setImageBitmap(null);
                        mAlreadyFilledCount--;
                        mAlreadyFilledCode.remove(mAlreadyFilledCount);
                        break;
                    default:
                        break;
                }
                break;
            case CHANGE_VCODE_BTN_TAG:
                // The old grid stays on screen but disabled until the new image arrives and
                // onSuccess rebuilds it.
                mViewHolder.selectedCodeImg1.setImageBitmap(null);
                mViewHolder.selectedCodeImg2.setImageBitmap(null);
                mViewHolder.selectedCodeImg3.setImageBitmap(null);
                mViewHolder.selectedCodeImg4.setImageBitmap(null);
                getCaptchaBmp();
                mAlreadyFilledCount = 0;
                mAlreadyFilledCode.clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Each bitmap is recycled only if it is still live; fields are then set to null.
        if (mCheckImage != null && !mCheckImage.isRecycled()) {
            mCheckImage.recycle();
            mCheckImage = null;
        }
        if (mResourceBitmap != null && !mResourceBitmap.isRecycled()) {
            mResourceBitmap.recycle();
            mResourceBitmap = null;
        }
        if (mChooseImgList != null) {
            for (int i = 0; i < mChooseImgList.size(); i++) {
                if (!mChooseImgList.get(i).isRecycled()) {
                    mChooseImgList.get(i).recycle();
                    mChooseImgList.set(i, null);
                }
            }
            // After this, clearChooseVcodeCache skips the list through its null check, and a late
            // onSuccess is ignored because the dialog is no longer showing.
            mChooseImgList = null;
        }
        clearCacheVcode();
    }

    /**
     * Called with the decoded image. BitmapFactory returns null for bytes it cannot decode, and
     * that case is reported as a generic error.
     */
    public void onSuccess(Bitmap bitmap) {
        if (!isShowing()) {
            return;
        }
        if (bitmap == null) {
            mHandler.sendEmptyMessage(MSG_REQUEST_ERROR);
        } else {
            mViewHolder.probar.setVisibility(View.GONE);
            mResourceBitmap = bitmap;
            // The tiles and change button are enabled before the grid is rebuilt; the new
            // ImageViews start enabled by default.
            setVCodeAvailable(true, mViewHolder.chooseCodeImgLayout);
            initVcodeImage();
        }
    }

    /**
     * Maps HTTP 403 to the not-bound message and HTTP 405 to the bad-phone message. Any other
     * status or exception gives the generic error.
     */
    public void onFailure(Throwable error) {
        if (!isShowing()) {
            return;
        }
        if (error instanceof HttpResponseException) {
            HttpResponseException responseException = (HttpResponseException) error;
            if (responseException.getStatusCode() == 403) {
                mHandler.sendEmptyMessage(MSG_REQUEST_NOBIND);
            } else if (responseException.getStatusCode() == 405) {
                mHandler.sendEmptyMessage(MSG_REQUEST_PHONE_ERROR);
            } else {
                mHandler.sendEmptyMessage(MSG_REQUEST_ERROR);
            }
        } else {
            mHandler.sendEmptyMessage(MSG_REQUEST_ERROR);
        }
    }

    /**
     * The handler binds to the looper of the thread that creates the dialog, so the toasts and
     * dismissals run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_REQUEST_ERROR:
                    ToastUtil.showMessageText(mContext, "获取验证码失败");
                    // 获取验证码失败，关闭Dialog并出现吐司
                    mViewHolder.probar.setVisibility(View.GONE);
                    dismiss();
                    break;
                case MSG_REQUEST_NOBIND:
                    ToastUtil.showMessageText(mContext, "您尚未绑定或需重新绑定");

                    mViewHolder.probar.setVisibility(View.GONE);
                    // A 403 also clears the locally stored binding before the dialog closes.
                    BindingManager.clearAccount(mContext);// 取消本地绑定状态
                    dismiss();
                    break;
                case MSG_REQUEST_PHONE_ERROR:
                    ToastUtil.showMessageText(mContext, "手机号码输入有误，请重新输入");
                    mViewHolder.probar.setVisibility(View.GONE);
                    dismiss();
                    break;
                case MSG_REQUEST_NETWORK_ERROR:// 手机没连网络
                    ToastUtil.showMessageText(mContext, "哎呦~手机好像没有连上网～");
                    mViewHolder.probar.setVisibility(View.GONE);
                    dismiss();
                default:
                    break;
            }
        }
    };

    /**
     * Holds the views looked up once in initView.
     */
    public class ViewHolder {
        public TableLayout chooseCodeImgLayout;
        public TextView changeVcodeBtn;
        public ImageButton deleteVcodeBtn;
        public TextView vcodeInputTipText;
        public ImageView vCodeImage;
        public ImageView selectedCodeImg1;
        public ImageView selectedCodeImg2;
        public ImageView selectedCodeImg3;
        public ImageView selectedCodeImg4;
        public ProgressBar probar;
    }

    public interface GiftCaptchaFinishListener {
        /**
         * Receives the 32-character code string built from the four picks.
         */
        public void OnCaptchaFinish(String captchaCode);
    }
}
