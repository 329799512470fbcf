/*
 * Keeps each download's state in step across the in-memory download cache, the download database
 * table, the local game lists and the download service. Callers move a model through newDownload,
 * doingDownload, stopDownload or retryDownload, then completeDownload, then installApk or the
 * auto-install methods. Each step sets the model's state code, moves it between the cache's
 * numbered lists and writes or deletes its database row. Transfers are started by sending only the
 * model's download ID to DownloadService, which looks the model up in the download cache, so a
 * model must be cached before its service request. Server counters and statistics are sent along
 * the way, and database failures are printed and otherwise ignored.
 */
package com.telnovel.game.shouyougame.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.utils.Logger;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.storage.DownloadHistoryStorage;
import com.telnovel.game.shouyougame.storage.DownloadStorage;
import com.telnovel.game.shouyougame.storage.NoUpdateStorage;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.StatisticalDataUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理器<br>
 * 负责保存到数据库的逻辑<br>
 * 提供多个方法<br>
 * 提供网络变化时的各种逻辑<br>
 * 
 */
public class DownloadManager {

	/**
	 * All collaborators come from the shared framework object, so this manager holds only
	 * references and keeps no download state of its own.
	 */
	private LocalCacheManager localCacheManager;
	private DownloadCacheManager downloadCacheManager;
	private Context context;
	private CyouSYFramework framework;
	private DownloadStorage downloadStorage;
	private NoUpdateStorage noUpdateStorage;
	private DownloadHistoryStorage historyStorage;

	public DownloadManager(Context context, SYFramework framework) {
		this.context = context;
		// The cast requires the framework passed in to be a CyouSYFramework; any other type throws
		// ClassCastException here.
		this.framework = (CyouSYFramework) framework;
		localCacheManager = this.framework.getLocalCacheManager();
		downloadCacheManager = this.framework.getDownloadCacheManager();
		downloadStorage = this.framework.getDownloadStorage();
		noUpdateStorage = this.framework.getNoUpdateStorage();
		historyStorage = this.framework.getDownloadHistoryStorage();
	}

