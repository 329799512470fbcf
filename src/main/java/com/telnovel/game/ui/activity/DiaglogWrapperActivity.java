/*
 * Hosts a short-lived activity that shows one dialog, chosen by an integer request type in its
 * launch intent, and then finishes. Callers set the static callback and call showWrapperDialog,
 * which starts the activity from the application context. onCreate reads the type and shows the
 * download-path, mobile-data tips, app-update or push download dialog. The storage choice is saved
 * in shared preferences, and for a download request the path dialog leads into the tips dialog.
 * Exits go through onFinish, which dismisses a given dialog, clears the shared callback and
 * finishes at most once.
 */
package com.telnovel.game.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.telnovel.game.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.AppBean;
import com.telnovel.game.download.AppDownloadManager;
import com.telnovel.game.download.CommonDownloadManager;
import com.telnovel.game.ui.adapter.holder.DownloadPathDialogHolder;
import com.telnovel.game.ui.adapter.holder.DownloadTipsDialogHolder;
import com.telnovel.game.ui.base.BaseActivity;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.LogUtil;
import com.telnovel.game.util.PhoneUtil;
import com.telnovel.game.util.SharePreferenceUtil;
import com.telnovel.game.util.StatusUtil;
import com.telnovel.game.util.ToastUtil;

/**
 * 显示弹出对话框的中转activity
 *
 */

public class DiaglogWrapperActivity extends BaseActivity {
    /**
     * Values for the REQ_TYPE extra; any other value, including the default 0 when the extra is
     * missing, makes onCreate finish at once.
     */
    public static final int TYPE_DOWNLOAD = 1;//弹出流量确认框
    public static final int TYPE_UPDATE = 2;//检测到更新对话框
    public static final int TYPE_PATH = 3;//弹出导流向选择按下载路径框
    public static final int TYPE_PUSH_UPDATE = 4; //外部更新或下载
    public static final String REQ_TYPE = "request_type";
    /**
     * Intent extra key for the serializable AppBean that only the TYPE_PUSH_UPDATE path reads.
     */
    public static final String EXTEND_APP_MODEL = "MobileGameModel";
    /**
     * Static, so it is shared by every instance; it must be set before the activity starts, and
     * onFinish clears it, so each request needs its own setCallback.
     */
    private static Callback mCallback = null;
    private int mType;

    public interface Callback {
        /**
         * Receives true only from the lazy-download button; it receives false when the user
         * continues or when the tips dialog is skipped.
         */
        void onSuccess(boolean lazy);//是否流量用户选择
    }

    public static void setCallback(Callback cb) {
        mCallback = cb;
    }

    /**
     * 显示弹出框
     *
     * @param type 请求类型
     */
    public static void showWrapperDialog(int type) {
        // The application context is not an activity, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent it = new Intent(MainApplication.getApp(), DiaglogWrapperActivity.class);
        it.putExtra(DiaglogWrapperActivity.REQ_TYPE, type);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getApp().startActivity(it);
    }

    @Override
    protected int layoutId() {
        return 0;
    }

