/*
 * Exposes native Android features to React Native JavaScript as @ReactMethod calls: social
 * sharing, saving an image into the public Pictures folder, update checks, feedback, launching
 * activities, passport login, user center and logout, app and route-config info, and WebView
 * cookies. Results go back to JavaScript in two ways. Some methods invoke a Callback passed in
 * from JavaScript, mostly as (null, map), but a few use a single value. The passport flows instead
 * emit device events through sendEvent, named onLoginSuccess, onLoginFailed or passportUserCenter.
 * Both startPassportLogin and the user-center refresh path rely on updateUserInfo, which reads the
 * stored token, fetches the profile and emits the event.
 */
package com.telnovel.game.module.intent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.MimeTypeMap;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.LoginCallback;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.TokenManager;
import com.evnolin.android.component.passport.UserCenterCallback;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.model.User;
import com.evnolin.android.component.passport.util.AvatarUtil;
import com.evnolin.android.component.passport.util.TokenFieldUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.telnovel.game.MainApplication;
import com.telnovel.game.NewVodPlayerActivity;
import com.telnovel.game.R;
import com.telnovel.game.utils.LogUtil;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * js 交互 module 实现类
 */
public class IntentModule extends ReactContextBaseJavaModule {

    /**
     * Log tag passed to LogUtil by every logging call in this module.
     */
    private static final String TAG = "CYIntentModule";

    /**
     * Returned by getName, so JavaScript reaches this module as NativeModules.RCCYIntentModule.
     */
    private static final String REACT_CLASS = "RCCYIntentModule";

    /**
     * Kept for JavaScript event emission, the media scanner, cookie managers and APK lookup, which
     * all need the React context rather than the current Activity.
     */
    private final ReactApplicationContext mContext;

    public IntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    //发送自定义事件
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        // JavaScript subscribers listen on DeviceEventEmitter by eventName; params may be null, in
        // which case listeners get no payload.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * =================================社交分享=============================
     */
    private void shareAction(SHARE_MEDIA share_media, String title, String desc, String url, String img) {

        UMImage umImage;
        // TextUtils.isEmpty covers both null and "", so either falls back to the launcher icon as
        // the share thumbnail.
        if (!TextUtils.isEmpty(img)) {
            umImage = new UMImage(getCurrentActivity(), img);
        } else {
            umImage = new UMImage(getCurrentActivity(), R.mipmap.ic_launcher);
        }

        // The shared item is always a web link card; title, thumbnail and description are shown
        // alongside the url.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(umImage);  //缩略图
        web.setDescription(desc);//描述
        // The platform constant picks the target app; each public share method below differs only
        // in the SHARE_MEDIA value it passes here.
        new ShareAction(getCurrentActivity()).setPlatform(share_media).withMedia(web).share();
    }

    //qq 空间分享
    @ReactMethod
    public void qzoneShare(String title, String desc, String url, String img) {
        // Same arguments as the other share methods; only the platform constant differs.
        shareAction(SHARE_MEDIA.QZONE, title, desc, url, img);
    }

    //qq 分享
    @ReactMethod
    public void qqShare(String title, String desc, String url, String img) {
        shareAction(SHARE_MEDIA.QQ, title, desc, url, img);
    }

    //分享到微信好友
    @ReactMethod
    public void wxShareToFriend(String title, String desc, String url, String img) {
        shareAction(SHARE_MEDIA.WEIXIN, title, desc, url, img);
    }

    //分享到微信朋友圈
    @ReactMethod
    public void wxShareToTimeLine(String title, String desc, String url, String img) {
        shareAction(SHARE_MEDIA.WEIXIN_CIRCLE, title, desc, url, img);
    }

    //分享到新浪微博
    @ReactMethod
    public void sinaShare(String title, String desc, String url, String img) {
        shareAction(SHARE_MEDIA.SINA, title, desc, url, img);
    }

