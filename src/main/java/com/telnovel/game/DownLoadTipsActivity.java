/*
 * An activity that decides from its CATEGORY extra whether to show a tips dialog or act at once.
 * For DOWNLOAD_TIPS it checks the network and the saved storage choice, then either asks the user,
 * opens a DOWNLOAD_PATH instance of itself, or hands off to the download callback held by
 * MainApplication. VERSION_UPDATE shows an install prompt only while the app is in the foreground,
 * and the last branch is the storage picker. The choice is shared through "INTERNAL_OR_EXTERNAL"
 * (0 none yet, 1 internal, 2 external) and "DOWNLOAD_PATH". Closing the dialog finishes the
 * activity, and a connectivity receiver can close a waiting download prompt once Wi-Fi connects.
 */
package com.telnovel.game;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.download.VideoDownloadManager;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.Utility;

/**
 * Here setContentView only reads extras, and initData builds the dialog and registers the
 * receiver. Any button that ends in dismissDialog also ends the activity through the dismiss
 * listener.
 */
public class DownLoadTipsActivity extends BaseActivity {

	/**
	 * 提示类型
	 */
	private String category;
	/**
	 * 下载提示
	 */
	public static final String DOWNLOAD_TIPS = "DOWNLOAD_TIPS";
	/**
	 * 选择下载路径提示
	 */
	public static final String DOWNLOAD_PATH = "DOWNLOAD_PATH";
	/**
	 * 是否是继续下载
	 */
	private boolean isContinue = true;
	
	/**
	 * download() looks for this on the object stored by MainApplication.getCallBack(); resume
	 * carries the user's choice between downloading now (true) and waiting for Wi-Fi (false).
	 */
	public interface DownLoadTipsInterface {
		public void downloadTask(boolean resume);
	}

	public static final String CATEGORY = "CATEGORY";

	public static final String NEW_FILE_PATH = "NEWFILEPATH";

	public static final String NEW_FILE_DESCRIPTION = "NEW_FILE_DESCRIPTION";

	public static final String VERSION_UPDATE = "VERSION_UPDATE";

	public static final String IS_SETTING = "IS_SETTING";

	/** 选存储位置之前用户选的"马上下载"还是"Wi-Fi下自动下载"，带到DOWNLOAD_PATH里 */
	public static final String IS_CONTINUE = "IS_CONTINUE";

	/**
	 * When true, which is the default if the extra is absent, the storage picker only saves the
	 * choice and does not start a download.
	 */
	private boolean isSetting;
	
	private DismissActivityTipsReceiver receiver;
	private Dialog tipsDialog;
	public static String IS_WIFI2NETWORK = "WIFI2NETWORK";
	/**
	 * When true, the prompt's buttons resume or pause download tasks that already exist instead of
	 * starting a new download through the callback.
	 */
	private boolean isWifi2NetWork = false;

	@Override
	public void onClick(View v) {
		
	}

	@Override
	void setContentView() {
		// Absent extras fall back to isSetting true, isWifi2NetWork false and isContinue true.
		this.isSetting = getIntent().getBooleanExtra(IS_SETTING, true);
		this.isWifi2NetWork = getIntent().getBooleanExtra(IS_WIFI2NETWORK, false);
		this.isContinue = getIntent().getBooleanExtra(IS_CONTINUE, true);
	}

	@Override
	void initViews() {
		
	}

	@Override
	void initData() {
		// category must be set before createTipsDialog, because both it and initDialogView branch
		// on it.
		category = getIntent().getStringExtra(CATEGORY);
		createTipsDialog();
		// Registration here is paired with the unregisterReceiver call in onDestroy.
		registerReceiver();
	}

