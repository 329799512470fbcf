/*
 * Builds one recommended-app grid item per call and wires it to a file download kept in a fixed
 * folder on external storage. bindAppsRecommedData fills icon and name and puts the item in the
 * download state. It then creates a download callback for a temporary file, checks the shared
 * MainApplication.appDownlaodList for a running download of the same app, and gives an AppModel to
 * the download buttons. Button changes go through setButtonState, which posts a message to this
 * binder's Handler, so they are applied when that Handler's thread processes the message. The
 * callback moves the item to install when the download completes and back to download on failure,
 * updates notifications keyed by the item position, and removes the app from the shared list.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.adapt.AppListAdapter;
import com.telnovel.game.bean.App;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.view.BaseDownloadButton;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.AppButton;
import com.telnovel.game.view.ImageLoadView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListItemBinder {

    /**
     * Keys of the map built in handleMessage for the label and background resource of a state.
     */
    private static final String COLOR = "COLOR";
    private static final String TEXT = "TEXT";

    public View getAppListItemView(Context cxt, App app, View tempItemView, int position, ArrayList<String> appInfo, final String posStr) {
        // A new square_item_app view is inflated on every call, without a parent, and returned
        // after binding.
        View itemView = LayoutInflater.from(cxt).inflate(R.layout.square_item_app, null);
        //绑定数据
        bindAppsRecommedData(cxt, appInfo, position, app, itemView, posStr);
        return itemView;
    }

    private void bindAppsRecommedData(Context cxt, ArrayList<String> appInfo, int position, App app, View tempItemView, String posStr) {
        //显示推荐应用
        String AppName = app.getName();
        final AppViewHolder holder = createAppViewHolder(tempItemView);
        holder.mAppImg.setDefBitmapResID(R.drawable.def_gray_small);
        holder.mAppImg.setTargetWH(124, 124);
        holder.mAppImg.setTag(position);
        holder.mAppImg.loadImage(ToolUtil.getAdapterPicUrl(app.getPic(), 124, 124), new Handler());
        holder.mAppName.setText(AppName);
        // Every item starts in the download state; the checks below can move it to downloading,
        // installed or install.
        setButtonState(holder, AppListAdapter.AppDownloadType.DOWNLOAD);
        app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
        // Finished downloads are stored as name.apk and downloads in progress as name.temp, both
        // named after the app name.
        File file = getFile(AppName + ".apk");
        File tempFile = getFile(AppName + ".temp");
        // Each bind creates a new callback tied to this holder and this temp file.
        DownloadHttpResponseHandler handler = downloadResponseHandler(cxt, app, position, AppName, tempFile, holder);
        //检查appdata里面有没有这个应用的下载，如果有，就停止
        checkAppDownload(holder, app, handler);
        AppModel appModel = new AppModel();
        appModel.setGameName(app.getName());
        appModel.setPackageName(app.getPackageName());
        appModel.setPackageUrl(app.getUrl());
        appModel.setMD5(app.getMd5Value());
        appModel.setPic(ToolUtil.getAdapterPicUrl(app.getPic(), 124, 124));
        // Position label: posStr followed by the one-based position and 位, so position 0 gives
        // posStr plus 1位.
        appModel.setDownloadPostion(posStr + (position + 1) + "位");
        // Size is parsed only when it is all digits, and null, empty or any other text gives 0. A
        // digit string too long for a long still makes parseLong throw.
        appModel.setSize(app.getSize() != null && app.getSize().matches("\\d+") ? Long.parseLong(app.getSize()) : 0);
        appModel.setVersion(app.getVersion());
        holder.mAppInstallInfoButton.setDownloadModel(appModel);
        if (holder.mDownload instanceof BaseDownloadButton) { // 点格子时 AppRecommendActivity 点的是它
            ((BaseDownloadButton) holder.mDownload).setDownloadModel(appModel);
        }
        //已安装的应用
        if (appInfo != null && appInfo.contains(app.getPackageName())) {
            // appInfo holds installed package names, and an installed app is shown as installed
            // with a non-clickable button. Otherwise an existing apk file switches the item to
            // install. Because setButtonState messages are handled in posting order, the last
            // state posted here is the one the button ends with.
            holder.mDownload.setClickable(false);
            setButtonState(holder, AppListAdapter.AppDownloadType.ALREADYINSTALL);
            app.setDownloadState(AppListAdapter.AppDownloadType.ALREADYINSTALL);
        } else {
            if (file.exists()) {
                setButtonState(holder, AppListAdapter.AppDownloadType.INSTALL);
                app.setDownloadState(AppListAdapter.AppDownloadType.INSTALL);
                holder.mDownload.setClickable(true);
            }
        }
    }

    /**
     * 下载的回调
     */
    private DownloadHttpResponseHandler downloadResponseHandler(final Context cxt, final App app, final int position, final String AppName, final File tempFile, final AppViewHolder holder) {
        DownloadHttpResponseHandler handler = new DownloadHttpResponseHandler(tempFile) {

            // Latest sizes seen in onProgressUpdate, used for notifications. The total starts at
            // 1, so a failure before any progress still reports a non-zero total.
            long CtotalSize = 1;
            long CcurrentSize = 0;

            //下载成功，数据删除
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                TestUtils.logI("文件下载成功");

				StatisticalDataUtil.setTalkingData("应用推荐", "有效下载次数",
						AppName, AppName);

                // Success only removes the shared-list entry; the switch to install happens in
                // onProgressUpdate when the two sizes meet.
                removeData(app);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                TestUtils.logE("文件下载失败:" + content + ", 错误原因是：" + error);

                //移除下载的数据
                removeData(app);
                holder.mDownload.setClickable(true);
                //通知状态
                setButtonState(holder, AppListAdapter.AppDownloadType.DOWNLOAD);
                app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOAD);
                //判断数据，通知或者显示出来，如果是取消，直接在状态面板拿掉
                if (app.isCancelDownloadApp()) {
                    // A user cancel removes the notification for this position and clears the
                    // flag.
                    UIHelper.cancelNotification(cxt, position);
                    app.setCancelDownloadApp(false);
                } else {
                    App tempApp = new App();
                    tempApp.setName(app.getName());
                    // Any other failure shows a notification labelled as cancelled when the error
                    // message is 终止下载, and as failed otherwise.
                    String str = "下载失败";
                    if("终止下载".equals(error.getMessage())){
                        str="下载取消";
                    }

                    UIHelper.showNotificationAppDownload(cxt, AppName, str, "", R.drawable.notification_download_icon, position, CtotalSize, CcurrentSize, null, true);
                    app.setCancelDownloadApp(false);
                }
            }

            @Override
            public void onProgressUpdate(long totalSize, long currentSize) {
                CtotalSize = totalSize;
                CcurrentSize = currentSize;
                // Completion is detected when the current size equals the total, e.g. 5000 of 5000
                // bytes. The temp file is then renamed to the apk name and the item switches to
                // install, or a retry toast is shown if the temp file is missing. In both cases
                // the entry leaves the shared list.
                if (totalSize == currentSize) {
                    File newFile = getFile(AppName + ".apk");
                    showNotify("下载成功", newFile);
                    if (tempFile.exists()) {
                        tempFile.renameTo(newFile);
                        holder.mDownload.setClickable(true);
                        app.setDownloadState(AppListAdapter.AppDownloadType.INSTALL);
                        setButtonState(holder, AppListAdapter.AppDownloadType.INSTALL);
                    } else {
                        ToastUtil.showMessageText(cxt, "下载的文件有问题，请重试");
                    }
                    removeData(app);
                } else {
                    long progress = currentSize / totalSize;
                    // Intermediate updates only refresh the progress notification with the latest
                    // sizes.
                    showNotify("下载中", null);
                }
            }

            @SuppressWarnings("deprecation")
            private void showNotify(String notifyText, File newFile) {
				UIHelper.showNotificationAppDownload(cxt,	AppName, notifyText, "", R.drawable.notification_download_icon, position, CtotalSize, CcurrentSize, newFile, true);
            }

        };
        return handler;
    }

    /**
     * 移除下载列表中的数据
     *
     * @param app
     */
    private void removeData(App app) {
        // Entries of the shared list are Object arrays with the app id at index 0 and its state at
        // index 1. Only the first matching entry is removed, and the method returns at once so the
        // loop does not go on over the changed list.
        if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
            //判断是否包换一样的数据，如果有就remove
            for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                Object[] obj = MainApplication.appDownlaodList.get(i);
                if (obj[0].equals(app.getId())) {
                    MainApplication.appDownlaodList.remove(obj);
                    return;
                }
            }
        }
    }

    /**
     * 检查应用是否在下载，如果在下载，就停止
     */
    private void checkAppDownload(AppViewHolder holder, App app, DownloadHttpResponseHandler handler) {
        if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
            for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                Object[] obj = MainApplication.appDownlaodList.get(i);
                // The state is compared by identity, which works for an enum constant.
                // stopDownload is called on the callback just built for this item, and only the
                // first match is handled.
                if (obj[0].equals(app.getId()) && obj[1] == AppListAdapter.AppDownloadType.DOWNLOADING) {
                    //通知用户状态
                    setButtonState(holder, AppListAdapter.AppDownloadType.DOWNLOADING);
                    app.setDownloadState(AppListAdapter.AppDownloadType.DOWNLOADING);
                    //终止下载的代码
                    handler.stopDownload(true);
                    break;
                }
            }
        }
    }

    /**
     * 获得文件
     *
     * @param gameName
     * @return
     */
    private File getFile(String gameName) {
        // Files live in a fixed folder under the external storage root.
        String DIR = Environment.getExternalStorageDirectory() + "/17173/downlaodsApp/";//获取根目录
        String path = DIR + gameName;
        File file = new File(path);
        // If the name makes the canonical path leave the folder, only its last path part is kept
        // inside the folder: a name of ../x.apk becomes x.apk.
        if (!isInsideDir(file, DIR)) {
            file = new File(DIR, file.getName());
        }
        // Missing parent folders are created before the file is returned.
        if (!file.getParentFile().exists()) {//如果文件夹不存在
            file.getParentFile().mkdirs();//创建文件夹
        }
        return file;
    }

    private boolean isInsideDir(File file, String dir) {
        try {
            // The separator is appended so that a sibling folder whose name only begins with the
            // same text does not count as inside. Any IOException while resolving paths counts as
            // outside, which sends getFile to its fallback.
            String base = new File(dir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructed
     * this binder, and that thread needs a Looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // msg.obj is the two-element list from setButtonState: the target at index 0 and
                // the state at index 1.
                List<Object> mList = (List<Object>) msg.obj;
                Object object = mList.get(0);
                AppListAdapter.AppDownloadType downloadType = (AppListAdapter.AppDownloadType) mList.get(1);
                Map<String, Object> map = new HashMap<String, Object>();
                // Maps each state to a label and a background drawable.
                switch (downloadType) {
                    case DOWNLOAD:
                        map.put(TEXT, "下载");
                        map.put(COLOR, R.drawable.app_download_selector);
                        break;
                    case DOWNLOADING:
                        map.put(TEXT, "下载中");
                        map.put(COLOR, R.drawable.app_downlaoding_selector);
                        break;
                    case INSTALL:
                        map.put(TEXT, "安装");
                        map.put(COLOR, R.drawable.app_download_selector);
                        break;
                    case ALREADYINSTALL:
                        map.put(TEXT, "已安装");
                        map.put(COLOR, R.drawable.app_already_intall);
                        break;
                }
                if (object instanceof AppViewHolder) {
                    AppViewHolder holder = (AppViewHolder) object;
                } else if (object instanceof View) {
                    // A View target is cast to Button and gets the state label and a fixed
                    // background.
                    Button button = (Button) object;
                    button.setText(String.valueOf(map.get(TEXT)));
                    button.setBackgroundResource(R.drawable.app_recommed_download);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 设置按钮状态
     *
     * @param typeObject
     * @param downloadType
     */
    private void setButtonState(Object typeObject, AppListAdapter.AppDownloadType downloadType) {
        // Wraps target and state in a message with what = 1 so that handleMessage picks it up;
        // state changes are applied in the order they are posted.
        List<Object> ObjectList = new ArrayList<Object>();
        ObjectList.add(typeObject);
        ObjectList.add(downloadType);
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = ObjectList;
        handler.sendMessage(msg);
    }

    /**
     * 创建appviewHolder
     *
     * @param tempItemView
     * @return
     */
    private AppViewHolder createAppViewHolder(View tempItemView) {
        // The download view is kept as a plain View because it may be a BaseDownloadButton, which
        // bindAppsRecommedData checks before giving it the model.
        TextView mAppName = (TextView) tempItemView.findViewById(R.id.tv_appName);
        ImageLoadView mAppImg = (ImageLoadView) tempItemView.findViewById(R.id.iv_pic);
        View mDownload = tempItemView.findViewById(R.id.btn_downloadApp);
        AppButton mAppInstallInfoButton = (AppButton) tempItemView.findViewById(R.id.app_info);

        AppViewHolder holder = new AppViewHolder();
        holder.mAppImg = mAppImg;
        holder.mAppName = mAppName;
        holder.mDownload = mDownload;
        holder.mAppInstallInfoButton = mAppInstallInfoButton;
        return holder;
    }


    /**
     * Views of one item, filled by createAppViewHolder and used by the binding code and the
     * download callback.
     */
    public class AppViewHolder {
        TextView mAppName;
        ImageLoadView mAppImg;
        // 下载按钮
        View mDownload;
        // 安装按钮
        AppButton mAppInstallInfoButton;
    }
}