    //图片下载接口
    @ReactMethod
    public void downloadImage(final String imgUrl, final String saveDir, final Callback callback) {

        // Network and file I/O run on a new plain thread, and the callback is invoked from that
        // thread once on every path, whether returning early, succeeding or failing.
        new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpClient client = new OkHttpClient();
                InputStream input = null;
                FileOutputStream output = null;
                File savedFile = null;

                try {

                    // Splits the URL into name and extension by the last "." and "/". Example:
                    // ".../a/cat.png?x=1" gives extension ".png?x=1" and name "cat", and the "?"
                    // trim below reduces the extension to ".png".
                    String imagePath = imgUrl;
                    String fileExtension = "";
                    String fileName = null;

                    // When no "." follows the last "/", fileName stays null and the request is
                    // rejected below with result 0.
                    if (imagePath.lastIndexOf(".") > imagePath.lastIndexOf("/")) {
                        fileExtension = imagePath.substring(imagePath.lastIndexOf("."));
                        fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.lastIndexOf("."));

                        if (fileExtension.indexOf("?") > fileExtension.lastIndexOf(".")) {
                            fileExtension = fileExtension.substring(0, fileExtension.indexOf("?"));
                        }

                        // Example: ".../cat?v=1.2" gives extension ".2" and name "cat?v=1". Here
                        // "?" sits at index 3 while the name has no "." (-1), so the name becomes
                        // "cat".
                        if (fileName.indexOf("?") > fileName.lastIndexOf(".")) {
                            fileName = fileName.substring(0, fileName.indexOf("?"));
                        }
                    }

                    // Catches both a URL without a usable extension and one like ".../.png", where
                    // the name part is "".
                    if (TextUtils.isEmpty(fileName)) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putInt("result", 0);
                        writableMap.putString("message", "错误的图片下载地址！");
                        callback.invoke(null, writableMap);
                        return;
                    }

