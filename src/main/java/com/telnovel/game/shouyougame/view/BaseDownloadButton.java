/*
 * A TextView that acts as the download button for one game. It holds a model describing the app,
 * keeps its text, colour and background in step with that model's download state, and turns a tap
 * into the matching action. A model is set first. Then refreshState pulls the latest download info
 * from the shared app cache by package name, and setStateUI redraws the button. Taps go to
 * onClick, which calls any outside listener and then handleDownloadClick; that method starts,
 * resumes, pauses, installs or launches depending on the state, and refreshes afterwards.
 * Subclasses change the look by overriding getButtonText, getButtonDrawable and
 * getButtonTextColor.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.DownLoadTipsActivity;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.app.AppCacheManager;
import com.telnovel.game.shouyougame.app.AppDownloadManager;
import com.telnovel.game.shouyougame.app.AppDownloadUtils;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.util.L;

public class BaseDownloadButton extends TextView implements View.OnClickListener {
    
    private static final String TAG = "BaseDownloadButton";
    
    /**
     * The download model the button shows. It stays null until setDownloadModel is called;
     * setStateUI and refreshState check for that, but getDownloadState and getDefaultText do not.
     */
    private AppModel mAppModel;
    private AppCacheManager mAppCacheManager;
    private AppDownloadManager mAppDownloadManager;
    /**
     * Outside tap listener, kept here because setOnClickListener is overridden so that this view
     * itself stays the registered listener.
     */
    private OnClickListener mClkListener;
    /**
     * When true, the pending and running states show a percentage, and a LayerDrawable background
     * gets a progress level.
     */
    private boolean mIsShowProgress = false;
    private String mDefaultText;

    public BaseDownloadButton(Context context) {
        super(context);
        init(context);
    }

    public BaseDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared setup for all constructors. The cache manager comes from the application object, so
     * the application must be a MainApplication or the cast fails. setStateUI does nothing here
     * because no model is set yet. Registering through super leaves the overridden
     * setOnClickListener free for outside listeners.
     */
    private void init(Context context) {
        L.d(TAG, "init");
        setGravity(Gravity.CENTER);
        mAppCacheManager = ((MainApplication) (context.getApplicationContext()))
                .getCyouSYFramework().getAppCacheManager();
        mAppDownloadManager = new AppDownloadManager(context);
        setDefaultText("下载");
        setStateUI();
        super.setOnClickListener(this);
    }

    public void setDownloadModel(AppModel app) {
        L.d(TAG, "setDownloadModel:" + app.getDownloadState());
        try {
            // Works on the object that clone returns, and falls back to the caller's instance when
            // cloning is refused. In that fallback case, refreshState writes download info into
            // the caller's model.
            mAppModel = (AppModel) app.clone();
        } catch (CloneNotSupportedException e) {
            mAppModel = app;
        }
        refreshState();
    }

    /**
     * Builds an AppModel from the game's name, id, package, URL, picture, size, version and
     * download position, then passes it to the other overload. A null game is ignored and leaves
     * the previous model in place.
     */
    public void setDownloadModel(MobileGameModel game) {
        if (game != null) {
            AppModel appModel = new AppModel();
            appModel.setGameName(game.getGameName());
            appModel.setGameId(game.getGameId());
            appModel.setPackageName(game.getPackageName());
            appModel.setPackageUrl(game.getPackageUrl());
            appModel.setPic(game.getPic());
            appModel.setSize(game.getGameSize());
            appModel.setVersion(game.getVersion());
            appModel.setVersionCode(game.getVersionCode());
            appModel.setDownloadPostion(game.getDownloadPotion());
            setDownloadModel(appModel);
        }
    }

    /**
     * Only affects the next redraw, so call refreshState or setStateUI after changing it.
     */
    public void setShowProgress(boolean isShowProgress) {
        mIsShowProgress = isShowProgress;
    }

    public AppModel getDownloadModel() {
        return mAppModel;
    }

    /**
     * Needs a model to be set, because it reads the model without a null check.
     */
    public int getDownloadState() {
        return mAppModel.getDownloadState();
    }

    public AppDownloadManager getDownloadManager() {
        return mAppDownloadManager;
    }

    public boolean isShowProgress() {
        return mIsShowProgress;
    }

    /**
     * Looks up the cached app by package name and copies its download info into this button's
     * model before redrawing. The state shown therefore follows the cache rather than the model as
     * first set. Nothing happens when there is no model or no cache manager.
     */
    public void refreshState() {
        L.d(TAG, "refreshState");
        if (mAppModel != null && mAppCacheManager != null) {
            AppModel app = mAppCacheManager.getAppByPackage(mAppModel.getPackageName());
            mAppModel.copyDownloadInfo(app);
            setStateUI();
        }
    }

    /**
     * When a getter returns null or 0, the current text, colour or background is left untouched.
     */
    public void setStateUI() {
        if (mAppModel != null && getContext() != null) {
            String text = getButtonText(mAppModel);
            if (text != null) {
                setText(text);
            }
            int color = getButtonTextColor(mAppModel);
            if (color != 0) {
                setTextColor(color);
            }
            Drawable drawable = getButtonDrawable(mAppModel);
            if (drawable != null) {
                // Drawable levels run from 0 to 10000, so the level is the downloaded fraction
                // scaled by 10000: 25 of 100 units gives 2500. A size of 0 gives level 0 instead
                // of dividing by zero.
                if (mIsShowProgress && drawable instanceof LayerDrawable) {
                    ((LayerDrawable) drawable)
                            .setLevel(mAppModel.getSize() == 0 ? 0
                                    : (int) (mAppModel.getDownloadedSize() * 10000 / mAppModel
                                            .getSize()));
                }
                setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Pending or running shows the integer percentage when progress is enabled; for example, 25 of
     * 200 gives 25*100/200 = 12%, and a size of 0 shows the unknown label instead. States 8 and 32
     * give the install and launch labels, and launch becomes the update label when the model needs
     * an update. Every other state gives the default text.
     */
    protected String getButtonText(AppModel app) {
        String txt;
        if (app.getSize() == 0) {
            txt = "未知";
        } else {
            txt = app.getDownloadedSize() * 100 / app.getSize() + "%";
        }
        switch (app.getDownloadState()) {
            case 1: // pending
            case 2: // running
                if (mIsShowProgress) {
                    return txt;
                } else {
                    return getDefaultText();
                }
            case 8: // install
                return "安装";
            case 32: // launch
                return app.isNeedUpdate() ? "更新" : "启动";
            default:
                return getDefaultText();
        }
    }

    /**
     * These hooks return null and 0, which setStateUI reads as keep the current background and
     * keep the current colour; subclasses override them.
     */
    protected Drawable getButtonDrawable(AppModel app) {
        return null;
    }

    protected int getButtonTextColor(AppModel app) {
        return 0;
    }
    
    public void setDefaultText(String text) {
        mDefaultText = text;
    }
    
    /**
     * Returns the update label instead of the stored default when the model needs an update. A
     * model must be set before calling it.
     */
    public String getDefaultText() {
        String txt = mAppModel.isNeedUpdate() ? "更新" : mDefaultText;
        return txt;
    }

    /**
     * Stores the listener instead of registering it, so clicks still reach onClick, and the
     * download logic runs after the listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mClkListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mClkListener != null) {
            mClkListener.onClick(BaseDownloadButton.this);
        }
        handleDownloadClick();
    }

    /**
     * Shows a toast when the model is missing or lacks a package name or URL. Otherwise it acts on
     * the state, checks the network before every step that downloads, and finally refreshes so the
     * button shows the new state.
     */
    protected void handleDownloadClick() {
        if (mAppModel == null || ToolUtil.isEmptyString(mAppModel.getPackageName())
                || ToolUtil.isEmptyString(mAppModel.getPackageUrl())) {
            ToolUtil.toast(getContext(), "该游戏暂未收录");
            L.d(TAG, "handleDownloadClick:noclient");
        } else {
            // net type 4 means no network
            switch (mAppModel.getDownloadState()) {
                case 0: // none
                    L.d(TAG, "handleDownloadClick:start");
                    if (HttpUtil.getNetType(getContext()) == 4) {
                        ToolUtil.toast(getContext(), getResources().getString(R.string.no_net));
                    } else {
                        startDownload(mAppModel);
                    }
                    break;
                case 16: // failed
                    L.d(TAG, "handleDownloadClick:failed" + mAppModel.getErrorReason());
                    // start again
                    if (HttpUtil.getNetType(getContext()) == 4) {
                        ToolUtil.toast(getContext(), getResources().getString(R.string.no_net));
                    } else {
                        startDownload(mAppModel);
                    }
                    break;
                case 4: // paused
                    L.d(TAG, "handleDownloadClick:pause");
                    if (HttpUtil.getNetType(getContext()) == 4) {
                        ToolUtil.toast(getContext(), getResources().getString(R.string.no_net));
                    } else {
                        // Resuming goes through the tips callback. When the callback reports
                        // isContinue as false, the state becomes 128 before the model is enqueued.
                        AppDownloadUtils.registTipsCallback(getContext()
                                , new DownLoadTipsActivity.DownLoadTipsInterface() {
                            
                            @Override
                            public void downloadTask(boolean isContinue) {
                                if (!isContinue) {
                                    mAppModel.setDownloadState(128);
                                }
                                mAppDownloadManager.enqueue(mAppModel);
                            }
                        });
                    }
                    break;
                case 8: // install
                    L.d(TAG, "handleDownloadClick:install");
                    if (!mAppDownloadManager.install(mAppModel)) {
                        ToolUtil.toast(getContext(), "该游戏不存在");
                    }
                    break;
                case 32: // launch
                    L.d(TAG, "handleDownloadClick:launch");
                    // In the launch state, an available update takes priority: the button
                    // downloads the new version instead of starting the installed one.
                    if (mAppModel.isNeedUpdate()) {
                        // an update is available, download it
                        if (HttpUtil.getNetType(getContext()) == 4) {
                            ToolUtil.toast(getContext(), getResources().getString(R.string.no_net));
                        } else {
                            startDownload(mAppModel);
                        }
                    } else {
                        if (!ToolUtil.lanuchApk(getContext(), mAppModel.getPackageName())) {
                            ToolUtil.toast(getContext(), "该游戏不存在");
                        }
                    }
                    break;
                // Running, 64 and 128 all pause through the download manager, while pending
                // ignores the tap.
                case 2: // running
                    L.d(TAG, "handleDownloadClick:running");
                    mAppDownloadManager.pause(mAppModel);
                    break;
                case 1: // pending
                    L.d(TAG, "handleDownloadClick:panding");
                    break;
                case 64:
                    mAppDownloadManager.pause(mAppModel);
                    break;
                case 128: // cancel
                    mAppDownloadManager.pause(mAppModel);
                    break;
                default:
                    L.d(TAG, "handleDownloadClick:state " + mAppModel.getDownloadState());
                    break;
            }
            refreshState();
        }
    }
    
    protected void startDownload(AppModel appModel) {
        
        // Enqueueing waits for the tips callback. A false isContinue sets the model's state to 128
        // before it is enqueued, and a toast reports whether the manager accepted the task.
        AppDownloadUtils.registTipsCallback(getContext()
                , new DownLoadTipsActivity.DownLoadTipsInterface() {
            
            @Override
            public void downloadTask(boolean isContinue) {
                if (!isContinue) {
                    mAppModel.setDownloadState(128);
                }
                if (mAppDownloadManager.enqueue(mAppModel)) {
                    ToolUtil.toast(getContext(), "已添加任务至下载队列");
                } else {
                    ToolUtil.toast(getContext(), "无效的下载");
                }
            }
        });
        
    }
}