    @Override
    protected void onSetTheme() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        mType = getIntent().getIntExtra(REQ_TYPE, 0);
        switch (mType) {
            case TYPE_DOWNLOAD:
                // The path dialog only ever writes 1 or 2 here, so 0 means no storage has been
                // chosen yet and the first download asks for a path before the tips.
                int i = SharePreferenceUtil.read().getInt("key_download_internal_or_external", 0);
                if (i == 0)
                    showDownloadPathDialog();
                else
                    showDownloadTipsDialog();
                break;
            case TYPE_PATH:
                showDownloadPathDialog();
                break;
            case TYPE_PUSH_UPDATE:
                showPushUpdateDialog(this);
                break;
            case TYPE_UPDATE:
                showUpdateDialog();
                break;
            default:
                onFinish(null);
        }
    }


    /**
     * 当网络类型为手机网络，并且免费流量设置没有取消时，弹出流量下载提示框
     */
    private void showDownloadTipsDialog() {
        // The tips dialog is skipped when the network is not mobile or the warning setting is off
        // (it defaults to true); the callback then hears false, as if the user chose to continue.
        if (!StatusUtil.isMobileNetWork(MainApplication.getApp()) || !canShowDownloadTips()) {
            if (mCallback != null)
                mCallback.onSuccess(false);
            onFinish(null);
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.dialog);
        DownloadTipsDialogHolder holder = new DownloadTipsDialogHolder(this);
        holder.getContinueDownload().setOnClickListener(v -> {
            if (mCallback != null)
                mCallback.onSuccess(false);
            onFinish(dialog);
        });
        holder.getLazyDownload().setOnClickListener(v -> {
            if (mCallback != null)
                mCallback.onSuccess(true);
            onFinish(dialog);
        });
        // Cancel finishes without calling the callback, and onFinish then clears it, so the caller
        // gets no answer.
        holder.getCancel().setOnClickListener(v -> onFinish(dialog));
        dialog.setContentView(holder.getRootView());
        // Back cannot close the dialog, so only the three buttons leave it, and each of them
        // finishes the activity.
        dialog.setCancelable(false);
        dialog.show();
        LogUtil.test("showDownloadTipsDialog");
    }

    /**
     * 显示选择下载路径的对话框
     */
    private void showDownloadPathDialog() {
        String internalSize = null;
        String externalSize = null;
        boolean sdCardExist = PhoneUtil.externalMemoryAvailable();

        // Internal space is read only when external memory is reported available; otherwise the
        // label falls back to "0 MB".
        if (sdCardExist) {
            internalSize = PhoneUtil.long2String(PhoneUtil.getSdCardTotalSize()[1]);
        }
        if (internalSize == null) {
            internalSize = "0 MB";
        }

        String externalPath = PhoneUtil.getExternalStoragePath();
        boolean sdCard2Exist = false;
        if (externalPath != null) {
            long[] size = PhoneUtil.calcSize(externalPath);
            // A null size array is shown as zero.
            externalSize = PhoneUtil.long2String(size == null ? 0 : size[1]);
            String status = PhoneUtil.getExternalStorageState(externalPath);
            // Any state other than MEDIA_REMOVED counts as present.
            if (!Environment.MEDIA_REMOVED.equals(status))
                sdCard2Exist = true;
        }

        // Restores the earlier choice: 0 leaves both boxes unchecked, 1 checks internal, and any
        // other value checks external.
        int type = SharePreferenceUtil.read().getInt("key_download_internal_or_external", 0);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        DownloadPathDialogHolder holder = new DownloadPathDialogHolder(this);
        if (type == 0) {
            holder.getInternalCheckbox().setChecked(false);
            holder.getExternalCheckbox().setChecked(false);
        } else if (type == 1) {
            holder.getInternalCheckbox().setChecked(true);
            holder.getExternalCheckbox().setChecked(false);
        } else {
            holder.getInternalCheckbox().setChecked(false);
            holder.getExternalCheckbox().setChecked(true);
        }
        holder.getInternalSize().setText("剩余空间:" + internalSize);
        if (sdCard2Exist) {
            holder.getExternalSize().setText("剩余空间:" + externalSize);
            holder.getExternalCheckbox().setVisibility(View.VISIBLE);
        } else {
            holder.getExternalSize().setText("无");
            holder.getExternalCheckbox().setVisibility(View.INVISIBLE);
        }
        String finalExternalPath = externalPath;
        holder.getInternal().setOnClickListener(v -> {
            holder.getInternalCheckbox().setChecked(true);
            holder.getExternalCheckbox().setChecked(false);
            SharePreferenceUtil.write().putString("key_download_path", PhoneUtil.getSdCardPath()).commit();
            SharePreferenceUtil.write().putInt("key_download_internal_or_external", 1).commit();
            // For a download request only the dialog is dismissed, so the activity stays alive for
            // the tips dialog. For example, with preference 0 and TYPE_DOWNLOAD, tapping internal
            // writes 1 and then shows the tips. For TYPE_PATH the activity finishes.
            if (mType == TYPE_DOWNLOAD) {
                dialog.dismiss();
                showDownloadTipsDialog();
            } else {
                onFinish(dialog);
            }
        });
        holder.getExternal().setOnClickListener(v -> {
            holder.getInternalCheckbox().setChecked(false);
            holder.getExternalCheckbox().setChecked(true);
            // This listener stays attached only when sdCard2Exist is true, which needs a non-null
            // externalPath, so the stored path is non-null whenever this runs.
            SharePreferenceUtil.write().putString("key_download_path", finalExternalPath).commit();
            SharePreferenceUtil.write().putInt("key_download_internal_or_external", 2).commit();
            if (mType == TYPE_DOWNLOAD) {
                dialog.dismiss();
                showDownloadTipsDialog();
            } else {
                onFinish(dialog);
            }
        });
        // With no second storage the checkbox is hidden, and removing the listener makes taps on
        // the row do nothing.
        if (!sdCard2Exist) {
            holder.getExternal().setOnClickListener(null);
        }
        dialog.setContentView(holder.getRootView());
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showUpdateDialog() {
        String title = "有新的版本！";
        String desc = SharePreferenceUtil.read().getString("key_update_description", "");
        String version = SharePreferenceUtil.read().getString("key_update_version", "");
        String cancel = "取消";
        String ok = "安装";
        String url = SharePreferenceUtil.read().getString("key_update_url", "");

        // The install button only starts the install. Cancel finishes the activity, and the
        // dismiss listener below finishes it on any other dismissal.
        final Dialog dialog = DialogUtil.showUpdateDialog(this, title, desc, version, ok,
                v -> CommonDownloadManager.getInstance().install(url),
                cancel,
                v -> onFinish(null),
                false);
        dialog.setOnDismissListener(f -> onFinish(f));
    }

    /**
     * 终止当前页面的运行
     *
     * @param dialog 可不传。若当前有其它需要关闭的对话框，可传入
     */
    final void onFinish(DialogInterface dialog) {
        // The guard makes repeated calls harmless. For example, the push dialog's positive button
        // calls onFinish(dialog), whose dismiss fires the dismiss listener's onFinish(null); by
        // then isFinishing() is true, so nothing runs twice.
        if (!isFinishing()) {
            if (dialog != null)
                dialog.dismiss();
            mCallback = null;
            finish();
        }
    }

    private boolean canShowDownloadTips() {
        return SharePreferenceUtil.readSetting().getBoolean(getString(R.string.key_netwaring_name), true);
    }

    /**
     * 用户点击下载或更新提示
     *
     * @param ctx 上下文
     */
    public void showPushUpdateDialog(Context ctx) {
        // Without the extra the user sees an error toast and the activity closes.
        final AppBean app = (AppBean) getIntent().getSerializableExtra(EXTEND_APP_MODEL);
        if (app == null) {
            ToastUtil.showToast("数据异常！");
            onFinish(null);
            return;
        }
        // 32: 已下载完成
        if (app.getDownloadState() == 32) {
            // A downloaded app is offered an upgrade only when it needs one; otherwise a toast
            // says it is current and the activity closes.
            if (app.getNeedUpdate())
                showDialog(ctx, app, "升级提醒", app.getGameName() + "有新版本，是否升级", "是", "否");
            else {
                ToastUtil.showToast("您的版本已是最新");
                onFinish(null);
            }
        } else {
            showDialog(ctx, app, "下载", "您确定是否下载 " + app.getGameName(), "是", "否");
        }
    }

    private void showDialog(Context ctx, final AppBean app, String title, String content, String okStr, String cancelStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(content);
        // Sets the download position, finishes the activity, then enqueues; the enqueue still runs
        // because finish() does not stop the listener.
        builder.setPositiveButton(okStr, (dialog, which) -> {
            app.setDownloadPostion("Push广告");
            onFinish(dialog);
            AppDownloadManager.getInstance().enqueue(app);
        });
        builder.setNegativeButton(cancelStr, (dialog, which) -> onFinish(dialog));
        AlertDialog alertDialog = builder.create();
        // Covers closing by back or by an outside touch, so the activity never stays open behind a
        // dismissed dialog.
        alertDialog.setOnDismissListener(dialog -> onFinish(null));
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
}