                    File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // saveDir comes from JavaScript and may contain separators or "..", so the
                    // resulting directory and file are checked against the Pictures root before
                    // anything is created.
                    File directory = new File(picturesDir + "/" + saveDir);
                    File file = new File(directory, fileName + fileExtension);
                    if (!isWithinDirectory(picturesDir, directory) || !isWithinDirectory(picturesDir, file)) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putInt("result", 0);
                        writableMap.putString("message", "错误的保存目录！");
                        callback.invoke(null, writableMap);
                        return;
                    }

                    // The mkdirs result is not checked; a failure surfaces later when
                    // FileOutputStream cannot open the file, which lands in the catch block.
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    // An existing file of the same name counts as success (result 1) with no
                    // download and no "path" key in the reply.
                    if (file.exists()) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putInt("result", 1);
                        writableMap.putString("message", "文件已经保存！");
                        callback.invoke(null, writableMap);
                        return;
                    }

                    Request request = new Request.Builder().url(imgUrl).build();

                    Response response = client.newCall(request).execute();
                    // The response is closed before throwing, so the catch reports "ERROR: HTTP
                    // <code>" and savedFile is still null, meaning no file is deleted.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }

                    input = response.body().byteStream();
                    long fileSize = response.body().contentLength();

                    output = new FileOutputStream(file);
                    // Set only after the output stream opens, so the catch deletes a partial file
                    // created by this call and never the pre-existing file from the check above.
                    savedFile = file;

                    byte data[] = new byte[2048];
                    int count;

                    // Copies the body in 2048-byte chunks until read returns -1 at end of stream.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();

                    // Registers the new file with the media store using the MIME type for the
                    // extension without its leading dot (".png" becomes "png"). Any failure here
                    // is ignored, so the download is still reported as saved.
                    try {
                        MediaScanner mMediaScanner = new MediaScanner(mContext);
                        mMediaScanner.scanFile(file, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.substring(1)));
                    } catch (Exception e) {

                    }

                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("result", 1);
                    writableMap.putString("message", "文件已经保存！");
                    // Builds the path from the directory and name rather than from the File
                    // object, giving the same location the file was written to.
                    writableMap.putString("path", directory + "/" + fileName + fileExtension);

                    callback.invoke(null, writableMap);

                } catch (Exception e) {
                    // Any failure after the stream opened removes the incomplete file, so a later
                    // call with the same URL does not hit the "already saved" branch.
                    if (savedFile != null) {
                        savedFile.delete();
                    }
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("result", 0);
                    writableMap.putString("message", "ERROR: " + e.getMessage());

                    callback.invoke(null, writableMap);
                    e.printStackTrace();

                } finally {
                    // Streams are closed here on every path, including early returns, and close
                    // errors are ignored.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {

                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {

                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. Appending the separator
     * stops a sibling such as "/x/Pictures2" from passing as inside "/x/Pictures". Example:
     * "/x/Pictures/a/../../b" resolves to "/x/b" and returns false.
     */
    private static boolean isWithinDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    @ReactMethod
    public void checkUpdate() throws MalformedURLException {
        try {
            // Beta.checkUpgrade runs on a separate thread; the surrounding try only covers
            // creating and starting that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Beta.checkUpgrade();
                }
            }).start();
        } catch (Exception e) {
        }
    }

    //反馈打开
    @ReactMethod
    public void openFeedbackActivity() {
        FeedbackAPI.openFeedbackActivity();
    }

    //未读数量消息
    @ReactMethod
    public void getFeedbackUnreadCount(final Callback callback) {
        // The count arrives asynchronously from FeedbackAPI, and the callback receives a single
        // number, not the (null, map) form used elsewhere.
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int unreadCount) {
                callback.invoke(unreadCount);
            }

            @Override
            public void onError(int code, String info) {
                // Errors are reported as an unread count of 0, so JavaScript gets a number in both
                // cases.
                callback.invoke(0);
            }
        });
    }

    @ReactMethod
    public void openVideoActivity(String title, String url, Float position) {

        // An empty title or url throws straight back to JavaScript before any Activity lookup.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            throw new JSApplicationIllegalArgumentException("Could not open the activity : title && url is empty");
        }

        try {
            Activity currentActivity = getCurrentActivity();
            // With no foreground Activity the call does nothing and reports nothing.
            if (currentActivity != null) {
                Intent intent = new Intent(currentActivity, NewVodPlayerActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                // The player reads these three extras by the keys "title", "url" and "progress".
                intent.putExtra("progress", position);
                currentActivity.startActivity(intent);
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException("Could not open the activity : " + e.getMessage());
        }
    }

    //按类名打开 activity
    @ReactMethod
    public void startActivityByClassName(String classname) {

        try {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                // classname must be a fully qualified class name. A missing class or an Activity
                // not declared in the manifest both end up rethrown as
                // JSApplicationIllegalArgumentException.
                Class clazz = Class.forName(classname);
                Intent intent = new Intent(currentActivity, clazz);
                currentActivity.startActivity(intent);
            }

        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException("Could not open the activity : " + e.getMessage());
        }
    }

    /**
     * =======================================通行证===========================
     */
    //更新用户信息
    private void updateUserInfo(String type) {
        // The same map is filled by the token step and then by either the success or the failure
        // handler, so a failure event may already carry the ppinf, ppmdig and pprdig keys.
        WritableMap params = Arguments.createMap();
        // Reads the stored token on an io thread, copies three token fields into params, derives
        // the uid with TokenFieldUtil.uid, fetches the profile for that uid, and then switches to
        // the main thread for the handlers.
        TokenManager.getInstance().getLocalToken()
                .subscribeOn(Schedulers.io())
                .doOnNext(it -> {
                    params.putString("ppinf", it.getPpinf17173());
                    params.putString("ppmdig", it.getPpmdig17173());
                    params.putString("pprdig", it.getPprdig17173());
                })
                .map(TokenFieldUtil::uid)
                .flatMap(uid -> PassportDataManager.getInstance().getPassportService().getUserInfo(uid)).observeOn(AndroidSchedulers.mainThread()).subscribe(userInfo -> {
            params.putInt("result", 1);
            // type doubles as the event name. "onLoginSuccess" maps to origin "login", and any
            // other value, such as "passportUserCenter" from onRefresh, maps to "userCenter".
            params.putString("origin", type.equals("onLoginSuccess") ? "login" : "userCenter");
            params.putString("message", "登陆成功");
            params.putString("username", userInfo.getUsername());
            params.putString("uid", userInfo.getUid());
            params.putString("mobile", userInfo.getMobile());
            params.putString("avatarUrl", AvatarUtil.getAvatarUrl(userInfo.getUid()));
            params.putString("nickname", userInfo.getNickname());
            sendEvent(type, params);
            LogUtil.d(TAG, "登陆成功,用户名：" + userInfo.getUsername() + ",UID：" + userInfo.getUid() + ", mobile: " + userInfo.getMobile());
        }, throwable -> {
            // The failure event goes out as "onLoginFailed" whatever type was requested, and it
            // uses the key "origin", like the one from startPassportLogin.
            params.putInt("result", -1);
            // This failure event is the same shape as the one startPassportLogin sends itself, so
            // JavaScript handles both with one listener.
            params.putString("origin", "login");
            params.putString("message", "登录失败");
            sendEvent("onLoginFailed", params);
            LogUtil.d(TAG, "登录失败");
        });
    }

    //发起登录
    @ReactMethod
    public void startPassportLogin() {

        // A successful login emits nothing directly; the onLoginSuccess event is sent only after
        // the profile fetch in updateUserInfo succeeds.
        Passport.getInstance().navLogin(getCurrentActivity(), new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                //登陆成功，更新用户信息
                updateUserInfo("onLoginSuccess");
            }

            @Override
            public void onLoginFail() {
                // This failure uses the key "origin", like the one sent from updateUserInfo.
                WritableMap params = Arguments.createMap();
                params.putInt("result", -1);
                params.putString("origin", "login");
                params.putString("message", "登录失败");

                sendEvent("onLoginFailed", params);
                LogUtil.d(TAG, "登录失败");
            }
        });

    }

    //注销
    @ReactMethod
    public void passportExit() {

        // Logout and cookie clearing sit in separate try blocks, so cookies are still cleared when
        // either logout call throws.
        try {
            Passport.getInstance().logout();
            Passport.getInstance().logoutAuth(getCurrentActivity());
        } catch (Exception e) {

        }

        //清理 cookie
        try {
            // createInstance must run before CookieSyncManager.getInstance, which otherwise throws
            // IllegalStateException; clearing and then syncing writes the empty cookie store out.
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {

        }

    }

    //打开用户中心
    @ReactMethod
    public void startPassportUserCenter() {

        // User-center outcomes are told apart by result: 2 for auth success and 3 for closing on
        // passportUserCenter, and -1 for failure on onLoginFailed. A profile change arrives as
        // result 1 through updateUserInfo.
        Passport.getInstance().navUserCenter(getCurrentActivity(), new UserCenterCallback() {

            @Override
            public void authSuccess(User user) {
                LogUtil.d(TAG, "用户中心认证成功");
                WritableMap params = Arguments.createMap();
                params.putInt("result", 2);
                params.putString("message", "用户中心认证成功");
                sendEvent("passportUserCenter", params);
            }

            @Override
            public void authFail() {
                LogUtil.d(TAG, "用户中心认证失败");
                WritableMap params = Arguments.createMap();
                params.putInt("result", -1);
                params.putString("message", "用户中心认证失败");
                // Unlike the other onLoginFailed events, this one carries no "origin" key.
                sendEvent("onLoginFailed", params);
            }

            @Override
            public void onRefresh(User user) {
                LogUtil.d(TAG, "用户中心信息有修改");
                // Re-fetches the profile so JavaScript receives a passportUserCenter event with
                // origin "userCenter" and the updated fields.
                updateUserInfo("passportUserCenter");
            }

            @Override
            public void onBack() {
                LogUtil.d(TAG, "关闭用户中心");
                WritableMap params = Arguments.createMap();
                params.putInt("result", 3);
                params.putString("message", "关闭用户中心：");
                sendEvent("passportUserCenter", params);
            }

        });
    }

    //获取用户信息
    @ReactMethod
    public void getUserInfo(String uid, final Callback callback) {

        // Threading comes from SmartTransformer.applySchedulers. The callback gets the user map on
        // success or the single value false on failure, and no (null, ...) first argument in
        // either case.
        PassportDataManager.getInstance().getPassportService().getUserInfo(uid).compose(SmartTransformer.applySchedulers()).subscribe(userInfo -> {
            WritableMap params = Arguments.createMap();
            params.putInt("result", 1);
            // This reply uses the key "type", where the event maps from updateUserInfo use
            // "origin".
            params.putString("type", "login");
            params.putString("message", "登陆成功");
            params.putString("username", userInfo.getUsername());
            params.putString("uid", userInfo.getUid());
            params.putString("mobile", userInfo.getMobile());
            params.putString("avatarUrl", AvatarUtil.getAvatarUrl(userInfo.getUid()));
            params.putString("nickname", userInfo.getNickname());
            callback.invoke(params);
            LogUtil.d(TAG, "获取用户信息,用户名：" + userInfo.getUsername() + ",UID：" + userInfo.getUid());
        }, throwable -> {
            callback.invoke(false);
        });
    }

    //获取渠道信息
    @ReactMethod
    public void getAppInfo(final Callback callback) {

        String packageName = "";
        String versionName = "";
        int versionCode = 0;
        String channelName = "";
        try {
            // With no current Activity the resulting exception is swallowed, and the defaults (""
            // and 0) are sent back.
            packageName = getCurrentActivity().getPackageName();
            if (packageName != null) {
                versionName = getCurrentActivity().getPackageManager().getPackageInfo(packageName, 0).versionName;
                versionCode = getCurrentActivity().getPackageManager().getPackageInfo(packageName, 0).versionCode;
            }
        } catch (Exception e) {

        }

        // Read outside the try, so the channel is filled in even when the package lookup failed.
        channelName = MainApplication.get().getChannel();

        WritableMap params = Arguments.createMap();
        params.putString("packageName", packageName);
        params.putString("versionName", versionName);
        params.putInt("versionCode", versionCode);
        params.putString("channelName", channelName);
        LogUtil.d(TAG, "渠道信息");
        System.out.println(params);
        // Invoked synchronously on every call, in the (null, map) form.
        callback.invoke(null, params);
    }

    //获取打包时配置的路径
    @ReactMethod
    public void getRouteConfig(final Callback callback) {

        // sourceDir is the installed APK path, which is opened as a zip archive to read a file
        // packaged under META-INF.
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        LogUtil.d(TAG, appInfo.sourceDir);
        ZipFile zipfile = null;
        String result = "";
        try {
            zipfile = new ZipFile(appInfo.sourceDir);
            for (Enumeration<?> entries = zipfile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                LogUtil.d(TAG, entryName);
                // Scanning stops at the first entry name containing "../". If the config entry
                // comes later, it is never reached and an empty routeConfig is returned.
                if (entryName.contains("../")) {
                    break;
                }
                // startsWith also matches longer names with this prefix; the first such entry wins
                // and ends the scan.
                if (entryName.startsWith("META-INF/routeConfig.txt")) {
                    // getSize returns -1 when the size is unknown, so only entries with a recorded
                    // positive size are read; otherwise result stays "".
                    if (entry.getSize() > 0) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));
                        // Only the first line is used, trimmed; an empty entry leaves result as
                        // "".
                        String line = br.readLine();
                        if (line != null) {
                            LogUtil.d(TAG, line.trim());
                            result = line.trim();
                        }
                        br.close();
                    }
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The callback always receives a routeConfig key, holding "" when the entry is missing,
        // unreadable or the APK could not be opened.
        WritableMap params = Arguments.createMap();
        params.putString("routeConfig", result);
        callback.invoke(null, params);

    }

    /*---cookies设置---*/
    @ReactMethod
    public void setWebViewCookie(String url, ReadableArray cookiesArr) throws URISyntaxException, IOException {

        try {
            // As in passportExit, createInstance comes first so the getInstance call in the sync
            // below does not throw.
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            int length = cookiesArr.size();
            for (int i = 0; i < length; i++) {
                // Each element is a full cookie string for url; empty entries are skipped. A
                // non-string element throws, ending the loop, and the error is swallowed without a
                // sync.
                if (!TextUtils.isEmpty(cookiesArr.getString(i))) {
                    cookieManager.setCookie(url, cookiesArr.getString(i));
                }
            }
            // Writes the cookies just set out to storage so a WebView loading url can send them.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {

        }
    }

    /**
     * React Native registers the module under this name, and it must be unique among registered
     * native modules.
     */
    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
