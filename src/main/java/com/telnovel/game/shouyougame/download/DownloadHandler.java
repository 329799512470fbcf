/*
 * Turns user download actions into framework messages, and carries out the messages it receives by
 * delegating to a DownloadManager. The accept, retry and batch methods look tasks up in the shared
 * DownloadCacheManager by the hash of the package name. They check SD space and network type, then
 * send M_DOWNLOAD_ACCEPT or M_DOWNLOAD_RETRY to the framework, either at once or after the user
 * confirms a dialog. Stop and cancel go to DownloadService through intents instead. Two flags
 * persist between calls: hasNoWifiWarning skips the dialog for the rest of this handler's life,
 * and networkAvailable records the last connectivity seen, so only transitions pause or resume
 * downloads.
 */
package com.telnovel.game.shouyougame.download;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Message;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadHandler {
	private CyouSYFramework framework;
	private Context context;
	private DownloadManager downloadManager;
	private DownloadCacheManager downloadCacheManager;
	private boolean hasNoWifiWarning = false; // 用户是否已经知道提醒并选择继续下载
	private boolean networkAvailable = true; // 是否网络可用

	/**
	 * framework must be a CyouSYFramework, or the cast below throws ClassCastException. The
	 * manager gets the caller's context, while this class keeps only the application context.
	 */
	public DownloadHandler(Context context, SYFramework framework) {
		this.context = context.getApplicationContext();
		this.framework = (CyouSYFramework) framework;
		this.downloadManager = new DownloadManager(context, framework);
		this.downloadCacheManager = this.framework.getDownloadCacheManager();
		// 初始化网络可用性（网络类型4表示无网络）
		networkAvailable = HttpUtil.getNetType(context) != 4;
	}

	/**
	 * Returns true only when a message is deliberately dropped (M_DOWNLOAD_DOWNLOADING for a task
	 * already in state 2, or M_INSTALL_APK for a package missing from the download cache). msg.obj
	 * is cast without a check, so each code must carry the type used for it here.
	 */
	public boolean handleMessage(Message msg) {
		boolean ret = false;
		switch (msg.what) {
		// 新的下载任务
		case DownloadConstant.M_DOWNLOAD_ACCEPT:
			DownloadModel newTask = (DownloadModel) msg.obj;
			downloadManager.newDownload(newTask);
			break;

		// 下载任务完成
		case DownloadConstant.M_DOWNLOAD_COMPLETED:
			DownloadModel taskDownload = (DownloadModel) msg.obj;
			downloadManager.completeDownload(taskDownload);
			break;

		// 下载任务暂停
		case DownloadConstant.M_DOWNLOAD_STOP:
			DownloadModel stopDownload = (DownloadModel) msg.obj;
			downloadManager.stopDownload(stopDownload);
			break;

		// 下载任务重试
		case DownloadConstant.M_DOWNLOAD_RETRY:
			DownloadModel retryDownload = (DownloadModel) msg.obj;
			downloadManager.retryDownload(retryDownload);
			break;

		// 下载中的任务被重新触发
		case DownloadConstant.M_DOWNLOAD_DOWNLOADING:
			DownloadModel doingDownload = (DownloadModel) msg.obj;
			// A task already in state 2 is not passed to doingDownload again, and the message is
			// reported as dropped.
			if (doingDownload.getState() == 2) {
				ret = true;
				break;
			}
			downloadManager.doingDownload(doingDownload);
			break;

		// 下载任务取消
		case DownloadConstant.M_DOWNLOAD_CANCEL:
			DownloadModel deleteDownload = (DownloadModel) msg.obj;
			downloadManager.cancelDownload(deleteDownload);
			break;

		// 下载失败的错误提示
		case DownloadConstant.M_DOWNLOAD_FAIL:
			DownloadModel failDownloadModel = (DownloadModel) msg.obj;
			int errorType = HttpUtil.getNetType(context);
			// With no network, only a toast and a BI record with code 1 are made, and the task is
			// left running. Otherwise a non-null task is stopped through the service and recorded
			// with code 5.
			if (errorType == 4) {
				ToolUtil.toast(context, "哎呀，手机好像是没连上网~");

				DownloadUtil.downloadBIStatistics(failDownloadModel,
						BIBaseStatistics.DisAction.dlfail, 1);
			} else {
				if (failDownloadModel != null) {
					ToolUtil.toast(context, "下载失败");
					// Handle download fail case. Stop it now
					handleStopDownloadTask(failDownloadModel.getDownloadId());
				}
				DownloadUtil.downloadBIStatistics(failDownloadModel,
						BIBaseStatistics.DisAction.dlfail, 5);
			}
			break;

		// 应用安装
		case DownloadConstant.M_INSTALL_APK:
			String installPackage = (String) msg.obj;
			// Install proceeds only for packages the cache holds under the hash of their name. For
			// any other package the method returns true and installApk is not called.
			if (downloadCacheManager.getDownloadModel(installPackage
					.hashCode()) == null) {
				ret = true;
				break;
			}
			downloadManager.installApk(installPackage);
			break;

		// 应用卸载
		case DownloadConstant.M_UNINSTALL_APK:
			String uninsStallPackage = (String) msg.obj;
			downloadManager.uninstallApk(uninsStallPackage);
			break;

		// 自动启动安装
		case DownloadConstant.M_AUTO_INSTALL_APK_BEGIN:
			DownloadModel model = (DownloadModel) msg.obj;
			downloadManager.beginAutoInstall(model);
			break;

		case DownloadConstant.M_AUTO_INSTALL_APK_FAIL:
			DownloadModel failModel = (DownloadModel) msg.obj;
			downloadManager.failAutoInstall(failModel);
			break;

		case DownloadConstant.M_AUTO_INSTALL_APK_SUCCESS:
			DownloadModel succModel = (DownloadModel) msg.obj;
			downloadManager.succeeAutoInstall(succModel);
			break;

		// 忽略升级
		case DownloadConstant.M_UPDATE_IGNORE:
			AppModel ignoreModel = (AppModel) msg.obj;
			downloadManager.ignoreDownload(ignoreModel);
			break;

		// 忽略升级后取消忽略
		case DownloadConstant.M_UPDATE_UNIGNORE:
			AppModel unignore = (AppModel) msg.obj;
			downloadManager.unignoreDownload(unignore);
			break;

		// 网络状态更改
		case DownloadConstant.M_NETWORKINFO_CHANGE:
			// The NetworkInfo is handed on, but handleNetworkInfoChange ignores it and queries the
			// net type itself.
			NetworkInfo info = (NetworkInfo) msg.obj;
			handleNetworkInfoChange(info);
			break;

		default:
			break;
		}

		return ret;
	}

	/**
	 * 下载功能初始化
	 */
	public void handleInitDownloads() {
		downloadManager.initDownloadModels();

		// 初始化后通知框架
		Message msg = Message.obtain();
		msg.what = DownloadConstant.M_INIT_DOWNLOAD_GAME;
		framework.handleMessage(msg);
	}

	/**
	 * 添加下载任务需要提前对当前可用SD空间进行判断，对网络状况进行判断，没有网络时给出提示信息，非wifi网络时提示用户是否继续下载
	 */
	public void handleAcceptDownloadTask(AppModel model) {
		// Null models, and models without a package name or URL, are dropped silently before any
		// BI click is recorded.
		if (model == null
				|| ToolUtil.isEmptyString(model.getPackageName())
				|| ToolUtil.isEmptyString(model.getPackageUrl())) {
			// 验证
			return;
		}

		DownloadUtil.downloadBIStatistics(model, BIBaseStatistics.DisAction.click, 0);

		DownloadModel tmpModel = downloadCacheManager.getDownloadModel(model
				.getPackageName().hashCode());
		DownloadModel newDownload;
		// A cached task is reused only in state 0. Any other state returns with no toast, so
		// repeated clicks on such a task do nothing.
		if (tmpModel == null) {
			newDownload = DownloadModelFactory.createDownloadfromAppModel(
					context, model);
		} else {
			if (tmpModel.getState() != 0) {
				return;
			} else {
				newDownload = tmpModel;
			}
		}

		// SD 空间不足
		if (ToolUtil.getSDSizeSpare() < model.getSize() / 1024L) {
			// Model size is divided by 1024 before it is compared: a size of 5,242,880 gives 5120,
			// so a spare figure below 5120 stops here.
			ToolUtil.toast(context, "SD卡空间不足，在清理SD卡后重新下载");
			return;
		}

		// 判断网络状态
		int type = HttpUtil.getNetType(context);
		if (type == 4) {
			ToolUtil.toast(context, "哎呀，手机好像是没连上网~");
		} else {
			int netType = HttpUtil.getNetType(context);
			// The task is queued at once when there is no token to pass to the dialog, when the
			// type is 1, or when the user has already accepted the warning. Every other type asks
			// first through showNoWifiWarning.
			if (framework.getmwToken() == null || netType == 4
					|| netType == 1 || hasNoWifiWarning) {
				Message msg = Message.obtain();
				msg.what = DownloadConstant.M_DOWNLOAD_ACCEPT;
				msg.obj = newDownload;
				framework.handleMessage(msg);
                ToolUtil.toast(context, "已添加任务至下载队列");
			} else {
				showNoWifiWarning(new DialogUtil.CustomDialogCallBack() {
					@Override
					public void OkClick() {
						// Accepting once sets the flag for all later accept, retry and batch calls
						// on this handler. Cancel leaves the task unqueued and the flag unchanged.
						hasNoWifiWarning = true;
						Message msg = Message.obtain();
						msg.what = DownloadConstant.M_DOWNLOAD_ACCEPT;
						msg.obj = newDownload;
						framework.handleMessage(msg);
                        ToolUtil.toast(context, "已添加任务至下载队列");
					}

					@Override
					public void CancelClick() {

					}
				});
			}
		}

	}

	/**
	 * 发起任务重试
	 */
	public void handleRetryDownloadTask(final int downloadId) {
		// Uses the same gate as accept but has no SD-space check. The task is looked up by id only
		// after the gate, or the confirmation, has passed, and an id missing from the cache is
		// ignored without notice.
		int netType = HttpUtil.getNetType(context);
		if (framework.getmwToken() == null || netType == 4
				|| netType == 1 || hasNoWifiWarning) {
			DownloadModel model = downloadCacheManager
					.getDownloadModel(downloadId);
			if (model != null) {
				Message msg = Message.obtain();
				msg.what = DownloadConstant.M_DOWNLOAD_RETRY;
				msg.obj = model;
				framework.handleMessage(msg);
			}
		} else {
			showNoWifiWarning(new DialogUtil.CustomDialogCallBack() {

				@Override
				public void OkClick() {
					hasNoWifiWarning = true;
					DownloadModel model = downloadCacheManager
							.getDownloadModel(downloadId);
					if (model != null) {
						Message msg = Message.obtain();
						msg.what = DownloadConstant.M_DOWNLOAD_RETRY;
						msg.obj = model;
						framework.handleMessage(msg);
					}
				}

				@Override
				public void CancelClick() {
				}
			});
		}
	}

	/**
	 * 取消下载任务是要通过Service进行，因此单独定义该方法
	 */
	public void handleCancelDownloadTask(int downloadId) {
		Intent intent = new Intent(
				DownloadService.ACTION_DOWNLOAD_CANCEL);
		intent.putExtra("download_id", downloadId);
		context.startService(intent);
	}

	/**
	 * 停止下载必须通过Service进行，因此需要单独定义这个方法
	 */
	public void handleStopDownloadTask(int downloadId) {
		Intent intent = new Intent(DownloadService.ACTION_DOWNLOAD_STOP);
		intent.putExtra("download_id", downloadId);
		context.startService(intent);
	}

	/**
	 * 忽略下载
	 */
	public void handleIgnoreDownload(AppModel appModel) {
		Message msg = Message.obtain();
		msg.what = DownloadConstant.M_UPDATE_IGNORE;
		msg.obj = appModel;
		framework.handleMessage(msg);
	}

	/**
	 * 解除忽略下载
	 */
	public void handleUnignoreDownload(AppModel appModel) {
		Message msg = Message.obtain();
		msg.what = DownloadConstant.M_UPDATE_UNIGNORE;
		msg.obj = appModel;
		framework.handleMessage(msg);
	}

	/**
	 * 全部更新
	 */
	public void handleUpdateAll() {
		List<AppModel> updateList = framework.getLocalCacheManager()
				.getUpdateGameListCache();
		// Cached updates are passed on as an ArrayList. An empty list only shows a toast.
		if (updateList.size() > 0) {
			handleAcceptDownloadList((ArrayList<AppModel>) updateList);
		} else {
			ToolUtil.toast(context, "暂无更新");
		}
	}

	/**
	 * 批量添加下载任务
	 */
	public void handleAcceptDownloadList(ArrayList<AppModel> appModels) {
		ArrayList<DownloadModel> downloadList = new ArrayList<DownloadModel>();
		DownloadModel newDownload;
		long allDownloadSize = 0;
		// Entries are filtered as in a single accept: those missing a name or URL, or cached in
		// any state other than 0, are skipped without a toast.
		for (AppModel apk : appModels) {
			if (ToolUtil.isEmptyString(apk.getPackageName())
					|| ToolUtil.isEmptyString(apk.getPackageUrl())) {
				continue;
			}
			DownloadModel model = downloadCacheManager
					.getDownloadModel(apk.getPackageName().hashCode());
			if (model == null) {
				newDownload = DownloadModelFactory.createDownloadfromAppModel(
						context, apk);
			} else {
				if (model.getState() != 0) {
					continue;
				} else {
					newDownload = model;
				}
			}
			downloadList.add(newDownload);
			// Sizes add up across the kept tasks; for example, 3,145,728 plus 2,097,152 gives
			// 5,242,880, which the check below compares as 5120.
			allDownloadSize += newDownload.getSize();
            DownloadUtil.downloadBIStatistics(apk, BIBaseStatistics.DisAction.click, 0);
		}
		// If filtering leaves nothing, the method ends with no toast and no messages.
		if (downloadList.size() != 0) {
			// SD 空间不足
			if (ToolUtil.getSDSizeSpare() < allDownloadSize / 1024) {
				ToolUtil.toast(context, "SD卡空间不足，在清理SD卡后重新下载");
				return;
			}

			// 判断网络状态
			int type = HttpUtil.getNetType(context);
			if (type == 4) {
				ToolUtil.toast(context, "哎呀，手机好像是没连上网~");
			} else {
				int netType = HttpUtil.getNetType(context);
				if (framework.getmwToken() == null
						|| netType == 4
						|| netType == 1 || hasNoWifiWarning) {

					// One M_DOWNLOAD_ACCEPT message is sent per task, followed by a single toast.
					for (DownloadModel d : downloadList) {
						Message msg = Message.obtain();
						msg.what = DownloadConstant.M_DOWNLOAD_ACCEPT;
						msg.obj = d;
						framework.handleMessage(msg);
					}
                    ToolUtil.toast(context, "已添加任务至下载队列");
				} else {
					showNoWifiWarning(new DialogUtil.CustomDialogCallBack() {
						@Override
						public void OkClick() {
							// All collected tasks are sent together. Cancelling the dialog drops
							// the whole batch, not single items.
							for (DownloadModel d : downloadList) {
								hasNoWifiWarning = true;
								Message msg = Message.obtain();
								msg.what = DownloadConstant.M_DOWNLOAD_ACCEPT;
								msg.obj = d;
								framework.handleMessage(msg);
							}
                            ToolUtil.toast(context, "已添加任务至下载队列");
						}

						@Override
						public void CancelClick() {

						}
					});
				}
			}
		}
	}

	/**
	 * 网络状态变化
	 */
	public void handleNetworkInfoChange(NetworkInfo networkInfo) {
		// Only a change against the stored flag acts: moving from type 4 to any other type while
		// networkAvailable is false resumes all downloads, and the reverse puts them all into
		// waiting. Repeated reports of the same state do nothing.
		int type = HttpUtil.getNetType(context);
		if (type != 4 && !networkAvailable) {
			// 网络恢复了
			networkAvailable = true;
			downloadManager.resumeAllDownload();
		} else if (networkAvailable && type == 4) {
			// 网络断开了
			networkAvailable = false;
			downloadManager.waitAllDownload();
		}
	}

	/**
	 * 显示无wifi提示
	 */
	private void showNoWifiWarning(DialogUtil.CustomDialogCallBack callBack) {

		// A new dialog is built on each call, using the framework's token, which the callers have
		// already checked is non-null.
		DialogUtil
				.createCommonDialog(framework.getmwToken(), callBack, "下载提示",
						"检测到wifi已经断开，是否继续使用流量下载?", "确定", "取消")
				.show();
	}

}