	/**
	 * 初始化下载管理器<br>
	 * 从数据库中加载下载信息<br>
	 * 并进行删除无用的缓存文件<br>
	 */
	public void initDownloadModels() {

		// 清空cache中的未下载完毕的DownloadModel
		downloadCacheManager.clearDownloadModels();

		// 需要保留下来的文件ID
		List<Integer> fileIdist = new ArrayList<Integer>();

		// One catch covers the whole load loop, so an exception from storage or from one model
		// ends processing of the remaining models, and their IDs are then absent from the keep
		// list used by the sweep below.
		try {

			// Read once before the loop. The existing comments treat 4 as no network, and type 1
			// takes a separate branch that restarts active downloads at once.
			int netState = HttpUtil.getNetType(context);

			// 从数据库中加载下载信息
			List<DownloadModel> downloadModels = downloadStorage.gets(null);

			for (DownloadModel downloadModel : downloadModels) {

				File file = new File(downloadModel.getSavePath());

				// 如果文件不存在
				// 则更改该model的状态
				// 并从数据库中清除
				if (!file.exists()) {
					downloadModel.setState(1);
					// A row whose saved file is gone is dropped without being cached or added to
					// the keep list.
					downloadStorage.delete(downloadModel.getDownloadId());
					continue;
				}

				// 将model加入cache中
				downloadCacheManager.addDownloadModel(downloadModel);

				// 将model ID加入保留列表中
				fileIdist.add(downloadModel.getDownloadId());

				// 网络不可用时
				// 则将等待下载/正在下载的Model设置为状态:断网后等待下载
				if (netState == 4
						&& (downloadModel.getState() == 1 || downloadModel.getState() == 2)) {
					// stopDownload sets state 4 and writes it to the database, so these models
					// wait for the network instead of counting as active.
					stopDownload(downloadModel);
					continue;
				}

				// 网络类型为1时
				// 则将等待下载与正在下载的Model设置为状态:断网后等待下载
				// 然后重新开始下载
				if (netState == 1
						&& (downloadModel.getState() == 1 || downloadModel.getState() == 2)) {
					// State 4 is set first because retryDownload returns at once for any other
					// state. stopDownload then persists it, and the retry moves the model back to
					// state 1 and asks the service to download it. Example: a model saved in state
					// 2 whose file is present ends this pass in state 1 with a service request
					// sent.
					downloadModel.setState(4);
					stopDownload(downloadModel);

					retryDownload(downloadModel);
					continue;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 删除无用的临时文件
		String downloadDir = DownloadUtil.getApkDownloadTempPathDir(context);

		try {
			File dirFile = new File(downloadDir);
			// Temporary files are named by download ID, so a file is kept only when its parsed
			// name is in the list built above. Integer.parseInt throws on a non-numeric name, and
			// the catch then ends the sweep.
			File[] files = dirFile.listFiles();
			// listFiles returns null when the directory does not exist or cannot be read, and then
			// nothing is deleted.
			if (files != null) {
				for (File file : files) {
					// 只保留下载列表中的文件，其余删除
					if (file.isFile() && !fileIdist.contains(Integer.parseInt(file.getName()))) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新建一个缓存下载<br>
	 * 
	 * @param downloadModel
	 */
	public void newDownload(DownloadModel downloadModel) {

		// Only a model in state 0 may start. retryDownload resets a model to 0 before calling here
		// so that it passes this check.
		if (downloadModel == null || downloadModel.getState() != 0) {
			throw new IllegalStateException("downloadModel is invalid, in handleDownloadNew");
		}

		// 设置该model的状态
		downloadModel.setState(1);

		// 网络不可用
		if (HttpUtil.getNetType(context) == 4) {

			// Offline, the model is left in state 4 and is not stored, cached or sent to the
			// service, so the caller holds the only reference to it.
			downloadModel.setState(4);
			ToolUtil.toast(context, "无法连接到网络，请检查网络配置");

		} else {

			// 1.将该Model保存到数据库
			try {
				// An insert failure is only printed, so the model is still cached and downloaded
				// without a database row.
				downloadStorage.insert(downloadModel);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// 2.将该model加入cache中
			downloadCacheManager.addDownloadModel(downloadModel);

			// 3.启动下载服务并向服务器发送一次统计数量Http请求
			startServiceToDownload(downloadModel);
			// startService returns before the download runs, so both counter requests go out
			// before any bytes are fetched.
			requestDownloadCount(downloadModel.getGameId(), downloadModel.getCompanyId());

			// 4.V3向server发送统计请求
			StatisticalDataUtil.setV3Data(downloadModel.getGameName(), downloadModel.getGameId() + "",
					downloadModel.getGameId() + "", StatisticalDataUtil.ItemType.GAME,
					StatisticalDataUtil.OperatorType.DOWNLOAD);
		}

	}

	/**
	 * 完成下载时所执行的操作<br>
	 * 
	 * @param downloadModel
	 */
	public void completeDownload(DownloadModel downloadModel) {

		// Null is the only input rejected here; the model's current state is not checked.
		if (downloadModel == null) {
			throw new IllegalStateException("downloadModel is invalid, in handleDownloadCompleted");
		}

		// The first completed download of a package is reported with flag 1 and later ones with
		// flag 0. addDownloadPkg records the package, so a repeat download takes the else branch.
		if (DownloadPkgSp.isFirstDownload(context, downloadModel.getPackageName())) {

			DownloadPkgSp.addDownloadPkg(context, downloadModel.getPackageName());
			DownloadUtil.downloadBIStatistics(downloadModel, BIBaseStatistics.DisAction.dlsucc, 1);

		} else {
			DownloadUtil.downloadBIStatistics(downloadModel, BIBaseStatistics.DisAction.dlsucc, 0);
		}

		// The downloaded size is set to the full size, so the finished model reads as complete
		// even if the last progress callback reported less.
		downloadModel.setState(3);
		downloadModel.setdSize(downloadModel.getfSize());

		// 将该下载从缓存中清除
		downloadCacheManager.deleteDownloadModel(2, downloadModel.getDownloadId(), false);

		// The model moves from cache list 2 to list 3. The removal passes false here, while
		// cancelDownload passes true for the same call.
		downloadCacheManager.addDownloadModel(3, downloadModel);

		// 请求server，发送统计请求
		requestDownloadCompleteCount(downloadModel.getGameId(), downloadModel.getCompanyId());

		File file = new File(downloadModel.getSavePath());

		// 文件存在则重命名为apk文件
		if (file.exists()) {

			// Example: a package named com.example.game is moved into the APK directory as
			// com.example.game.apk.
			String path = DownloadUtil.getApkDownloadPathDir(context) + File.separator + downloadModel.getPackageName()
					+ ".apk";

			// If renaming fails, the model keeps its temporary path, and both the database row and
			// the install screen below use that path.
			if (file.renameTo(new File(path))) {
				downloadModel.setSavePath(path);
			}
		}

		try {
			// Written after the rename so that the stored save path matches where the file now is.
			downloadStorage.update(downloadModel);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 进入安装界面
		ToolUtil.installApk(context, new File(downloadModel.getSavePath()));

	}

	/**
	 * 重新下载<br>
	 * 必须是断网后等待下载的状态
	 * 
	 * @param downloadModel
	 */
	public void retryDownload(DownloadModel downloadModel) {

		// A null model, or one in any state other than 4, is ignored without an exception, unlike
		// the other public methods.
		if (downloadModel == null || downloadModel.getState() != 4) {
			return;
		}

		// 文件不存在时重新新建下载
		File oldSaveFile = new File(downloadModel.getSavePath());
		if (!oldSaveFile.exists()) {

			// cancelDownload removes the model from the cache and the database and records a
			// failure statistic. newDownload then inserts and caches it again from scratch with
			// zero bytes downloaded.
			cancelDownload(downloadModel);
			downloadModel.setState(0);
			downloadModel.setdSize(0);
			newDownload(downloadModel);
			return;

		}

		// 进入等待下载状态
		downloadModel.setState(1);

		try {
			downloadStorage.update(downloadModel);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The existing file at the save path is left in place, and the service is asked to
		// download to it again.
		startServiceToDownload(downloadModel);
	}

	/**
	 * 取消下载<br>
	 * 无论在线程池里面，还是说在下载完成里面
	 * 
	 * @param downloadModel
	 */
	public void cancelDownload(DownloadModel downloadModel) {

		if (downloadModel == null) {
			throw new IllegalStateException("downloadModel is invalid, in handleDownloadCancel");
		}

		// Completed models live in cache list 3 and all others in list 2. Only the non-completed
		// case records a failure statistic, with reason code 6.
		if (downloadModel.getState() == 3) {
			// 取消已经完成下载的模式，将下载文件直接删除
			downloadCacheManager.deleteDownloadModel(3, downloadModel.getDownloadId(), true);

		} else {
			// 取消等待下载、正在下载、或者下载失败的模式
			downloadCacheManager.deleteDownloadModel(2, downloadModel.getDownloadId(), true);

			DownloadUtil.downloadBIStatistics(downloadModel, BIBaseStatistics.DisAction.dlfail, 6);
		}

		// 在下载数据库中删除
		try {
			downloadStorage.delete(downloadModel.getDownloadId());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 在下载过程中停止下载<br>
	 * 主要针对于从线程池中删除掉的情况
	 * 
	 * @param downloadModel
	 */
	public void stopDownload(DownloadModel downloadModel) {
		if (downloadModel == null) {
			throw new IllegalStateException("downloadModel is invalid, in handleDownloadStop");
		}

		// Only the state is changed and stored. The cache entry stays, so retryDownload can later
		// find and restart the model.
		downloadModel.setState(4);

		try {
			downloadStorage.update(downloadModel);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 正在下载<br>
	 * 并且将下载模型更新到数据库中
	 * 
	 * @param downloadModel
	 */
	public void doingDownload(DownloadModel downloadModel) {

		if (downloadModel == null) {
			throw new IllegalStateException("downloadModel is invalid, in handleDownloadDoing");
		}

		// The database is written only on the change into state 2, so repeated calls for a running
		// download cost one update in total.
		if (downloadModel.getState() != 2) {
			downloadModel.setState(2);
			try {
				downloadStorage.update(downloadModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 完成安装<br>
	 * 
	 * @param packageName
	 */
	public void installApk(String packageName) {
		try {
			// Download IDs are looked up as the package name's hash code, so only models whose ID
			// matches that hash are found. With no cached model, nothing at all happens.
			int downloadId = packageName.hashCode();
			DownloadModel downloadModel = downloadCacheManager.getDownloadModel(downloadId);
			if (downloadModel != null) {

				// 安装统计
				if (InstalledPkgSp.isFirstInstalled(context, packageName)) {

					InstalledPkgSp.addInstalledPkg(context, packageName);
					DownloadUtil.downloadBIStatistics(downloadModel, BIBaseStatistics.DisAction.install, 1);

				} else {
					DownloadUtil.downloadBIStatistics(downloadModel, BIBaseStatistics.DisAction.install, 0);
				}

				// The install counts as an update if uninstallApk tagged the model or an update
				// entry still exists for the package.
				if ("update".equals(downloadModel.getTag()) || localCacheManager.getUpdateGame(downloadId) != null) {
					DownloadUtil.downloadBIStatistics(downloadModel, BIBaseStatistics.DisAction.update, 0);
					requestUpdateCompleteCount(downloadModel.getGameId());

				} else {
					requestInstallCompleteCount(downloadModel.getGameId());
				}

				// 更新下载模型
				downloadModel.setDownloadTime(System.currentTimeMillis());
				downloadModel.setState(5);

				// 从下载完成缓存文件和下载数据库表中删除
				downloadCacheManager.deleteDownloadModel(3, downloadId, true);
				downloadStorage.delete(downloadId);

				// 从可更新游戏列表删除
				localCacheManager.deleteUpdateGame(packageName.hashCode());

				// 从忽略游戏列表删除
				localCacheManager.deleteIgnoreGame(packageName.hashCode());

				// 添加包信息到缓存
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
				// getPackageInfo throws NameNotFoundException when the package is not installed,
				// which skips every later step. The cache and database removals above have already
				// happened by then.
				if (packageInfo != null) {
					localCacheManager.addPackageInfoToCache(packageInfo);
				}

				// The installed-game entry is built from the download model's fields, with the
				// full downloaded size as the app size.
				AppModel appModel = new AppModel();
				appModel.setGameId(downloadModel.getGameId());
				appModel.setGameName(downloadModel.getGameName());
				appModel.setPackageName(downloadModel.getPackageName());
				appModel.setPackageUrl(downloadModel.getPackageUrl());
				appModel.setSize(downloadModel.getfSize());
				appModel.setVersion(downloadModel.getVersion());
				appModel.setVersionCode(downloadModel.getVersionCode());
				appModel.setPic(downloadModel.getPic());

				// 添加到已安装游戏列表中
				localCacheManager.addInstalledGame(appModel);

				// V3统计信息向服务器发起请求
				StatisticalDataUtil.setV3Data(downloadModel.getGameName(), downloadModel.getPackageName(),
						downloadModel.getGameId() + "", StatisticalDataUtil.ItemType.APP,
						StatisticalDataUtil.OperatorType.INSTALL);

				// 存入历史数据表中
				try {
					// The history row records the model with state 5 and the install time set
					// above.
					historyStorage.insert(downloadModel);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 卸载某款app<br>
	 * 
	 * @param packageName
	 */
	public void uninstallApk(final String packageName) {
		// The same package-name hash serves as both the installed-game key and the download ID.
		int packageId = packageName.hashCode();

		try {

			// 找到该Model相关信息，对其分类进行V3统计
			AppModel localGame = localCacheManager.getInstalledGame(packageId);
			if (localGame != null) {
				StatisticalDataUtil.setV3Data(localGame.getGameName(), localGame.getPackageName(),
						localGame.getGameId() + "", StatisticalDataUtil.ItemType.APP,
						StatisticalDataUtil.OperatorType.UNINSTALL);
			}

			// 从本地接口缓存的包信息缓存中删除
			PackageInfo packageInfo = localCacheManager.getPackageInfo(packageName);
			if (packageInfo != null) {
				localCacheManager.deletePackageInfoFromCache(packageId);
			}

			// 更改下载model的标记
			DownloadModel downloadModel = downloadCacheManager.getDownloadModel(packageId);
			// The tag must be set before the update entry is deleted below; a later installApk
			// reads it to count the reinstall as an update.
			if (downloadModel != null && localCacheManager.getUpdateGame(packageId) != null) {
				downloadModel.setTag("update");
			}

			// 从已安装和可更新游戏列表中删除该app
			localCacheManager.deleteInstalledGame(packageId);
			localCacheManager.deleteUpdateGame(packageId);

			Logger.d(this.getClass().getSimpleName(), "UinstallAPK:" + packageId);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 自动安装过程中<br>
	 * 
	 * @param downloadModel
	 */
	public void beginAutoInstall(DownloadModel downloadModel) {
		// The instanceof test fails only for null, so it acts as a null check.
		if (!(downloadModel instanceof DownloadModel)) {
			throw new IllegalStateException("downloadModel is invalid, in handleDownloadCancel");
		}

		// 更改下载模型
		downloadModel.setState(6);
	}

	/**
	 * 自动安装安装成功<br>
	 * 
	 * @param downloadModel
	 */
	public void succeeAutoInstall(DownloadModel downloadModel) {

		try {
			// NameNotFoundException means the package is not installed, and the catch below
			// returns the model to state 3, just as the null branch does.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(downloadModel.getPackageName(), 0);

			if (packageInfo == null) {
				downloadModel.setState(3);
			} else {

				// The download ID is recomputed from the package name instead of being read from
				// the model, so the two must agree for the cache and database removals to match.
				int downloadId = downloadModel.getPackageName().hashCode();

				// 清除已下载
				downloadCacheManager.deleteDownloadModel(3, downloadId, false);

				// 清除下载数据库中信息
				downloadStorage.delete(downloadId);

				// 从可更新游戏列表删除
				localCacheManager.deleteUpdateGame(downloadId);

				// 添加包信息到缓存
				localCacheManager.addPackageInfoToCache(packageInfo);
				try {
					// 存入历史数据表中
					downloadModel.setDownloadTime(System.currentTimeMillis());
					// Unlike installApk, this path does not remove the ignore entry, add an
					// installed-game entry, or send install counters or statistics.
					historyStorage.insert(downloadModel);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			downloadModel.setState(3);
			e.printStackTrace();
		}
	}

	/**
	 * 自动安装失败<br>
	 * 
	 * @param downloadModel
	 */
	public void failAutoInstall(DownloadModel downloadModel) {
		// Null is the only value rejected. The model returns to state 3, and the system install
		// screen opens on its saved file.
		if (!(downloadModel instanceof DownloadModel)) {
			throw new IllegalStateException("downloadModel is invalid, in handleDownloadCancel");
		}

		// 更改下载model
		downloadModel.setState(3);

		// 进入安装界面
		ToolUtil.installApk(context, new File(downloadModel.getSavePath()));
	}

	/**
	 * 忽略一个更新列表下载<br>
	 * 
	 * @param appModel
	 */
	public void ignoreDownload(AppModel appModel) {

		// 从可升级游戏中删除
		localCacheManager.deleteUpdateGame(appModel.getPackageName().hashCode());

		// 加入忽略游戏列表
		localCacheManager.addIgnoreGame(appModel);

		try {
			// A failed insert is only printed; the cache changes above stay in effect.
			noUpdateStorage.insert(appModel);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 取消忽略一个下载<br>
	 * 
	 * @param appModel
	 */
	public void unignoreDownload(AppModel appModel) {

		// 从忽略游戏列表中删除
		localCacheManager.deleteIgnoreGame(appModel.getPackageName().hashCode());

		// 加入可升级游戏列表
		localCacheManager.addUpdateGame(appModel);

		try {
			// The stored entry is removed by game ID, while the cache entry above is removed by
			// package-name hash.
			noUpdateStorage.delete(appModel.getGameId());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 全部等待下载<br>
	 * 
	 * 改变为等待下载状态<br>
	 * 进入服务<br>
	 */
	public void waitAllDownload() {

		// No download ID is attached; the service applies this action to every model in cache list
		// 2.
		Intent sendIntent = new Intent(DownloadService.ACTION_DWONLOAD_WAITE);
		context.startService(sendIntent);

	}

	/**
	 * 全部恢复下载<br>
	 * 
	 * 所有的状态回归到准备下载前，进入服务<br>
	 */
	public void resumeAllDownload() {
		// The service cancels every running thread and then queues again each model in cache list
		// 2 that is not in state 4.
		Intent sendIntent = new Intent(DownloadService.ACTION_DWONLOAD_RESUME);
		context.startService(sendIntent);
	}

	// ---------------------------------------------------------------------
	// 服务与网络
	// ---------------------------------------------------------------------
	private void startServiceToDownload(DownloadModel downloadModel) {

		if (downloadModel == null) {
			throw new IllegalStateException("downloadModel is null");
		}

		Intent sendIntent = new Intent(DownloadService.ACTION_DOWNLOAD_REQUEST);
		// Only the ID is sent, and the service reads the model from the download cache. The model
		// must therefore be cached before this call, as newDownload does.
		sendIntent.putExtra("download_id", downloadModel.getDownloadId());
		context.startService(sendIntent);
	}

	private void requestDownloadCount(int gameId, String companyId) {

		ServerWrapper serverWrapper = new ServerWrapper(context);
		GameTaskMark gameTaskMark = new GameTaskMark(gameId);
		gameTaskMark.setCompanyId(companyId);
		// The last argument selects the counter: 1 here, 2 after a download completes, 3 after an
		// install and 4 after an update install. Each helper builds a new ServerWrapper and passes
		// no callback.
		serverWrapper.downloadCount(null, gameTaskMark, 1);
	}

	private void requestDownloadCompleteCount(int gameId, String companyId) {
		ServerWrapper serverWrapper = new ServerWrapper(context);
		GameTaskMark gameTaskMark = new GameTaskMark(gameId);
		gameTaskMark.setCompanyId(companyId);
		serverWrapper.downloadCount(null, gameTaskMark, 2);

	}

	/**
	 * No company ID is set for the install and update counters, unlike the two download counters.
	 */
	private void requestInstallCompleteCount(int gameId) {
		ServerWrapper serverWrapper = new ServerWrapper(context);
		GameTaskMark gameTaskMark = new GameTaskMark(gameId);
		serverWrapper.downloadCount(null, gameTaskMark, 3);

	}

	private void requestUpdateCompleteCount(int gameId) {
		ServerWrapper serverWrapper = new ServerWrapper(context);
		GameTaskMark gameTaskMark = new GameTaskMark(gameId);
		serverWrapper.downloadCount(null, gameTaskMark, 4);
	}

}
