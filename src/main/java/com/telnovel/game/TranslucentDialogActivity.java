/*
 * Reads an AppModel and an optional server version string from the launching intent, then either
 * finishes at once with a toast or shows a yes/no dialog. With no version string the dialog offers
 * a download. With one, the installed version is compared numerically against it, and an upgrade
 * is offered only when the server's is higher. Confirming tags the model and hands it to the
 * application's framework download handler. The OK and cancel buttons and the back key each
 * dismiss the dialog and finish the activity.
 */
package com.telnovel.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.ToastUtil;

public class TranslucentDialogActivity extends Activity {
    /**
     * Assigned in showDialog and read by the button callbacks, which dismiss it through this field
     * rather than through a parameter.
     */
    Dialog dialog = null;
    //扩展出来的app
    public static final String EXTEND_APP_MODEL = "MobileGameModel";
    //服务器上的新版本号
    public static final String APP_VERSION = "app_version";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        initDialog(this, intent);
    }

    /**
     * 初始化显示，根据相应条件来决定是否显示dialog以及显示的内容
     *
     * @param context
     * @param intent
     */
    private void initDialog(final Context context, Intent intent) {

        final AppModel app = (AppModel) intent.getSerializableExtra(EXTEND_APP_MODEL);
        String appNewVersion = intent.getStringExtra(APP_VERSION);

        // Without a model there is nothing to download or compare, so the activity closes before
        // any dialog is built.
        if (app == null) {
            ToastUtil.showMessageText(this,"获取下载应用信息失败");
            finish();
            return;
        }
        // Null or empty both count as "no server version", which selects the plain download prompt
        // instead of the upgrade check.
        if (TextUtils.isEmpty(appNewVersion)) {
            showDialog(context, app, "下载", "您确定是否下载 " + app.getGameName(), "是", "否");
        } else {
            try {
                //获取本地版本号，去掉点后按数字比较
                String oldVersionStr = getLocal(context, app.getPackageName());
                // Dots are stripped before parsing, so "2.1.0" becomes 210. An uninstalled package
                // yields "" from getLocal, which fails to parse and falls into the catch below.
                int oldVersion = Integer.valueOf(oldVersionStr.replace(".", "").trim());
                int newVersionNum = Integer.valueOf(appNewVersion.replace(".", "").trim());
                // Only a strictly greater server number offers the upgrade; an equal number is
                // treated as already up to date.
                if (newVersionNum > oldVersion) {
                    showDialog(context, app, "升级提醒", "有新版本，是否升级", "是", "否");
                } else {
                    finish();
                    ToastUtil.showMessageText(context,"您使用的是最新版本，不需要升级");
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                ToastUtil.showMessageText(context, "获取服务器版本号错误");

            }
        }
    }

    /**
     * 显示下载/升级确认对话框，确定后开始下载app
     */
    private void showDialog(final Context context, final AppModel app, String title, String content, String okStr, String cancelStr) {

        dialog = DialogUtil.createCommonDialog(this, new DialogUtil.CustomDialogCallBack() {
            //ok click
            @Override
            public void OkClick() {

                // Casts the application object and its framework without checks, so the app must
                // run under SYFrameworkApplication with a CyouSYFramework.
                CyouSYFramework framework = (CyouSYFramework) ((SYFrameworkApplication) context.getApplicationContext()).getSYFramework();

                // Marks the download origin on the model before it is handed to the framework.
                app.setDownloadPostion("Push广告");
                framework.handleAcceptDownloadTask(app);

                dialog.dismiss();
                finish();
            }

            //cancel click
            @Override
            public void CancelClick() {
                dialog.dismiss();
                finish();
            }
        }, title, content, okStr, cancelStr);
        //返回键关闭对话框并结束activity
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes both the dialog and the activity, so the translucent activity is not
                // left showing with nothing on screen. Other keys return false and keep their
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Returns the versionName of the installed package, or "" when the package manager does not
     * know it.
     */
    private String getLocal(Context context, String packageName) {
        String mLocalVersion = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, 0);
            mLocalVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mLocalVersion;
    }
}
