/*
 * Opens the show app when it is installed, or hands a download task to the framework when it is
 * not. sendRequest2DownloadOrStart fetches the package, name, address, icon and size from the
 * server and passes the reply to downloadOrStartShowApp; downloadOrStart takes the same values as
 * arguments. Both check installation through the application's local cache manager. Both show a
 * toast and stop when the framework already holds a download for that package in state 0, 2, 4 or
 * 8, and otherwise submit a new AppModel.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.MainApplication;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;

import org.json.JSONObject;

public class ShowUtil {

	/**
	 * 判断秀场的apk是否安装
	 */
	public static boolean isInstalledShowApp(Context context,String pkg) {
		// The application context must be a MainApplication or the cast throws; the app counts as
		// installed only if the cache manager returns package info for pkg.
		MainApplication app = (MainApplication) (context.getApplicationContext());
		PackageInfo showInfo = app.getLocalCacheManager().getPackageInfo(pkg);
		if (showInfo != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * 发送请求获取秀场的下载信息， 然后判断秀场app的安装和下载逻辑
	 */
	public static void sendRequest2DownloadOrStart(final Context context) {
		final RequestManager.Request request = RequestBuilder.getShowAppDownload();
		RequestManager rm = RequestManager.getInstance(context.getApplicationContext());
		// The reply is handled the same way whether it arrives from the network or through the
		// cache callback.
		rm.requestData(request, new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (!TextUtils.isEmpty(content)) {
					downloadOrStartShowApp(context, content);
				} else {
					Log.e("秀场下载", "秀场下载信息为空");
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				Log.e("秀场下载", errMsg);
			}

			@Override
			public void onCacheLoaded(String content) {
				if (!TextUtils.isEmpty(content)) {
					downloadOrStartShowApp(context, content);
				}
			}
		}, RequestManager.CACHE_TYPE_NOCACHE);
	}
	
	/**
	 * 下载(开始)秀场app
	 * 
	 * @param content
	 */
	private static void downloadOrStartShowApp(Context context, String content) {
		try {
			JSONObject data = new JSONObject(content);
			if (data != null) {
				// The reply must hold a "message" object; if it is missing, getJSONObject throws
				// and the catch below only prints the trace. Missing fields inside it become an
				// empty string or 0.
				JSONObject json = data.getJSONObject("message");
				if (json != null) {
					String pkg = json.optString("pkg");
					String appname = json.optString("appname");
					String addr = json.optString("addr");
					String pic = json.optString("pic");
					long size = json.optLong("size");
					// 判断pag的app是否存在，存在则启动，如果不存在则去进行下载操作
					if (isInstalledShowApp(context, pkg)) {
						// 打开应用
						PageCtrl.start2App(context.getApplicationContext(), pkg);
					} else if (TextUtils.isEmpty(addr)) {
						Log.e("秀场下载", "秀场下载地址为空");
					} else {
						AppModel appModel = new AppModel();
						appModel.setDownloadPostion("PUSH");
						// The application context must be a SYFrameworkApplication whose framework
						// is a CyouSYFramework, otherwise the cast throws and is caught below.
						CyouSYFramework mFramework = (CyouSYFramework) ((SYFrameworkApplication) context.getApplicationContext().getApplicationContext()).getSYFramework();
						if (!TextUtils.isEmpty(pkg)) {
							AppModel downloadingModel = mFramework.getAppCacheManager().getDownloadByPackageName(pkg);
							if (downloadingModel != null) {
								// States 0 and 4 share one toast; each matched state returns
								// without submitting a task, and any other state falls through to
								// a new submission.
								switch (downloadingModel.getDownloadState()) {
								case 0:
								case 4:
									UIHelper.toast(context.getApplicationContext(), "已添加任务至下载队列");
									return;
								case 2:
									UIHelper.toast(context.getApplicationContext(), "任务正在下载中…");
									return;
								case 8:
									UIHelper.toast(context.getApplicationContext(), "已下载");
									return;
								}
							}
						}
						// The task is built only when no download exists for the package or its
						// state matched no case; its download position is always "PUSH".
						appModel.setPackageName(pkg);
						appModel.setPackageUrl(addr);
						appModel.setPic(pic);
						appModel.setGameName(appname);
						appModel.setSize(size);
						// 开始下载
						mFramework.handleAcceptDownloadTask(appModel); //提供方法，处理接受下载任务
					}
				}
			} else {
				Log.e("秀场下载", "秀场下载信息为空");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 下载(开始)应用
	 * @param addr
	 * @param pic
	 * @param size
	 * @param pkg
	 * @param appname
	 */
	  public static void downloadOrStart(Context context, String addr, String pic, long size, String pkg, String appname) {
		// 判断pag的app是否存在，存在则启动，如果不存在则去进行下载操作
		if (isInstalledShowApp(context, pkg)) {
			// 打开应用
			PageCtrl.start2App(context.getApplicationContext(), pkg);
		} else if (TextUtils.isEmpty(addr)) {
			Log.e("秀场下载", "秀场下载地址为空");
		} else {
			AppModel appModel = new AppModel();
			appModel.setDownloadPostion("PUSH");
			// Same path as downloadOrStartShowApp, but this cast is not inside a try, so a wrong
			// application type throws to the caller.
			CyouSYFramework mFramework = (CyouSYFramework) ((SYFrameworkApplication) context.getApplicationContext().getApplicationContext()).getSYFramework();
			if (!TextUtils.isEmpty(pkg)) {
				AppModel downloadingModel = mFramework.getAppCacheManager().getDownloadByPackageName(pkg);
				if (downloadingModel != null) {
					switch (downloadingModel.getDownloadState()) {
					case 0:
					case 4:
						UIHelper.toast(context.getApplicationContext(), "已添加任务至下载队列");
						return;
					case 2:
						UIHelper.toast(context.getApplicationContext(), "任务正在下载中…");
						return;
					case 8:
						UIHelper.toast(context.getApplicationContext(), "已下载");
						return;
					}
				}
			}
			appModel.setPackageName(pkg);
			appModel.setPackageUrl(addr);
			appModel.setPic(pic);
			appModel.setGameName(appname);
			appModel.setSize(size);
			// 开始下载
			mFramework.handleAcceptDownloadTask(appModel); //提供方法，处理接受下载任务
		}
	}

}