	private void registerReceiver() {
	    receiver = new DismissActivityTipsReceiver();
	    IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);  
	    registerReceiver(receiver, filter);
    }

	/**
	 * 显示出需要的对话框
	 */
	private void createTipsDialog() {
		// The dialog is built before the branch below, so it exists even when the activity
		// finishes without showing it.
		final Dialog dialog = new Dialog(this, R.style.download_tips_activity_dialog);
		tipsDialog = dialog;
		View view = initDialogView(dialog);
		dialog.setContentView(view);
		// Finishing on dismiss means every path that dismisses the dialog also closes this
		// activity.
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				finish();
			}
		});
		if (DOWNLOAD_TIPS.equals(category)) {
			// 视频下载提示
			// 判断视频是否需要下载

			boolean isNetworkAvailable = PhoneUtils
					.isNetworkAvailable(this);

			if (isNetworkAvailable) {
				// The prompt is shown only on 2G with the stored network-warning switch on; any
				// other connected network downloads straight away.
				if (Utility.is2G(this)
						&& new SPUtils(getApplicationContext()).getData(SPUtils.SwitchForSP.SP_NETWARING_NAME)) {
					dialog.show();
				} else {
					// Skipping the prompt counts as "download now", so the callback receives
					// resume = true.
					isContinue = true;
					int storageInfo = SharedPreferenceManager.read(this,
							"com_zenlanor_system_property_switch",
							"INTERNAL_OR_EXTERNAL", 0);
					// 0 means no storage has been chosen yet, so the picker opens first and the
					// download is left to it.
					if (storageInfo == 0) {
						PageCtrl.start2DownLoadTipsActivity(mContext, DOWNLOAD_PATH, false, null, null, false);
						finish();
					} else {
						download(isContinue);
						finish();
					}
				}

			} else {
				// With no network there is nothing to do, so the activity closes without showing
				// anything.
				finish();
			}

		} else if (VERSION_UPDATE.equals(category)) {
			// 不打开GUI，等到用户触动后再启动升级 如果应用不在前台，不显示升级提示框架
			boolean appOnForeground = PhoneUtils
					.isAppOnForeground(getApplicationContext());
			if (appOnForeground) {
				dialog.show();
			} else {
				finish();
			}

		} else {
			// 下载路径提示
			String externalStoragePath = PhoneUtils
					.getExternalStoragePath(mContext);
			// Stays false when no external path is found or its state is anything other than
			// "mounted".
			boolean externalMemoryAvailable = false;
			if (externalStoragePath != null) {
				String externalStorageState = PhoneUtils
						.getExternalStorageState(mContext,
								externalStoragePath);
				// Only a mounted, writable card counts as usable.
				if ("mounted".equals(externalStorageState)) {
					// 如果外置存储卡已经mount并且没有禁用,则外置存储卡可用
					externalMemoryAvailable = true;
				}
			}
			// Outside settings, an unusable card leaves internal storage as the only option, so it
			// is saved as choice 1 and the download starts without asking. From settings, the
			// dialog is still shown.
			if (!externalMemoryAvailable && !isSetting) {
				// 如果存储卡禁用了或者未安装，直接使用内置闪存

				SharedPreferenceManager.write(this,
						"com_zenlanor_system_property_switch", "DOWNLOAD_PATH",
						PhoneUtils.getSdCardPath());
				SharedPreferenceManager.write(this,
						"com_zenlanor_system_property_switch",
						"INTERNAL_OR_EXTERNAL", 1);
				download(isContinue);
				finish();
			} else {
				dialog.show();
			}
		}
	}

	/**
	 * Inflates the layout for the current category and wires its buttons. The returned view
	 * becomes the dialog's content.
	 */
	private View initDialogView(final Dialog dialog) {
		View view = null;

		if (DOWNLOAD_PATH.equals(category)) {
		    // 下载路径提示
			view = View.inflate(this,
					R.layout.choice_download_path_dialog, null);

			// 获取内置闪存总内存卡的剩余空间
			final boolean isInternalAvailable = PhoneUtils.externalMemoryAvailable();
			// The internal size text stays "0 MB" when the PhoneUtils.externalMemoryAvailable()
			// check fails.
			String internalMemorySize = null;
			if (isInternalAvailable) {
				internalMemorySize = PhoneUtils.long2String(PhoneUtils
						.getSdCardTotalSize()[1]);
			}
			String internalOrExternalSize = internalMemorySize == null ? "0 MB"
					: internalMemorySize;

			// 获取外置存储卡的剩余空间
			boolean externalMemoryAvailable = false;

			String externalStoragePath = PhoneUtils
					.getExternalStoragePath(mContext);

			String externalMemoryAvailableSize = null;
			if (externalStoragePath != null) {
				long[] calcSize = PhoneUtils.calcSize(externalStoragePath);
				// A null result from calcSize is shown as 0 free.
				long freeMemory = calcSize == null ? 0 : calcSize[1];
				externalMemoryAvailableSize = PhoneUtils.long2String(freeMemory);
				String externalStorageState = PhoneUtils
						.getExternalStorageState(mContext,
								externalStoragePath);
				if ("mounted".equals(externalStorageState)) {
					externalMemoryAvailable = true;
				}
			}

			// 获取当前下载路径,用来初始化选择框的状态
			int storageInfo = SharedPreferenceManager.read(this,
					"com_zenlanor_system_property_switch",
					"INTERNAL_OR_EXTERNAL", 0);

			RelativeLayout internal = (RelativeLayout) view
					.findViewById(R.id.internal);
			TextView internal_size = (TextView) view
					.findViewById(R.id.internal_size);
			final CheckBox internal_checkbox = (CheckBox) view
					.findViewById(R.id.internal_checkbox);
			RelativeLayout external = (RelativeLayout) view
					.findViewById(R.id.external);
			TextView external_size = (TextView) view
					.findViewById(R.id.external_size);
			final CheckBox external_checkbox = (CheckBox) view
					.findViewById(R.id.external_checkbox);

			// Mirrors the saved choice: 0 ticks neither box, 1 ticks internal, and any other value
			// ticks external.
			if (storageInfo == 0) {
				internal_checkbox.setChecked(false);
				external_checkbox.setChecked(false);
			} else if (storageInfo == 1) {
				internal_checkbox.setChecked(true);
				external_checkbox.setChecked(false);
			} else {
				internal_checkbox.setChecked(false);
				external_checkbox.setChecked(true);
			}

			// Copied into final locals because externalMemoryAvailable and externalStoragePath are
			// reassigned above, and the anonymous listeners can only capture final variables.
			final boolean tmp_external = externalMemoryAvailable;
			final String tmp_externalStoragePath = externalStoragePath;
			internal.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The checkbox is set before calling downLoad, because downLoad decides what
					// to save from the checkbox state.
					internal_checkbox.setChecked(true);
					external_checkbox.setChecked(false);
					BIStatistics.setEvent("内存选择点击-内存设备", null);
					downLoad(dialog, isInternalAvailable,
							tmp_externalStoragePath, internal_checkbox,
							external_checkbox, isSetting);
				}
			});
			external.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps on the external row are ignored when the card is missing or not mounted, so
					// its checkbox can only be ticked here when it is usable.
					if (tmp_external) {
						internal_checkbox.setChecked(false);
						external_checkbox.setChecked(true);
						BIStatistics.setEvent("内存选择点击-外置存储卡", null);
						downLoad(dialog, isInternalAvailable,
								tmp_externalStoragePath, internal_checkbox,
								external_checkbox, isSetting);
					}
				}
			});

			internal_size.setText("剩余空间:"
					+ internalOrExternalSize);
			// An unusable card shows "无" instead of a size, which matches taps on that row being
			// ignored.
			if (tmp_external) {
				external_size.setText("剩余空间:"
						+ externalMemoryAvailableSize);
			} else {
				external_size.setText("无");
			}

		} else if (VERSION_UPDATE.equals(category)) {
		    // 版本更新提示
			final String newFilePath = getIntent().getStringExtra(NEW_FILE_PATH);
			final String updateDescription = getIntent().getStringExtra(
					NEW_FILE_DESCRIPTION);
			view = View.inflate(this,
					R.layout.version_auto_update_dialog, null);
			TextView tvDescription = (TextView) view
					.findViewById(R.id.update_description);
			Button btnCancelInstall = (Button) view
					.findViewById(R.id.cancel_install);
			Button btnInstall = (Button) view.findViewById(R.id.install);
			tvDescription.setText(updateDescription);

			btnCancelInstall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog(dialog);
				}
			});

			btnInstall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PhoneUtils.installAPKFile(DownLoadTipsActivity.this, newFilePath);
					// The dialog is dismissed after the install call, which also finishes this
					// activity.
					dismissDialog(dialog);
				}
			});
		} else if (DOWNLOAD_TIPS.equals(category)) {
		    // 下载提示 如果用户选择2G网络 则提示 续传 自动完成 关闭
			view = View.inflate(this, R.layout.download_tips, null);

			TextView tvContinueDownload = (TextView) view
					.findViewById(R.id.continue_download);
			TextView tvWifiAutoDownload = (TextView) view
					.findViewById(R.id.wifi_auto_download);
			TextView tvCancel = (TextView) view.findViewById(R.id.cancel);

			tvContinueDownload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				    // In the Wi-Fi-to-mobile case, "continue" resumes every task only when
				    // download tasks exist. Otherwise it starts a fresh download with resume =
				    // true.
				    if(isWifi2NetWork){
				        VideoDownloadManager downloadManager = VideoDownloadManager.getInstance(getApplicationContext());
				        if(downloadManager.isDownLoadTask()){
				            downloadManager.resumeAll();
				        }
				    }else{
				        isContinue = true;
				        int storageInfo = SharedPreferenceManager.read(mContext,"com_zenlanor_system_property_switch","INTERNAL_OR_EXTERNAL", 0);
				        if (storageInfo == 0) {
				            // The activity finishes before the picker is started, and
				            // dismissDialog below still runs on the dialog.
				            finish();
				            PageCtrl.start2DownLoadTipsActivity(mContext, DOWNLOAD_PATH, false, null, null, false);
				        } else {
				            download(isContinue);
				        }
				    }
					dismissDialog(dialog);
					
				}
			});

			tvWifiAutoDownload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				    // In the Wi-Fi-to-mobile case this pauses running tasks. Otherwise isContinue
				    // becomes false, so the callback is told to wait for Wi-Fi.
				    if(isWifi2NetWork){
				        VideoDownloadManager downloadManager = VideoDownloadManager.getInstance(getApplicationContext());
				        if(downloadManager.isRunningDownLoadTask()){
				            downloadManager.pauseAll();
				        }
				    }else{
				        isContinue = false;
				        int storageInfo = SharedPreferenceManager.read(mContext,"com_zenlanor_system_property_switch","INTERNAL_OR_EXTERNAL", 0);
				        if (storageInfo == 0) {
				            finish();
				            // IS_CONTINUE false is carried to the picker. Its setContentView reads
				            // it back into isContinue, so the picker's later download(isContinue)
				            // still passes false, for example after the user taps the internal
				            // row.
				            startActivity(new Intent(mContext, DownLoadTipsActivity.class).putExtra(CATEGORY, DOWNLOAD_PATH)
				                    .putExtra(IS_SETTING, false).putExtra(IS_CONTINUE, false));
				        } else {
				            download(isContinue);
				        }
				    }
                    dismissDialog(dialog);
				}
			});

			tvCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialog(dialog);
				}
			});
		}
		return view;
	}

	/**
	 * Saves the ticked storage choice, starts the download unless opened from settings, then
	 * closes the dialog.
	 */
	private void downLoad(Dialog dialog, boolean isInternalAvailable,
			String externalStoragePath, CheckBox internal_checkbox,
			CheckBox external_checkbox, boolean isSetting) {
		// If neither box is ticked, internal is treated as the default.
		if (!internal_checkbox.isChecked() && !external_checkbox.isChecked()) {
			internal_checkbox.setChecked(true);
			external_checkbox.setChecked(false);
		}
		if (internal_checkbox.isChecked()) {

			// Internal is written only when PhoneUtils.externalMemoryAvailable() is true;
			// otherwise the earlier saved values stay as they were.
			if (isInternalAvailable) {
				SharedPreferenceManager.write(this,
						"com_zenlanor_system_property_switch",
						"DOWNLOAD_PATH", PhoneUtils.getSdCardPath());
				SharedPreferenceManager.write(this,
						"com_zenlanor_system_property_switch",
						"INTERNAL_OR_EXTERNAL", 1);
			}
		} else if (external_checkbox.isChecked()) {
			SharedPreferenceManager.write(this,
					"com_zenlanor_system_property_switch", "DOWNLOAD_PATH",
					externalStoragePath);
			SharedPreferenceManager.write(this,
					"com_zenlanor_system_property_switch",
					"INTERNAL_OR_EXTERNAL", 2);
		}

		// From settings, only the preference changes. Otherwise the waiting callback is run with
		// the flag taken from the intent or the earlier prompt.
		if (!isSetting) {
			download(isContinue);
		}
		dismissDialog(dialog);
	}

	/**
	 * The isShowing guard skips dismiss when the dialog is not visible, for example when it was
	 * never shown.
	 */
	protected void dismissDialog(Dialog dialog) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * The callback is used once: it is cleared even when it is not a DownLoadTipsInterface, so a
	 * second call finds null and does nothing.
	 */
	private void download(boolean isContinue) {
		Object callBack = ((MainApplication) getApplication()).getCallBack();
		if (callBack != null) {
			if (callBack instanceof DownLoadTipsInterface) {
				DownLoadTipsInterface dli = (DownLoadTipsInterface) callBack;
				dli.downloadTask(isContinue);
			}
		}
		((MainApplication) getApplication()).setCallBack(null);
	}
	
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Relies on the receiver registered in initData.
	    unregisterReceiver(receiver);
	}
	
	/**
	 * 关掉该页面的广播接收器 ，如果当前网络发生改变，关掉 提示页面
	 */
	class  DismissActivityTipsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //net work change
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                // Reads the NetworkInfo carried in the broadcast extra, which can be null.
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if(info != null && info.isConnected()){
                    int type = info.getType();
                    switch (type) {
                    case ConnectivityManager.TYPE_WIFI:
                        // Acts only while this activity is in the foreground by class name and
                        // showing the download prompt. A Wi-Fi connection is treated as "continue
                        // now": with no saved storage (0) the picker opens, otherwise
                        // download(true) runs, and then the prompt and activity close.
                        if(PhoneUtils.isActivityOnForeground(context, "com.telnovel.game.DownLoadTipsActivity") && DOWNLOAD_TIPS.equals(category)){
                            int storageInfo = SharedPreferenceManager.read(mContext,"com_zenlanor_system_property_switch","INTERNAL_OR_EXTERNAL", 0);
                            if (storageInfo == 0) {
                                PageCtrl.start2DownLoadTipsActivity(mContext, DOWNLOAD_PATH, false, null, null, false);
                            } else {
                                download(true);
                            }
                            dismissDialog(tipsDialog);
                            finish();
                        }
                        break;
                        
                    // Connections other than Wi-Fi leave the prompt open.
                    default:
                        break;
                    }
                }
            }
            
        }
    };

}
