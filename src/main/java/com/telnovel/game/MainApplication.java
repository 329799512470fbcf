/*
 * Sets up process-wide state when the app starts and holds it in static fields that the rest of
 * the app reads. onCreate stores the instance in mApp, then init() runs a fixed sequence: it
 * creates the shared lists and context and sets up login and tracking (main process only). It then
 * reads screen size and the device UID, configures the image cache and storage path, and creates
 * the framework. It ends by starting a scan task, two network requests and the managers. The class
 * also hosts React Native and a lazily opened local database. The static getters return null
 * before onCreate has run.
 */
package com.telnovel.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.utils.Logger;
import com.evnolin.android.arch.base.app.Smart;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.data.config.PassportPlatform;
import com.zenlanor.platformsdk.PassportLib;
import com.telnovel.game.ad.bean.AdInfo;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.dao.DaoMaster;
import com.telnovel.game.dao.DaoSession;
import com.telnovel.game.download.AppThreadManager;
import com.telnovel.game.download.CommonDownloadManager;
import com.telnovel.game.download.VideoDownloadLocalDBScanTask;
import com.telnovel.game.manager.AppManager;
import com.telnovel.game.manager.CacheManager;
import com.telnovel.game.manager.EventManager;
import com.telnovel.game.manager.SubscribeManager;
import com.telnovel.game.media.CYouInfos;
import com.telnovel.game.module.appmanager.AppManagerPackage;
import com.telnovel.game.module.appmanager.AppPackageManager;
import com.telnovel.game.module.intent.IntentPackage;
import com.telnovel.game.module.smarttracker.TrackerNativePackage;
import com.telnovel.game.module.splashscreen.SplashScreenReactPackage;
import com.telnovel.game.module.umengpush.UmengPushManage;
import com.telnovel.game.module.umengpush.UmengPushPackage;
import com.telnovel.game.module.video.ReactVideoPackage;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.DefaultSubStrategyParse;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.util.LocalCacheManager;
import com.telnovel.game.util.DataManagerImpl;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.sharedpreferences.StorageLocationPathKeeper;
import com.u17173.android.component.tracker.SmartActivityLifecycleTracker;
import com.u17173.android.component.tracker.SmartAppLifecycleListener;
import com.u17173.android.component.tracker.SmartFragmentLifecycleTracker;
import com.u17173.android.component.tracker.SmartTracker;
import com.u17173.android.component.tracker.data.config.TrackerPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.bitmap.display.FinalBitmap;
import net.tsz.afinal.utils.Utils;

import org.json.JSONObject;

/**
 * Implements both framework callbacks (getSYFramework, onSYFrameworkInit) and ReactApplication
 * (getReactNativeHost).
 */
public class MainApplication extends Application implements SYFrameworkApplication, ReactApplication {
	/**
	 * Application context, assigned in init(); null until onCreate runs.
	 */
	public static Context context;
	public static ArrayList<DownloadTask> downloadingList;
	// 读取设备宽高
	public static int screenHight = 0, screenWidth = 0;
	/**
	 * Filled once by initDeviceWidthAndHeight; screenHight and screenWidth are copied from it.
	 */
	public static DisplayMetrics displayMetrices;
	/**
	 * Device UID chosen by iniIMEI: a stored value of at least 30 characters, otherwise a freshly
	 * computed one.
	 */
	public static String IMEI = "";
	public static List<Object[]> appDownlaodList = null;
	public static ArrayList<String> appPackageName = null;
	public static ArrayList<AdInfo> adInfos;
	/**
	 * Cached result of getCPUClock; 0 means not yet read.
	 */
	private static int CPU_CLOCK = 0;
	public static String baiduBindContent = null;

	// 播放器初始状态
	public static int PLAYER_STATUS = 0;

	// 记录是否有任务正在下载
	public static int DOWNLOAD_STATUS = 0;

	// 记录当前所有的activity
	public static ArrayList<Activity> actList = null;

	// 给StrategyDetailActivityNew传递数据
	public static ArrayList<StrategyMenu> passData = null;

	// 我的订阅修改时间
	private static long MySubTime = 0;

	/**
	 * Shared image loader, configured and initialised once in initAfinalCache.
	 */
	public static FinalBitmap fb;
	/**
	 * Created in onSYFrameworkInit, so it is null until the framework calls back.
	 */
	private LocalCacheManager localCacheManager;

