/*
 * Central tracker that gathers app, device, network, OS, user and session data into one shared
 * TrackerCommon. It sends events through TrackerDataManager's upload service and mirrors them to
 * the registered TrackerAction objects. init must run first; device data arrives after a
 * permission request and network data from a connectivity stream. Until both exist, uploaded
 * events wait in a queue that checkCommonTrackFinish flushes together with the pending startup
 * event. Page events stay in pageEventMap from begin or resume until end or pause, and page, click
 * and custom events first pass the optional EventIntercept on an io thread.
 */
package com.u17173.android.component.tracker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.u17173.android.component.tracker.data.Intercept.EventIntercept;
import com.u17173.android.component.tracker.data.Intercept.InvalidEventException;
import com.u17173.android.component.tracker.data.TrackerDataManager;
import com.u17173.android.component.tracker.data.config.TrackerPlatform;
import com.u17173.android.component.tracker.data.logger.TrackerLogger;
import com.u17173.android.component.tracker.data.model.App;
import com.u17173.android.component.tracker.data.model.Device;
import com.u17173.android.component.tracker.data.model.Network;
import com.u17173.android.component.tracker.data.model.TrackerCommon;
import com.u17173.android.component.tracker.data.model.TrackerEvent;
import com.u17173.android.component.tracker.data.model.User;
import com.u17173.android.component.tracker.util.AppListInfo;
import com.u17173.android.component.tracker.util.DeviceIdentity;
import com.u17173.android.component.tracker.util.NetworkConverter;
import com.u17173.android.component.tracker.util.PageInfo;
import com.u17173.android.component.tracker.util.ViewInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SmartTracker {

    public static final String TAG = "SmartTracker";

    /**
     * Every init call replaces this instance, and getInstance returns null before the first init.
     */
    private static volatile SmartTracker sSmartTracker;
    private Application mApplication;

    // 缓存持久化的数据，避免每次都去取
    private User mUser = new User();
    private App mApp;
    private Device mDevice;
    private Network mNetwork;
    private com.u17173.android.component.tracker.data.model.System mSystem;
    /**
     * Session id: the current time in milliseconds as text, replaced on each app startup.
     */
    private String mSession;
    private TrackerCommon mCommon = new TrackerCommon();
    /**
     * Becomes true once both network and device data exist. It is changed only under this
     * instance's lock and is never reset to false.
     */
    private boolean isCommonTrackFinish;
    private String mAppId;
    /**
     * Time of the latest startup; once common data is complete, this value minus 100 ms is passed
     * to uploadHistory.
     */
    private long mAppStartupTime;
    /**
     * Startup event still waiting to be sent; it becomes null once uploadAppStartupEvent has run.
     */
    private TrackerEvent mAppStartupEvent;
    /**
     * Open runtime event, from entering the foreground until background or process kill.
     */
    private TrackerEvent mAppRuntimeEvent;

    // 使用 Map 作为 Page 的缓存，避免外界传递页面结束参数，起始和结束时间有误
    // value: 页面开始的节点
    private Map<String, TrackerEvent> pageEventMap = new HashMap<>();

    // 三方保存点
    private List<TrackerAction> mThirdPlatformActions = new ArrayList<>(1);

    // Hook View 拦截器
    private List<HookViewListenerInterceptor> mHookViewInterceptors = new ArrayList<>();

    // 事件拦截
    private EventIntercept mEventIntercept;
    /**
     * Cleared when the last Activity is destroyed or the process is killed, so the foreground
     * listener can tell a first start from a return.
     */
    private boolean mAppStarted = false;
    /**
     * Holds events produced before common data is complete. checkCommonTrackFinish sends them and
     * sets the field to null, after which uploadEvent no longer touches it.
     */
    private List<TrackerEvent> mEventCache = new LinkedList<>();

    /**
     * Callers reach the instance through getInstance, which is null until this runs. OS and app
     * info are read synchronously here, while network info only arrives later through the
     * connectivity subscription.
     */
    public static SmartTracker init(Application application, String appId, String uploadUrl, TrackerPlatform platform) {
        sSmartTracker = new SmartTracker();
        sSmartTracker.mApplication = application;
        sSmartTracker.mAppId = appId;
        // The data manager must exist before the network callback or any later event can upload
        // through it.
        TrackerDataManager.init(application, platform, uploadUrl);
        // 获取可以立即获取的数据
        sSmartTracker.trackOperatingSystem();
        sSmartTracker.trackNetwork(application);
        sSmartTracker.trackApp(application);

        return sSmartTracker;
    }

    public static SmartTracker getInstance() {
        return sSmartTracker;
    }

    /**
     * Actions are called in registration order for each tracked event; adding the same action
     * twice makes it run twice.
     */
    public void addThirdPlatform(TrackerAction trackerAction) {
        mThirdPlatformActions.add(trackerAction);
    }

    public void addHookViewInterceptor(HookViewListenerInterceptor hookViewListenerInterceptor) {
        mHookViewInterceptors.add(hookViewListenerInterceptor);
    }

    public void setEventIntercept(EventIntercept eventIntercept) {
        mEventIntercept = eventIntercept;
    }

    public List<HookViewListenerInterceptor> getHookViewInterceptors() {
        return mHookViewInterceptors;
    }

    /**
     * Writes into the cached App, so the channel appears in the common block of every later
     * upload.
     */
    public void setChannel(String channel) {
        mApp.ch = channel;
    }

    public void setGroupMaxEventSize(int maxSize) {
        TrackerDataManager.getInstance().getUploadService().setGroupMaxEventSize(maxSize);
    }

    /**
     * Once device data is set, later Activities return at once. The permission result is passed to
     * the serial, IMEI and operator lookups, while the other values are read without it.
     */
    void trackDevice(Activity activity) {
        if (mDevice != null) {
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
            DeviceIdentity identity = new DeviceIdentity();
            mDevice = new Device();
            mDevice.aid = identity.getAndroidId(activity);
            mDevice.sn = identity.getSerialNumber(granted);
            mDevice.imei = identity.getImei(activity, granted);
            mDevice.mo = identity.getMobileOperator(activity, granted);
            mDevice.mf = identity.getManufacturer();
            mDevice.md = identity.getMode();
            mDevice.dn = identity.getName();
            mDevice.re = identity.getResolution(activity);
            mDevice.de = identity.getDensity(activity);
            // Device data may be the last missing piece, so this call can release the queued
            // events.
            checkCommonTrackFinish();
            if (TrackerLogger.get().isDebug()) {
                TrackerLogger.get().d(TAG, mDevice.toString());
            }
        });
    }

    /**
     * Only the SDK level is recorded, as text: API 28 gives "28".
     */
    private void trackOperatingSystem() {
        if (mSystem != null) {
            return;
        }
        mSystem = new com.u17173.android.component.tracker.data.model.System();
        mSystem.vc = Build.VERSION.SDK_INT + "";

        if (TrackerLogger.get().isDebug()) {
            TrackerLogger.get().d(TAG, mSystem.toString());
        }
    }

    /**
     * The subscription is not disposed here, so every connectivity change builds a new Network on
     * the main thread and replaces mNetwork.
     */
    private void trackNetwork(Application application) {
        ReactiveNetwork.observeNetworkConnectivity(application)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connectivity -> {
                    Network network = new Network();
                    network.ns = NetworkConverter.convertState(connectivity.getState()) + "";
                    // Three parts joined with "-"; a null part prints as "null" through string
                    // concatenation.
                    network.nt = connectivity.getTypeName() + "-" + connectivity.getSubTypeName() + "-" + connectivity.getExtraInfo();
                    // The first reading keeps the common key; each later change refreshes it, as
                    // login, logout and new sessions also do.
                    if (mNetwork != null) {
                        mCommon.refreshKey();
                    }
                    mNetwork = network;
                    checkCommonTrackFinish();
                    if (TrackerLogger.get().isDebug()) {
                        TrackerLogger.get().d(TAG, mNetwork.toString());
                    }
                });
    }

    /**
     * Reads package name, version name and version code. If the lookup fails, mApp stays null and
     * only the stack trace is printed.
     */
    private void trackApp(Application application) {
        if (mApp != null) {
            return;
        }
        PackageManager packageManager = application.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            mApp = new App();
            mApp.id = mAppId;
            mApp.pn = packageInfo.packageName;
            mApp.vn = packageInfo.versionName;
            mApp.vd = packageInfo.versionCode + "";
            if (TrackerLogger.get().isDebug()) {
                TrackerLogger.get().d(TAG, mApp.toString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the user and refreshes the common key. updateCommon reads mUser at send time, so
     * events sent after this call carry the new uid.
     */
    public void trackUserLogin(String uid) {
        mUser = new User();
        mUser.uid = uid;
        mCommon.refreshKey();
        for (TrackerAction trackerAction : mThirdPlatformActions) {
            trackerAction.trackUserLogin(uid);
        }
    }

    /**
     * After logout the common block carries a null user until the next login.
     */
    public void trackUserLogout() {
        // 因为还未上传，已准备 logout，清空即可
        mUser = null;
        mCommon.refreshKey();
        for (TrackerAction trackerAction : mThirdPlatformActions) {
            trackerAction.trackUserLogout();
        }
    }

    /**
     * With an EventIntercept, its Observable replaces the plain one. Callers silently drop an
     * InvalidEventException from it and log any other error, and in both cases the work starts on
     * an io thread.
     */
    private Observable<TrackerEvent> createEventObservable(TrackerEvent event) {
        Observable<TrackerEvent> eventObservable;
        if (mEventIntercept != null) {
            eventObservable = mEventIntercept.intercept(event);
            eventObservable = eventObservable.subscribeOn(Schedulers.io());
        } else {
            eventObservable = Observable.just(event)
                    .subscribeOn(Schedulers.io());
        }
        return eventObservable;
    }

    /**
     * Starts a new session with a new id and a refreshed key, and records the startup time. The
     * event is sent now if common data is complete, or later by checkCommonTrackFinish.
     */
    public void trackAppStartupStart() {
        generateSession();
        mAppStartupTime = System.currentTimeMillis();
        mAppStartupEvent = TrackerEvent.createAppStartup();
        if (isCommonTrackFinish) {
            uploadAppStartupEvent();
        }
    }

    /**
     * Does nothing when no startup is pending. Clearing the field at the end keeps the same
     * startup from being sent twice.
     */
    public void uploadAppStartupEvent() {
        if (mAppStartupEvent == null) {
            return;
        }

        uploadEvent(mAppStartupEvent);

        for (TrackerAction trackerAction : mThirdPlatformActions) {
            trackerAction.trackAppStartup(mAppStartupEvent);
        }

        if (TrackerLogger.get().isDebug()) {
            TrackerLogger.get().d(TAG, "trackAppStartupStart");
        }

        mAppStartupEvent = null;
    }

    /**
     * Opens a runtime event without uploading it; only the third-party actions hear about it now.
     * Calling it again before the end replaces the open event.
     */
    public void trackAppRuntimeStart() {
        mAppRuntimeEvent = TrackerEvent.createAppRuntime();
        for (TrackerAction trackerAction : mThirdPlatformActions) {
            trackerAction.trackAppRuntimeStart(mAppRuntimeEvent);
        }

        if (TrackerLogger.get().isDebug()) {
            TrackerLogger.get().d(TAG, "trackAppRuntimeStart");
        }
    }

    /**
     * Stamps the end time, uploads and notifies third parties. With no open runtime event, nothing
     * happens.
     */
    public void trackAppRuntimeEnd() {
        if (mAppRuntimeEvent == null) {
            return;
        }
        mAppRuntimeEvent.et = System.currentTimeMillis();

        uploadEvent(mAppRuntimeEvent);

        for (TrackerAction trackerAction : mThirdPlatformActions) {
            trackerAction.trackAppRuntimeEnd(mAppRuntimeEvent);
        }

        mAppRuntimeEvent = null;

        if (TrackerLogger.get().isDebug()) {
            TrackerLogger.get().d(TAG, "trackAppRuntimeEnd");
        }
    }

    /**
     * Manual page tracking keyed by page name. The begin event goes through the interceptor only
     * for logging; it is uploaded once, in trackPageEnd, with its end time set. Beginning the same
     * name twice replaces the earlier start.
     */
    public void trackPageBegin(String pageName) {
        TrackerEvent pageEvent = TrackerEvent.createPageEvent(pageName);
        pageEventMap.put(pageName, pageEvent);
        createEventObservable(pageEvent).subscribe(event -> {
            if (TrackerLogger.get().isDebug()) {
                TrackerLogger.get().d(TAG, "trackPageOnBegin --> " + event.n);
            }
        }, throwable -> {
            if (throwable instanceof InvalidEventException) {
                return;
            }
            TrackerLogger.get().w(throwable);
        });
    }

    /**
     * Without a matching begin this does nothing. The entry is removed before upload, so a second
     * end for the same name is ignored.
     */
    public void trackPageEnd(String pageName) {
        TrackerEvent pageEvent = pageEventMap.get(pageName);

        if (pageEvent == null) {
            return;
        }

        pageEvent.et = System.currentTimeMillis();
        pageEventMap.remove(pageName);

        createEventObservable(pageEvent)
                .doOnNext(this::uploadEvent)
                .subscribe(event -> {
                    if (TrackerLogger.get().isDebug()) {
                        TrackerLogger.get().d(TAG, "trackPageEnd --> " + event.n);
                    }
                }, throwable -> {
                    if (throwable instanceof InvalidEventException) {
                        return;
                    }
                    TrackerLogger.get().w(throwable);
                });
    }

    /**
     * Keyed by activity.toString(), the class name plus identity hash unless overridden, so two
     * instances of one Activity class keep separate entries. The event name comes from PageInfo
     * instead.
     */
    public void trackActivityOnResume(Activity activity) {
        String activityInfo = PageInfo.generateActivityInfo(activity);
        TrackerEvent pageEvent = TrackerEvent.createPageEvent(activityInfo);
        pageEventMap.put(activity.toString(), pageEvent);
        createEventObservable(pageEvent)
                .doOnNext(event -> {
                    for (TrackerAction trackerAction : mThirdPlatformActions) {
                        trackerAction.trackActivityOnResume(activity, event);
                    }
                })
                .subscribe(event -> {
                    if (TrackerLogger.get().isDebug()) {
                        TrackerLogger.get().d(TAG, "trackActivityOnResume --> " + event.n);
                    }
                }, throwable -> {
                    if (throwable instanceof InvalidEventException) {
                        return;
                    }
                    TrackerLogger.get().w(throwable);
                });
    }

    /**
     * Closes the page opened by trackActivityOnResume for the same instance: it stamps et, drops
     * the map entry, uploads, then notifies third parties. A pause with no recorded resume does
     * nothing.
     */
    public void trackActivityOnPause(Activity activity) {
        String pageInfo = activity.toString();
        TrackerEvent pageEvent = pageEventMap.get(pageInfo);

        if (pageEvent == null) {
            return;
        }

        pageEvent.et = System.currentTimeMillis();
        pageEventMap.remove(pageInfo);

        // The upload step runs before the third-party actions, both downstream of the interceptor
        // on the io thread.
        createEventObservable(pageEvent)
                .doOnNext(this::uploadEvent)
                .doOnNext(event -> {
                    for (TrackerAction trackerAction : mThirdPlatformActions) {
                        trackerAction.trackActivityOnPause(activity, event);
                    }
                })
                .subscribe(event -> {
                    if (TrackerLogger.get().isDebug()) {
                        TrackerLogger.get().d(TAG, "trackActivityOnPause --> " + event.n);
                    }
                }, throwable -> {
                    if (throwable instanceof InvalidEventException) {
                        return;
                    }
                    TrackerLogger.get().w(throwable);
                });
    }

    /**
     * Shares the map with Activities, keyed by fragment.toString(). Resuming a fragment that is
     * already open replaces its start time.
     */
    public void trackFragmentOnResume(Fragment fragment) {
        String pageInfo = fragment.toString();

        String fragmentInfo = PageInfo.generateFragmentInfo(fragment);
        TrackerEvent pageEvent = TrackerEvent.createPageEvent(fragmentInfo);
        pageEventMap.put(pageInfo, pageEvent);

        createEventObservable(pageEvent)
                .doOnNext(event -> {
                    for (TrackerAction trackerAction : mThirdPlatformActions) {
                        trackerAction.trackFragmentOnResume(fragment, event);
                    }
                })
                .subscribe(event -> {
                    if (TrackerLogger.get().isDebug()) {
                        TrackerLogger.get().d(TAG, "trackFragmentOnResume --> " + event.n);
                    }
                }, throwable -> {
                    if (throwable instanceof InvalidEventException) {
                        return;
                    }
                    TrackerLogger.get().w(throwable);
                });
    }

    /**
     * Mirrors trackActivityOnPause for fragments, using the same toString key that
     * trackFragmentOnResume stored.
     */
    public void trackFragmentOnPause(Fragment fragment) {
        String pageInfo = fragment.toString();
        TrackerEvent pageEvent = pageEventMap.get(pageInfo);

        if (pageEvent == null) {
            return;
        }

        pageEvent.et = System.currentTimeMillis();
        pageEventMap.remove(pageInfo);

        createEventObservable(pageEvent)
                .doOnNext(this::uploadEvent)
                .doOnNext(event -> {
                    for (TrackerAction trackerAction : mThirdPlatformActions) {
                        trackerAction.trackFragmentOnPause(fragment, event);
                    }
                })
                .subscribe(event -> {
                    if (TrackerLogger.get().isDebug()) {
                        TrackerLogger.get().d(TAG, "trackFragmentOnPause --> " + event.n);
                    }
                }, throwable -> {
                    if (throwable instanceof InvalidEventException) {
                        return;
                    }
                    TrackerLogger.get().w(throwable);
                });
    }

    /**
     * A hidden fragment is treated as paused and a shown one as resumed, so switching tabs of
     * hidden fragments yields one page event per visible stretch.
     */
    public void trackFragmentHiddenChanged(Fragment fragment) {
        if (fragment.isHidden()) {
            trackFragmentOnPause(fragment);
        } else {
            trackFragmentOnResume(fragment);
        }
        if (TrackerLogger.get().isDebug()) {
            String fragmentInfo = PageInfo.generateFragmentInfo(fragment);
            TrackerLogger.get().d(TAG, fragmentInfo + "--> is hide " + fragment.isHidden());
        }
    }


    /**
     * Describes the view with ViewInfo.generate and records it as a click against the view's
     * Context.
     */
    public void trackClick(View view) {
        String viewInfo = ViewInfo.generate(view);
        trackClick(view.getContext(), viewInfo);
    }

    /**
     * Uploads first, then notifies third parties with the same Context. A click the interceptor
     * rejects is dropped without logging.
     */
    public void trackClick(Context context, String viewInfo) {
        createEventObservable(TrackerEvent.createClickEvent(viewInfo))
                .doOnNext(this::uploadEvent)
                .doOnNext(event -> {
                    for (TrackerAction trackerAction : mThirdPlatformActions) {
                        trackerAction.trackClick(context, event);
                    }
                })
                .subscribe(event -> {
                    if (TrackerLogger.get().isDebug()) {
                        TrackerLogger.get().d(TAG, "trackClick --> " + event.n);
                    }
                }, throwable -> {
                    if (throwable instanceof InvalidEventException) {
                        return;
                    }
                    TrackerLogger.get().w(throwable);
                });
    }

    /**
     * 外部事件埋点
     */
    public void trackEvent(TrackerEvent event) {
        // Caller-built events skip the third-party actions; only the upload and the debug log run.
        createEventObservable(event)
                .doOnNext(this::uploadEvent)
                .subscribe(event1 -> {
                    if (TrackerLogger.get().isDebug()) {
                        TrackerLogger.get().d(TAG, "trackEvent --> " + event1.n);
                    }
                }, throwable -> {
                    if (throwable instanceof InvalidEventException) {
                        return;
                    }
                    TrackerLogger.get().w(throwable);
                });
    }

    /**
     * Bypasses the interceptor and the pending-event queue. The app list JSON replaces the event
     * name on an io thread, then goes straight to uploadAppList with the current common block.
     */
    public void trackAppList() {
        Observable.just(TrackerEvent.createAppListEvent())
                .observeOn(Schedulers.io())
                .doOnNext(trackerEvent -> {
                    String json = AppListInfo.getAppInfo(mApplication);
                    trackerEvent.n = json;
                })
                .subscribe(trackerEvent -> {
                    updateCommon();
                    TrackerDataManager.getInstance().getUploadService().uploadAppList(mCommon, trackerEvent);
                }, throwable -> TrackerLogger.get().w(throwable));
    }

    /**
     * 外部自定义事件埋点
     */
    public void trackCustom(Context context, String name) {
        // Custom events follow the click path: interceptor, upload, then third-party trackCustom.
        createEventObservable(TrackerEvent.createCustomEvent(name))
                .doOnNext(this::uploadEvent)
                .doOnNext(event -> {
                    for (TrackerAction trackerAction : mThirdPlatformActions) {
                        trackerAction.trackCustom(context, event);
                    }
                })
                .subscribe(event -> {
                    if (TrackerLogger.get().isDebug()) {
                        TrackerLogger.get().d(TAG, "trackCustom --> " + event.n);
                    }
                }, throwable -> {
                    if (throwable instanceof InvalidEventException) {
                        return;
                    }
                    TrackerLogger.get().w(throwable);
                });
    }

    /**
     * Marks the app as not started first, so that happens even with no open runtime event. The
     * runtime event is then saved, not uploaded, whether or not common data is complete.
     */
    public void onKillProcess(Activity activity) {
        setAppStarted(false);
        // 当 onKillProcess 时我们确定 runtime 事件会结束，所以这里直接完成 runtime 事件，并保存到本地
        if (mAppRuntimeEvent == null) {
            return;
        }
        mAppRuntimeEvent.et = System.currentTimeMillis();

        // The common block is refreshed before save, since save receives the shared mCommon as it
        // stands now.
        updateCommon();
        TrackerDataManager.getInstance().getUploadService().save(mCommon, mAppRuntimeEvent);

        for (TrackerAction trackerAction : mThirdPlatformActions) {
            trackerAction.trackAppRuntimeEnd(mAppRuntimeEvent);
        }

        mAppRuntimeEvent = null;

        if (TrackerLogger.get().isDebug()) {
            TrackerLogger.get().d(TAG, "trackAppRuntimeEnd");
        }
    }

    /**
     * Checks and queues under the lock that checkCommonTrackFinish also holds. An event therefore
     * either enters the queue before the flush or is uploaded directly after it, and none lands in
     * the nulled queue.
     */
    private void uploadEvent(TrackerEvent event) {
        synchronized (this) {
            if (!isCommonTrackFinish) {
                mEventCache.add(event);
                return;
            }
        }
        // Runs outside the lock; the shared mCommon is refreshed from the cached fields right
        // before each upload.
        updateCommon();
        TrackerDataManager.getInstance().getUploadService().upload(mCommon, event);
    }

    /**
     * Points the single shared mCommon at the current cached values; every upload and save reuses
     * this one object.
     */
    private void updateCommon() {
        mCommon.device = mDevice;
        mCommon.net = mNetwork;
        mCommon.user = mUser;
        mCommon.app = mApp;
        mCommon.system = mSystem;
        mCommon.session = mSession;
    }

    /**
     * Called from the network and device callbacks. It proceeds only once, when the second of the
     * two has arrived.
     */
    private synchronized void checkCommonTrackFinish() {
        if (isCommonTrackFinish) {
            return;
        }

        if (mNetwork == null || mDevice == null) {
            return;
        }

        // The flag is set before uploadAppStartupEvent, so the startup event goes straight out
        // through uploadEvent instead of back into the queue about to be flushed.
        isCommonTrackFinish = true;
        updateCommon();
        uploadAppStartupEvent();

        // 此时再统一发事件
        for (TrackerEvent cacheEvent : mEventCache) {
            TrackerDataManager.getInstance().getUploadService().upload(mCommon, cacheEvent);
        }
        mEventCache = null;
        // Requests history from 100 ms before the latest startup: a startup time of 5000 gives
        // 4900.
        TrackerDataManager.getInstance().getUploadService().uploadHistory(mAppStartupTime - 100);
    }

    /**
     * The session id is the start time as text, so 1500 ms gives "1500". The common key is
     * refreshed with it.
     */
    private void generateSession() {
        mSession = System.currentTimeMillis() + "";
        mCommon.refreshKey();
    }

    public boolean isAppStarted() {
        return mAppStarted;
    }

    public void setAppStarted(boolean appStarted) {
        mAppStarted = appStarted;
    }
}
