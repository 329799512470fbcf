/*
 * Builds the settings screen as one ListView whose rows come from the parallel listPosition kinds
 * and the my_setting_text string array, then acts on taps by row kind. Switch rows flip a boolean
 * in SPUtils, and push kinds also add or remove a push tag through PushInit; link rows open
 * AboutMeActivity or DownLoadTipsActivity. The check-update row sends the app version and channel
 * to the server. If a newer version comes back, it shows a dialog whose buttons call back into
 * positiveButton and negativeButton. The positive path either installs an APK that was already
 * downloaded and checked, or downloads one to a temporary file, renames it, verifies its signature
 * and launches the installer.
 */
package com.telnovel.game;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.statistics.CYAgent;
import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.adapt.SettingAdatapter;
import com.telnovel.game.bean.VersionInfo;
import com.telnovel.game.download.VideoDownloadManager;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.WebService;
import com.telnovel.game.parse.VersionInfoParser;
import com.telnovel.game.util.AutoUpdateVersionUtils;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DataManagerImpl;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.dialogMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, dialogMode.buttonCallBack {

    /**
     * Row data in display order; each map holds switch_Kind (the row kind as a string), category
     * (the row style) and name. onItemClick indexes this list by tap position, and that position
     * can differ from the listPosition index when game rows are skipped.
     */
    private List<Map<String, String>> list;
    /**
     * Snapshot of all stored switch values, read once in initData and handed to the adapter; later
     * toggles are written through spUtils, which the adapter also receives.
     */
    private Map<Integer, Boolean> switchMap;
    private SettingAdatapter adatapter;
    private ListView listView;

    /**
     * listPosition and listText are parallel: handleListViewData pairs listText[i] with
     * listPosition[i], so the string array needs at least as many entries, in the same order.
     */
    private int[] listPosition;// 配置listview个item条目
    private String[] listText;// ListView的item文字
    private SPUtils spUtils;
    /**
     * Row kind values; the same number is stored as switch_Kind and matched in both switches
     * below, so each must be unique. EmptyView marks a spacer row between groups.
     */
    private static final int EmptyView = -1;//空行
    public static final int netWaring = 2;
    public static final int autoPlay = 3;//自动播放
    public static final int gameRecommend = 4;
    private static final int offlineCachePathSetting = 5;//离线缓存路径设置
    private static final int clearCacheData = 6;//数据缓存清理
    public static final int newsPush = 8;//新闻推送
    public static final int videoPush = 9;//视频推送
    public static final int livePush = 10;//直播推送
    public static final int jiongPush = 11;//囧图推送
    public static final int gamePush = 12;//游戏推送
    private static final int shareBind = 1;//分享绑定
    private static final int business =14;//商业合作
    private static final int disclaimer =15;//免责声明
    private static final int aboutMe =16;//关于我们
    private static final int checkUpdate =17;//检查更新
    public static final int autoDownloadUpdate =18;

    @Override
    void setContentView() {
        setContentView(R.layout.my_setting_layout);
    }

    @Override
    void initViews() {
        findViewById(R.id.my_right_button).setVisibility(View.GONE);
        findViewById(R.id.left_button).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_name)).setText("功能设置");
    }

    /**
     * Order matters here: listPosition must be filled before handleListViewData runs, and
     * switchMap and list must exist before the adapter is built from them.
     */
    @Override
    void initData() {
        /*********
         * 配置listview条目
         */

        listPosition = new int[]{EmptyView, shareBind, netWaring, autoPlay,
                gameRecommend,
                offlineCachePathSetting, clearCacheData,EmptyView,newsPush,videoPush,livePush,jiongPush,gamePush, EmptyView,
                 business,disclaimer,aboutMe,checkUpdate,autoDownloadUpdate};
        /***********
         * 开启sharePreference管理
         */
        spUtils = new SPUtils(this);
        spUtils.getData(SPUtils.SwitchForSP.SP_AUTOPLAY_NAME);
        switchMap = spUtils.getAllSPData();
        list = handleListViewData();

        listView = (ListView) findViewById(R.id.setting_listView);
        listView.setOnItemClickListener(this);
        adatapter = new SettingAdatapter(this, list, switchMap, spUtils);
        listView.setAdapter(adatapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        /**
         * 统计
         */
        EventReporter2.onPageStart(this, "个人/应用设置", null);
        adatapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }

    /***********
     * 构造ListView的数据集合，每个map包含条目类型、样式和标题
     */
    private List<Map<String, String>> handleListViewData() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();

        // Loaded here rather than in initData, so any call to this method reads the current
        // resource text.
        listText = getResources().getStringArray(R.array.my_setting_text);
        for (int i = 0; i < listPosition.length; i++) {
            // The skip test compares the loop index i, not the row kind; it matches because
            // gameRecommend and gamePush sit at indexes 4 and 12, equal to their values. Moving
            // either entry in listPosition changes which row is dropped.
            if (!SystemProperty.SC_GAME) {
                switch (i) {
                    case gamePush:
                    case gameRecommend:
                        continue;
                }
            }
            Map<String, String> map = new HashMap<String, String>();
            // Stored as text and turned back into an int in onItemClick; a spacer row stores "-1".
            map.put("switch_Kind", String.valueOf(listPosition[i]));
            // shareBind gets the share style, the five link rows the arrow style, clearCacheData
            // the cache style, and every other kind, including autoPlay, netWaring,
            // autoDownloadUpdate and all push kinds, the switch style.
            switch (listPosition[i]) {
                case shareBind:
                    map.put("category", "share_Kind");
                    break;
                case disclaimer:
                case business:
                case aboutMe:
                case checkUpdate:
                case offlineCachePathSetting:
                    map.put("category", "arrow_Kind");
                    break;
                case EmptyView:
                    map.put("category", "empty_view_kind");
                    break;
                case clearCacheData:
                    map.put("category", "cache_Kind");
                    break;
                default:
                    map.put("category", "switch_Kind");
                    break;
            }
            map.put("name", listText[i]);
            list.add(map);
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView == listView) {
            Intent intent = null;
            String stat = "";
            // The kind comes from the row map, not from position, so skipped rows cannot shift the
            // mapping; spacer, shareBind and clearCacheData rows fall to default and do nothing
            // here.
            int switchKind = Integer.parseInt(list.get(position).get("switch_Kind"));
            switch (switchKind) {
                case newsPush:
                    changeSwitch(newsPush,SPUtils.SwitchForSP.SP_NEWSPUSH_NAME);
                    break;
                case gameRecommend:

                    changeSwitch(gameRecommend,SPUtils.SwitchForSP.SP_GAMERECOMMEND_NAME);

                    break;
                case netWaring:

                    changeSwitch(netWaring,SPUtils.SwitchForSP.SP_NETWARING_NAME);

                    break;
                case autoDownloadUpdate:
                    changeSwitch(autoDownloadUpdate,SPUtils.SwitchForSP.SP_AUTODONWLOADUPDATE_NAME);
                    break;
                case offlineCachePathSetting:
                    stat = "离线缓存路径设置";
                    // The path screen opens only when VideoDownloadManager has no running task and
                    // the framework's downloading list is empty; otherwise only the toast is shown
                    // and intent stays null.
                    if (!VideoDownloadManager.getInstance(getApplicationContext()).isRunningDownLoadTask() && (
                            ((MainApplication) getApplication()).getCyouSYFramework().getAppCacheManager().getDownloadingList().size() <= 0
                    )) {
                        intent = new Intent(this, DownLoadTipsActivity.class);
                        intent.putExtra("CATEGORY", "DOWNLOAD_PATH");
                        intent.putExtra("IS_SETTING", true);
                    } else {
                        Toast.makeText(getApplicationContext(), "正在下载中，请先结束下载任务", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case business:
                    stat = "商业合作";
                    intent = new Intent(this, AboutMeActivity.class);
                    intent.putExtra("ABOUT_ME_CATEGORY", "ABOUT_ME_BUSINESS");
                    break;
                case disclaimer:
                    stat = "免责声明";
                    intent = new Intent(this, AboutMeActivity.class);
                    intent.putExtra("ABOUT_ME_CATEGORY", "ABOUT_ME_DISCLAIMER");
                    break;
                case aboutMe:
                    stat = "关于我们";
                    intent = new Intent(this, AboutMeActivity.class);
                    intent.putExtra("ABOUT_ME_CATEGORY", "ABOUT_ME");
                    break;
                case checkUpdate:
                    // This Intent has no component, so the check at the end neither logs a
                    // statistic nor starts an activity for this row; check_updata does the work.
                    intent = new Intent();
                    check_updata();
                    break;
                case autoPlay:
                    changeSwitch(autoPlay,SPUtils.SwitchForSP.SP_AUTOPLAY_NAME);
                    break;
                case videoPush:
                    changeSwitch(videoPush,SPUtils.SwitchForSP.SP_VIDEOPUSH_NAME);
                    break;
                case livePush:
                    changeSwitch(livePush,SPUtils.SwitchForSP.SP_LIVEPUSH_NAME);
                    break;
                case gamePush:
                    changeSwitch(gamePush,SPUtils.SwitchForSP.SP_GAMEPUSH_NAME);
                    break;
                case jiongPush:
                    changeSwitch(jiongPush,SPUtils.SwitchForSP.SP_JIONGPUSH_NAME);
                    break;
                default:
                    break;
            }
            // Only rows that built an explicit activity Intent log "应用设置-" plus stat and start it.
            if (intent != null && intent.getComponent() != null) {
                BIStatistics.setEvent("应用设置-" + stat,null);
                startActivity(intent);
            }
        }
    }


    /*****
     * 根据点击事件改变开关和sp中保存值
     */
    private void changeSwitch(int event,SPUtils.SwitchForSP switchForSP) {

        // Without a network nothing is stored or tagged; the user only sees the failure toast.
        if(PhoneUtils.isNetworkAvailable(this)) {
            boolean tag;
            // The new value is the inverse of the stored one: stored false gives true, stored true
            // gives false.
            if (!spUtils.getData(switchForSP)){
                tag =true;
            }else{
                tag =false;
            }
            spUtils.putData(switchForSP, tag);
            adatapter.notifyDataSetChanged();
            // Each push kind passes its own fixed type number and tag prefix to setTag; the other
            // kinds only change the stored value.
            switch (event){      //推送部分

                case newsPush:
                    setTag(tag,2,"3_");

                    break;

                case videoPush:
                    setTag(tag,3,"1_");
                    break;

                case livePush:
                    setTag(tag,4,"9_");
                    break;

                case jiongPush:
                    setTag(tag,5,"2_");
                    break;

                case gamePush:
                    setTag(tag,7,"24_");
                    break;
                default:
                    break;
            }
        }else{
            ToastUtil.showMessageText(this,"操作失败，请连接网络后使用");
        }

    }

    /**
     * Adds the tag when check is true and deletes it when false, always with the same type and tag
     * pair.
     */
    private void setTag(boolean check,int type,String tag){

        if(check)
        {
            PushInit.setTag(type, tag);
        }else{
            PushInit.deleteTag(type, tag);
        }
    }

    /*****
     * 返回事件
     */
    @Override
    public void onClick(View v) {
        // Every click routed here closes the settings screen.
        finish();
    }

    private void refreshCacheSize() {
    }

    /**
     * 检测新版本检测
     */
    private String upgradeUrl;

    /**
     * The server's reply is handled in the listener's callbacks; only the first VersionInfo entry
     * is used.
     */
    private void check_updata() {
        // 当前本地APP版本信息提交服务器验证是否需要升级
        JSONObject json = new JSONObject();
        try {
            // The "" + prefix makes a String from the value, so a null version name is sent as the
            // text null.
            json.put("ver", "" + PhoneUtils.getCurrentAppVersionName(SettingsActivity.this));
            json.put("channel", "" + PhoneUtils.get_Channel_ID(SettingsActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final RequestManager rm = RequestManager.getInstance(SettingsActivity.this);
        // Requested with CACHE_TYPE_NOCACHE, and onCacheLoaded only logs, so cached content never
        // drives a prompt.
        rm.requestData(DataManagerImpl.REQ_TYPE_VERSION,
                json.toString(), new RequestManager.DataLoadListener() {
                    private String TAG = "upgrade version";

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // A 204 reply means no newer version and is reported as up to date without
                        // parsing content.
                        if (statusCode == 204) {
                            L.d(TAG, "statusCode == 204");
                            UIHelper.toast(SettingsActivity.this, R.string.youHavaTheLastestVersion);
                        } else {
                            L.d(TAG, "requestGetVersion statusCode=" + statusCode
                                    + ", content=" + content);
                            try {
                                ArrayList<VersionInfo> mVersioninfo = VersionInfoParser.parseToObjectList(content);
                                // An empty list counts as up to date; a null list shows nothing at
                                // all.
                                if (mVersioninfo != null && mVersioninfo.isEmpty()) {
                                    UIHelper.toast(SettingsActivity.this, R.string.youHavaTheLastestVersion);
                                } else if (mVersioninfo != null) {
                                    // Only the first entry is used.
                                    VersionInfo vi = mVersioninfo.get(0);
                                    L.d(TAG, "versionInfo: " + vi.toString());
                                    String mTargerVer = vi.getVer();
                                    // Saved in the field so positiveButton can download from it
                                    // after the dialog is answered.
                                    upgradeUrl=vi.getUrl();
                                    String locVer = PhoneUtils
                                            .getCurrentAppVersionName(SettingsActivity.this);
                                    // If either version string is missing, the check ends with no
                                    // message to the user.
                                    if (null == locVer || null == mTargerVer) {
                                        return;
                                    }
                                    L.d("mTargerVer==" + mTargerVer + ";locVer==" + locVer);
                                    // Versions are compared as integers with dots removed; for
                                    // example, "2.5.1" becomes 251. A value that cannot be parsed
                                    // is only logged and stays -1.
                                    int intTargerVer = -1;
                                    int intlocVer = -1;
                                    try {
                                        intTargerVer = Integer.parseInt(mTargerVer.replace(".", "")
                                                .trim());
                                        intlocVer = Integer.parseInt(locVer.replace(".", "")
                                                .trim());
                                    } catch (NumberFormatException e) {
                                        L.d(TAG, e.getMessage());
                                    }
                                    L.d("intTargerVer==" + intTargerVer + ";intlocVer==" + intlocVer);
                                    // The upgrade decision comes from this PhoneUtils comparison
                                    // on the trimmed strings; the integers above are only logged.
                                    if (PhoneUtils.getApkVersionThanCurrVersion(mTargerVer.trim(), locVer.trim())) {
                                        L.d("NEED UPGRADE!");
                                        UIHelper.toast(SettingsActivity.this, R.string.youDontHavaTheLastestVersion);
                                        createUpgradeAlertDialog(vi.getInfo());
                                    } else {
                                        L.d("DON'T NEED UPGRADE!");
                                        UIHelper.toast(SettingsActivity.this, R.string.youHavaTheLastestVersion);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while parsing or comparing is only logged; the
                                // user gets no message.
                                L.d(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        // Network failures show a toast built from the error, and the message is
                        // logged.
                        UIHelper.toast(SettingsActivity.this, error);
                        L.d(TAG, "onFail:" + errMsg);
                    }

                    @Override
                    public void onCacheLoaded(String content) {
                        L.d(TAG, "onCacheLoaded: " + content);
                    }
                }, RequestManager.CACHE_TYPE_NOCACHE);
    }

    /**
     * Set when the dialog is built and read by positiveButton, so the button acts on the APK state
     * as it was when the prompt appeared.
     */
    private boolean isApkValid;

    private void createUpgradeAlertDialog(String mInfo) {

        // This activity is passed as the dialog's buttonCallBack, so the dialog buttons land in
        // positiveButton and negativeButton.
        dialogMode mode = new dialogMode(SettingsActivity.this,R.style.Transparent_Dialog,SettingsActivity.this);
        isApkValid = isApkValid();
        // With a valid downloaded APK, the text comes from the stored update description and the
        // button offers install; otherwise it shows the server's info text and offers update.
        if (isApkValid) {
            String updateDescription = SharedPreferenceManager.read(getApplicationContext(),
                    "com_zenlanor_system_property_switch",
                    "UPDATEVERSION_DESCRIPTION", null);
            mode.setShowText("\n" + updateDescription);
            mode.setShowSureText("立即安装");
        } else {
            mode.setShowText("\n"+mInfo);
            mode.setShowSureText("立即更新");
        }
                mode.setShowCancelText("以后再说");
                    mode.setShowTitleText("检测到新版本");
                    // Not cancelable, so the dialog can close only through one of its buttons.
                    mode.setCancelable(false);

                    mode.show();
    }

    /**
     * True only when the APK at the fixed upgrade path exists, reports a newer version than the
     * running app and carries the same signatures as the installed package.
     */
    private boolean isApkValid() {
        String currentAppVersion = PhoneUtils.getCurrentAppVersionName(getApplicationContext());
        File file = new File(Environment.getExternalStorageDirectory()
                + "/17173/upgradeAPP/" + AutoUpdateVersionUtils.apkName
                + ".apk");
        // The && chain short-circuits, so a missing file is never parsed for a version or a
        // signature.
        return file.exists()
                && PhoneUtils.getApkVersionThanCurrVersion(
                PhoneUtils.getApkVersion(getApplicationContext(), file.getAbsolutePath()),
                currentAppVersion)
                && hasSameSignature(file.getAbsolutePath());
    }

    /**
     * Compares the downloaded archive's signatures with the installed package's; an archive that
     * cannot be parsed yields null and so false.
     */
    private boolean hasSameSignature(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find the app's own package info gives false, so the file is treated as
            // not matching.
            return false;
        }
    }

    @Override
    public void positiveButton() {
        // A valid APK from an earlier download is installed directly; otherwise a fresh download
        // starts from upgradeUrl.
        if (isApkValid) {
            PhoneUtils.installAPKFile(SettingsActivity.this, new File(
                    Environment.getExternalStorageDirectory() + "/17173/upgradeAPP/"
                            + AutoUpdateVersionUtils.apkName + ".apk")
                    .getAbsolutePath());
        } else {
            final String appName = AutoUpdateVersionUtils.apkName;
            final String DIR = Environment.getExternalStorageDirectory() + "/17173/upgradeAPP/";
            // The download writes to an .apk.temp name, so an incomplete file never has the .apk
            // name that isApkValid checks.
            final String path = DIR + appName + ".apk.temp";
            final File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Every download notification uses the same id, 34789; this first one passes -1 as
            // total and 0 as current.
            UIHelper.showNotificationAppDownload(SettingsActivity.this, appName,
                    "下载中", "", R.drawable.notification_download_icon,
                    34789, -1L, 0L, null, true);
            DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(file) {
                // These keep the last reported sizes for the failure notification; they start at 1
                // and 0, which is what a failure before any progress reports.
                long CtotalSize = 1;
                long CcurrentSize = 0;

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    TestUtils.logI("文件下载成功");

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    TestUtils.logI("文件下载失败:" + content);
                    UIHelper.showNotificationAppDownload(SettingsActivity.this, appName, "下载失败 ",
                            "", R.drawable.notification_download_icon,
                            34789, CtotalSize, CcurrentSize,
                            null, true);

                }

                @Override
                public void onProgressUpdate(long totalSize, long currentSize) {
                    CtotalSize = totalSize;
                    CcurrentSize = currentSize;
                    // Completion is detected here, when the current size equals the total (for
                    // example 5000000 of 5000000), not in onSuccess, which only logs.
                    if (totalSize == currentSize) {
                        final String DIR = Environment.getExternalStorageDirectory()
                                + "/17173/upgradeAPP/";
                        String path = DIR + appName + ".apk";
                        File newFile = new File(path);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        if (file.exists()) {
                            // The temp file is renamed to .apk before its signature is checked; on
                            // a mismatch the file is deleted, an error toast is shown and nothing
                            // is installed.
                            file.renameTo(newFile);
                            if (!hasSameSignature(newFile.getAbsolutePath())) {
                                newFile.delete();
                                UIHelper.toast(SettingsActivity.this, R.string.downloadedFileIsErrorPleaseRetry);
                                return;
                            }
                            UIHelper.showNotificationAppDownload(SettingsActivity.this, appName,
                                    "下载完成 ", "",
                                    R.drawable.notification_download_icon,
                                    34789, CtotalSize, CcurrentSize,
                                    newFile, true);
                            if (this != null) {
                                PhoneUtils.installAPKFile(SettingsActivity.this,
                                        newFile.getAbsolutePath());
                            }
                        } else {
                            // Reached when the temp file is gone at completion; the user is asked
                            // to retry.
                            UIHelper.toast(SettingsActivity.this, R.string.downloadedFileIsErrorPleaseRetry);
                        }
                    } else {
                        UIHelper.showNotificationAppDownload(SettingsActivity.this, appName, "下载中 ", "",
                                R.drawable.notification_download_icon,
                                34789, CtotalSize, CcurrentSize,
                                null, false);

                    }
                }
            };
            // Downloads from the URL that check_updata saved from the server reply.
            WebService.requestGet(upgradeUrl, responseHandler);
            // 保存本次处理更新提示的时间
            long currentTime = System.currentTimeMillis();
            // The time is stored under sp_upgrade_app_name/upgrade_app_frq_time only on the
            // download branch; installing an existing APK does not record it.
            SharedPreferenceManager.write(SettingsActivity.this, "sp_upgrade_app_name",
                    "upgrade_app_frq_time", currentTime);
            L.d("positiveButton_currentTime===_" + currentTime);
        }
    }

    @Override
    public void negativeButton() {
        // 保存本次处理更新提示的时间
        long currentTime = System.currentTimeMillis();
        L.d("negativeButton_currentTime===_" + currentTime);
        // Same key that positiveButton writes, so declining also records when the prompt was
        // handled.
        SharedPreferenceManager.write(SettingsActivity.this, "sp_upgrade_app_name",
                "upgrade_app_frq_time", currentTime);
    }

    private void showMessage(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

}