	/**
	 * Opaque object kept only so that getCallBack can hand it back; this class never uses it.
	 */
	private Object callBack;

	/** 应用实例（新版代码经 getApp()/get() 取得） */
	public static MainApplication mApp;

	/** 新版代码的单例管理器，由各管理器的 getInstance 创建 */
	public static AppManager sAppManager;
	public static CacheManager sCacheManager;
	public static EventManager sEventManager;
	public static SubscribeManager sSubscribeManager;
	public static com.telnovel.game.download.AppDownloadManager sAppDownloadManager;
	public static AppThreadManager sAppThreadManager;
	public static CommonDownloadManager sCommonDownloadManager;

	/** React Native 模块用的应用管理与推送 */
	public AppPackageManager appPackageManager;
	/**
	 * Fully qualified because a different class with the same simple name is used for
	 * sAppDownloadManager above.
	 */
	public com.telnovel.game.module.appmanager.AppDownloadManager appDownloadManager;
	public UmengPushManage umengPushManage;

	/** 应用主题：本应用为端游资讯 */
	public enum AppTheme {
		/**
		 * getAppTheme returns DUANYOU in every case.
		 */
		DUANYOU, SHOUYOU
	}

	/**
	 * mDaoSession and mDb are opened together inside the synchronized getDaoSession, so they are
	 * either both null or both set.
	 */
	private DaoSession mDaoSession;
	private SQLiteDatabase mDb;

	/**
	 * React Native 宿主：JS 包为 assets 中的 index.android.bundle，原生模块与视图由下列 ReactPackage 注册；
	 * 原生库（SoLoader）在第一次取 getReactInstanceManager() 时才加载。
	 */
	private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
		@Override
		public boolean getUseDeveloperSupport() {
			return false;
		}

		@Override
		protected List<ReactPackage> getPackages() {
			// Each call builds a new fixed-size list with new package instances.
			return Arrays.<ReactPackage>asList(
					new MainReactPackage(),
					new UmengPushPackage(),
					new AppManagerPackage(),
					new IntentPackage(),
					new TrackerNativePackage(),
					new SplashScreenReactPackage(),
					new ReactVideoPackage());
		}
	};

	@Override
	public ReactNativeHost getReactNativeHost() {
		return mReactNativeHost;
	}

	/**
	 * getApp and get return the same instance, which is null before onCreate.
	 */
	public static MainApplication getApp() {
		return mApp;
	}

	public static MainApplication get() {
		return mApp;
	}

	public static AppTheme getAppTheme() {
		return AppTheme.DUANYOU;
	}

	/** 渠道号 */
	public String getChannel() {
		// Channel id from PhoneUtils; initTracker passes it to the tracker.
		return PhoneUtils.get_Channel_ID(this);
	}

	/** 新版数据表（greenDAO），第一次使用时打开 */
	public synchronized DaoSession getDaoSession() {
		// The synchronized keyword makes concurrent first callers open the database only once.
		if (mDaoSession == null) {
			// onUpgrade calls createAllTables with true, so tables that already exist are left as
			// they are and only absent ones are created.
			DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, "game_dao.db", null) {
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					// 升级时保留用户数据，只补建缺少的表
					DaoMaster.createAllTables(db, true);
				}
			};
			// If opening throws, mDaoSession stays null and the next call tries again.
			mDb = helper.getWritableDatabase();
			mDaoSession = new DaoMaster(mDb).newSession();
		}
		return mDaoSession;
	}

	public synchronized SQLiteDatabase getDb() {
		// Called only for its side effect of opening the database, so that mDb is set before it is
		// returned.
		getDaoSession();
		return mDb;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before init() so that code running during startup can already reach the instance
		// through getApp().
		mApp = this;
		init();

	}

	private void init() {
		downloadingList = new ArrayList<DownloadTask>();
		appDownlaodList = new ArrayList<Object[]>();
		// 增加所有actvity集合
		actList = new ArrayList<Activity>();
		// Must come before initPassport, iniIMEI and initDefaultStoragePath, which read the static
		// context.
		context = getApplicationContext();
		ToastUtil.register(this);
		// initPassport runs before initTracker because it calls Smart.init, which initTracker
		// needs for Smart.getApp().
		initPassport();
		initTracker();
		initDeviceWidthAndHeight();
		iniIMEI();
		initAfinalCache();
		initDefaultStoragePath();
		// getSYFramework and getCyouSYFramework return null until this line.
		syFramework = new CyouSYFramework(this);
		StatisticsInit.init();
		new VideoDownloadLocalDBScanTask(this).start();
		// Asynchronous; the result is stored later by keepSPData.
		updateSystemInfo();
		subsribeDefaultStrategys();
		appPackageManager = AppPackageManager.getInstance();
		appDownloadManager = com.telnovel.game.module.appmanager.AppDownloadManager.getInstance();
		umengPushManage = new UmengPushManage(this);
		// 载入已存的与已安装的应用（推送的下载、升级按包名取）
		AppManager.getInstance().init();
	}

	/**
	 * 埋点：应用 id 与登录组件同为平台分配的 appid，渠道同 TD_CHANNEL_ID，上报到平台默认地址；
	 * 页面（Activity、Fragment）与前后台由生命周期回调记录，设备信息在第一个页面创建时取得（需 READ_PHONE_STATE）。
	 */
	private void initTracker() {
		// Each process of the app gets its own Application instance; only the main process sets up
		// tracking.
		if (!isMainProcess(this)) {
			return;
		}
		SmartTracker.init(this, GlobleConstant.mAppid, "", TrackerPlatform.RELEASE).setChannel(getChannel());
		registerActivityLifecycleCallbacks(new SmartActivityLifecycleTracker());
		Smart.getApp().setFragmentLifecycle(new SmartFragmentLifecycleTracker())
				.addAppLifecycleListener(new SmartAppLifecycleListener());
		// 已安装应用列表：每次启动上报一次，与上次上报的相同则不再上报
		SmartTracker.getInstance().trackAppList();
	}

	/**
	 * 更新系统配置信息
	 */
	private void updateSystemInfo() {
		// The request body is an empty JSON object, "{}".
		JSONObject json = new JSONObject();

		RequestManager dm = RequestManager.getInstance(getApplicationContext());
		dm.requestData(DataManagerImpl.REQ_TYPE_SYS_SYSPROPERTY, json.toString(), new RequestManager.DataLoadListener() {

			@Override
			public void onCacheLoaded(String content) {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				L.d("In MainApplication, update system info success, statusCode：  " + statusCode + ", content:"
						+ content);
				// Only status 200 is stored; any other status, and every failure, is only logged.
				if (statusCode == 200) {
					keepSPData(content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				L.d("In MainApplication, update system info fail, error：  " + error + ", content:" + content);
			}
		}, RequestManager.CACHE_TYPE_NOCACHE);

	}

	private void keepSPData(String content) {
		// Updates the in-memory properties and saves the raw response string to shared
		// preferences.
		SystemProperty.init(content);
		SharedPreferenceManager.write(context, "com_zenlanor_system_property_switch",
				"system_property", content);
	}

	private void initDefaultStoragePath() {
		// Replaces the saved path only when it is empty or unavailable. It tries the
		// EXTERNAL_STORAGE location first, then the mounted external storage directory; if neither
		// applies, the old value is kept.
		String spv = StorageLocationPathKeeper.getStorageLocationPath(context);
		if (TextUtils.isEmpty(spv) || !PhoneUtils.isStorageLocationAvailable(spv)) {

			if (StorageLocationPathKeeper.StorageLocation.EXTERNAL_STORAGE.isAvailable) {
				StorageLocationPathKeeper.saveStorageLocationPath(context, StorageLocationPathKeeper.StorageLocation.EXTERNAL_STORAGE.locationPath);
			} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				StorageLocationPathKeeper.saveStorageLocationPath(context, Environment.getExternalStorageDirectory()
						.getPath());
			}
		}
	}

	/**
	 * The value is not written back to preferences here. Example: a stored value of 12 characters
	 * is shorter than 30, so a new one is computed from PhoneUtils.getPhoneUID.
	 */
	public void iniIMEI() {
		IMEI = SharedPreferenceManager.read(context, "com_zenlanor_activate_code_uid",
				"activate_code_uid", "");
		TestUtils.logI("MainApplication_phone_uid-IMEI：" + IMEI);
		if (TextUtils.isEmpty(IMEI)) {
			IMEI = PhoneUtils.getPhoneUID(this);
			TestUtils.logI("MainApplication_phone_uid-IMEI：" + IMEI);
			L.d("MainApplication_phone_uid==" + IMEI);
		} else {
			L.d("phone_uid_length==" + IMEI.length());
			if (IMEI.length() < 30) {
				IMEI = PhoneUtils.getPhoneUID(this);
				TestUtils.logI("MainApplication_phone_uid-IMEI：" + IMEI);
				L.d("MainApplication_phone_uid==" + IMEI);
			}
		}

	}

	/** 初始化设备信息：设备的宽高 */
	private void initDeviceWidthAndHeight() {
		// The heightPixels and widthPixels fields are copied to the static fields for callers that
		// need no DisplayMetrics.
		displayMetrices = PhoneUtils.getAppWidthAndHeight(this);
		screenHight = displayMetrices.heightPixels;
		screenWidth = displayMetrices.widthPixels;
	}

	@Override
	public void onTerminate() {
		L.i("MainApplication", "onTerminate");
		super.onTerminate();
	}

	/** 初始化afinal框架的缓存 */
	private void initAfinalCache() {
		// The memory cache is set to 15% of the available memory. The disk cache is 1024 * 1024 *
		// 60 = 62,914,560 bytes.
		fb = FinalBitmap.create(this);
		// 配置缓存路径
		fb.configDiskCachePath(Utils.getDiskCacheDir(this, "/17173/cache/afinal").getAbsolutePath());
		// 占用手机内存15%
		fb.configMemoryCachePercent(0.15f);
		// 缓存大小
		fb.configDiskCacheSize(1024 * 1024 * 60);
		// 设置图片被回收后回收后是否立即回收
		fb.configRecycleImmediately(false);
		// Must run after the config calls so that they take effect.
		fb.init();
	}

	public static int getCPUClock() {
		// Read lazily once; if CYouInfos returns 0, it is queried again on every call.
		if (0 == CPU_CLOCK) {
			CPU_CLOCK = CYouInfos.getCPUClock();
		}
		return CPU_CLOCK;
	}

	public static long getMySubTime() {
		return MySubTime;
	}

	public static void setMySubTime(long mySubTime) {
		MySubTime = mySubTime;
	}

	/**
	 * Assumes init() has created actList; unlike removeAct, it does not check for null.
	 */
	public static void addAct(Activity act) {
		actList.add(act);
	}

	/**
	 * Calls finish on each non-null entry, then empties the list.
	 */
	public static void removeAllAct() {
		for (Activity a : actList) {
			if (a != null)
				a.finish();
		}
		actList.clear();
	}

	public static void removeAct(Activity act) {
		if (actList != null && act != null) {
			actList.remove(act);
		}
	}

	private CyouSYFramework syFramework;

	@Override
	public SYFramework getSYFramework() {
		return syFramework;
	}

	public CyouSYFramework getCyouSYFramework() {
		return syFramework;
	}

	@Override
	public void onSYFrameworkInit() {
		// Failures in initPreferData are only logged, so the manager can exist without a package
		// list.
		localCacheManager = new LocalCacheManager();

		try {
			initPreferData();
		} catch (Exception e) {
			Logger.e("onSYFrameworkInit_initPreferData()", e);
		}

	}

	/**
	 * Keeps installed packages that are not system apps and are not this app. Example: a
	 * user-installed game is kept, and a preinstalled app with FLAG_SYSTEM set is dropped.
	 */
	private void initPreferData() throws Exception {

		PackageManager manager = getPackageManager();
		String appPackageName = getApplicationInfo().packageName;
		List<PackageInfo> allPkgList = manager.getInstalledPackages(0);
		List<PackageInfo> pkgList = new ArrayList<PackageInfo>();
		for (PackageInfo packageInfo : allPkgList) {
			// Bitwise test: a result of 0 means the FLAG_SYSTEM bit is not set.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
					&& !appPackageName.equals(packageInfo.packageName)) {
				pkgList.add(packageInfo);
			}
		}
		localCacheManager.setPackageInfos(pkgList);

	}

	public LocalCacheManager getLocalCacheManager() {
		return localCacheManager;
	}

	/**
	 * 获取上下文
	 * 
	 * @return
	 */
	public static Context getContext() {
		return context;
	}

	void initPassport() {

		// The login libraries are set up only in the main process. PassportLib.init comes before
		// initPay and the account check, and Smart.init comes before Passport.initPassport.
		if (this.isMainProcess(getContext())) {
			PassportLib.init(this.getApplicationContext(), GlobleConstant.mAppid, GlobleConstant.mAppKey);
			PassportLib.initPay(GlobleConstant.mBpId, GlobleConstant.mBpKey);
			PassportLib.openLog(false);
			PPUtil.checkPPAccountStatus();
			// 新版登录组件（手机号/密码登录、绑定、用户中心）
			Smart.init(this);
			Passport.getInstance().initPassport(this, GlobleConstant.mAppid, GlobleConstant.mAppKey, PassportPlatform.RELEASE);
		}
	}

	// 获取当前进程名称
	String getCurProcessName(Context context) {
		// Returns the name of the running process whose pid matches this one, or null if none
		// matches.
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		getPackageName();
		return null;
	}

	/**
	 * 判断当前进程是否是主进程
	 * 
	 * @param context
	 * @return
	 */
	public boolean isMainProcess(Context context) {
		// The context argument is not used. The main process is the one whose process name equals
		// the package name; the loop stops at the first pid match and returns false if there is
		// none.
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (pid == appProcess.pid) {
				L.i("MainApplication", "onCreate(),pid=" + pid + ",processName=" + appProcess.processName
						+ ",PackageName=" + getPackageName());
				if (appProcess.processName.equals(getPackageName())) {
					// 只进行主进程初始化
					return true;
				}
				break;
			}
		}

		return false;
	}

	public void setCallBack(Object callBack) {
		this.callBack = callBack;
	}

	public Object getCallBack() {
		return callBack;
	}

	private void subsribeDefaultStrategys() {
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// getBoolean gives false when the key is absent. If there is no metaData at all, the
			// exception is caught by the handler at the bottom.
			boolean if_default_sub = appInfo.metaData.getBoolean("IF_DEFAULT_SUB");
			if (if_default_sub) {
				final String td_channel_id = appInfo.metaData.getString("TD_CHANNEL_ID");

				// Holds the channel id that was last imported successfully; "0" is the default
				// when nothing has been stored yet.
				String hassubed_channelid = SharedPreferenceManager.read(this,
						"sp_name_default", "PREF_KEY_STRATEGY_HAS_SUBED", "0");
				
				// The import runs once per channel. Example: stored "0" and channel "a" starts the
				// request; after success "a" is stored, so the next start skips it.
				if (!td_channel_id.equals(hassubed_channelid)) {
					RequestManager.DataLoadListener dataloadListner = new RequestManager.DataLoadListener() {

						@Override
						public void onSuccess(int statusCode, String content) {

							// 这里使用默认的json解析器。
							DefaultSubStrategyParse strategyParse = new DefaultSubStrategyParse(content);
							List<Strategy> strategys = strategyParse.getStrategys();

							if (strategys != null && strategys.size() > 0) {
								// The marker is written before the upload, so a
								// NumberFormatException during the upload is printed and the
								// channel still counts as done.
								SharedPreferenceManager.write(context, "sp_name_default",
										"PREF_KEY_STRATEGY_HAS_SUBED", td_channel_id);

								try {
									SyncUserRequestData mUserRequest = new SyncUserRequestData(context);
									List<Map<String, String>> mDatas = new ArrayList<Map<String, String>>();
									// Each strategy becomes a map with name, gameCode and type,
									// and the whole list is sent in a single updateSubscribeGame
									// call.
									for (Strategy bean : strategys) {
										Map<String, String> strategyData = new HashMap<String, String>();
										strategyData.put("name", bean.getName());
										strategyData.put("gameCode", bean.getGamecode());
										strategyData.put("type", bean.getType());
										mDatas.add(strategyData);
									}
									mUserRequest.updateSubscribeGame(context, SyncUserRequestData.GameType.STRATEGY_GAME, mDatas, true);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}

								L.i("import default strategy. count = ", strategys.size() + "");
							}
						}

						@Override
						public void onFailure(Throwable error, String errMsg) {
						}

						@Override
						public void onCacheLoaded(String content) {

						}
					};

					// Sent without a cache, so onCacheLoaded is never needed and stays empty.
					RequestManager.Request req = RequestBuilder.getStrategyListDefRequest(td_channel_id);
					RequestManager.getInstance(this).requestData(req, dataloadListner, RequestManager.CACHE_TYPE_NOCACHE);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
}
