/*
 * Plays one news video full screen in a NewsVideoView, built from intent extras: a stream URL, a
 * title, a cover image and a comma-separated list of other qualities. The video id and quality
 * come from the URL's trailing "<digits>-<digit>.m3u8" form via parseId and parseQuality. That id
 * is the key for favorite rows in FavoriteProvider and for lookups in the shared
 * MainApplication.downloadingList, which decide the favorite icon, the download button and offline
 * playback. A download click stores the chosen stream in currentVideoM3U8, hands a callback to
 * MainApplication and opens a tips screen, and the callback later runs doDownload. A receiver
 * registered in onCreate and released in onDestroy pauses playback on headset unplug and toggles
 * the download button when connectivity changes.
 */
package com.telnovel.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.FavoriteProvider;
import com.telnovel.game.download.VideoDownloadManager;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.Utility;
import com.telnovel.game.view.media.core.BaseVideoView;
import com.telnovel.game.view.media.newsvideo.NewsVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoNewsPlayActivity extends Activity {
    /**
     * Key of the network warning switch inside the PREFERENCES_NAME_NETWARNING store; onCreate
     * reads it with a default of true, so the warning shows until something writes false.
     */
    private static final String NETWARNING = "netWarning";

    private NewsVideoView mVideoContainer;//新闻视频播放器
    private String mUrl;//地址
    private String mTitle;//标题
    private String mCoverUrl;//cover地址
    private String qualityStr;//all quality
    /**
     * Filled from the IS_CACHE extra in initPlayer; when true, onCreate starts playback without
     * any network check and turns the download button off.
     */
    private boolean ISCACHE = false;
    private String TAG = getClass().getName();

    public static final String INTENT_EXTRA_TITLE = "extra_title";
    public static final String INTENT_EXTRA_URL = "extra_url";
    public static final String INTENT_EXTRA_COVER_IMG_URL = "extra_cover_img";
    public static final String INTENT_EXTRA_QUALITY = "extra_quality";
    public static final String IS_CACHE = "is_cache";
    private static final String PREFERENCES_NAME_NETWARNING = "com_zenlanor_net_warning_Switch";
    /**
     * Holds the stream picked at the download click until the tips callback passes it to
     * doDownload, which clears it back to null after queuing the task.
     */
    protected M3u8 currentVideoM3U8;//当前要开始的下载
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        mVideoContainer = new NewsVideoView(this);
        setContentView(mVideoContainer);

        // Must run before the branches below, because it fills ISCACHE and mUrl from the intent;
        // called later, ISCACHE would still be false and mUrl null here.
        initPlayer();

        if (Utility.is2G(this) && SharedPreferenceManager.read(this, PREFERENCES_NAME_NETWARNING, NETWARNING, true)) {
            L.d("Main activity started, warning on, show the toast: 您当前处于非WiFi网络环境");
            UIHelper.toast(this, "您当前处于非WiFi网络环境");
        }
        if (ISCACHE) {
            mVideoContainer.setVideoDownloadEnable(false);//不存在下载问题
            mVideoContainer.start();
        } else {
            if (PhoneUtils.isNetworkAvailable(this)) {
                mVideoContainer.start();
            } else {
                //无网络，根据地址看是否已经下载
                String videoId = parseId(mUrl);
                if (!TextUtils.isEmpty(videoId)) {
                    long id = Long.parseLong(videoId);
                    //已经下载完成，播放本地,  未完成，提示无网络
                    if (isDownloaded(id)) {
                        playDownloadedVideo(id);
                    }else{
                        //无网络，不在下载列表中
                        UIHelper.toast(this, R.string.no_net);
                    }
                }else{
                    UIHelper.toast(this, R.string.no_net);
                }
            }

        }

        // Both actions share one receiver; it is unregistered in onDestroy, and registering and
        // unregistering must stay paired, since unregistering a receiver that was never registered
        // throws.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状况变化
        registerReceiver(mHeadSetReceiver, intentFilter);
    }

    /**
     * Plays the local file of a finished download as a one-entry stream list, keeping the task's
     * quality; if no finished task matches, nothing starts.
     */
    private void playDownloadedVideo(long id) {
        DownloadTask downloadTask = getDownloadTask(id);
        if(downloadTask!=null){
            ArrayList<M3u8> m3u8List=new ArrayList<M3u8>();
            m3u8List.add(new M3u8(downloadTask.quality,downloadTask.downloadLocalFilePath));
            mVideoContainer.setVideoUrls(m3u8List);
            mVideoContainer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter2.onPageStart(this, "新闻视频播放页", null);
        mVideoContainer.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoContainer.onActivityPause();
    }


    @Override
    protected void onDestroy() {
        // The player is torn down before the receiver goes away, so a late broadcast can still
        // reach a released view during this call.
        mVideoContainer.onActivityDestroy();
        if (mVideoContainer.getAccumulativePlayDuration() != 0) {
        }
        unregisterReceiver(mHeadSetReceiver);
        super.onDestroy();
    }

    /**
     * 耳机拔出后，停止自动播放；网络变化时更新下载按钮
     */
    private BroadcastReceiver mHeadSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // The headset extra is 0 for unplugged and 1 for plugged; -1 is the fallback when
                // the extra is missing, and it matches no branch.
                int state = intent.getIntExtra("state", -1);
                boolean playState = mVideoContainer.isPlaying();
                // Pauses only if currently playing; plugging a headset back in never resumes
                // playback.
                if (state == 0 && playState) { //耳机拔出
                    //user is removing headset, pause playback
                    mVideoContainer.pause();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // A null NetworkInfo falls into the else branch and is treated as disconnected.
                NetworkInfo network = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                String strId = parseId(mUrl);
                if (!TextUtils.isEmpty(strId)) {
                    long videoid = Long.parseLong(strId);
                    if (network != null && network.isConnected()) {
                        // connected to the internet 已连接网络
                        if (!isInCache(videoid)) {
                            mVideoContainer.setVideoDownloadEnable(true);
                        }
                    } else {
                        // not connected to the internet 未连接网络
                        mVideoContainer.setVideoDownloadEnable(false);
                    }
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The view decides first; only when it returns true does the default handling finish the
        // activity, otherwise the press is consumed by the view.
        if (mVideoContainer.onBackPressed()) {
            super.onBackPressed();//finish activity
        }
    }

    private void initPlayer() {
        // Reaching the end of playback closes the screen instead of leaving the player idle.
        mVideoContainer.setPlayerEventListener(new BaseVideoView.PlayerEventAdapter() {
            @Override
            public void onCompleted() {
                finish();
            }
        });

        Intent mIntent = getIntent();
        if (mIntent != null) {
            mVideoContainer.setActivity(this);
            ArrayList<M3u8> m3u8List = new ArrayList<M3u8>();

            ISCACHE = mIntent.getBooleanExtra(IS_CACHE, false);
            mUrl = mIntent.getStringExtra(INTENT_EXTRA_URL);
            mTitle = mIntent.getStringExtra(INTENT_EXTRA_TITLE);
            mCoverUrl = mIntent.getStringExtra(INTENT_EXTRA_COVER_IMG_URL);
            qualityStr = mIntent.getStringExtra(INTENT_EXTRA_QUALITY);

            // Without the quality form in mUrl, these stay "" and -1; quality is then used below
            // to skip the page's own quality, and defaultQualityStr to rewrite URLs.
            String defaultQualityStr = "";
            int quality = -1;
            if (!TextUtils.isEmpty(mUrl)) {
                if (!TextUtils.isEmpty(parseQuality(mUrl))) {
                    // Only a url ending in the quality form "-<digit>.m3u8" has a quality. For
                    // example, "12345-2.m3u8" gives quality 2 and defaultQualityStr "-2".
                    quality = Integer.parseInt(parseQuality(mUrl));
                    // Only qualities 1 to 4 are kept. Without the quality form, quality stays -1.
                    if (quality > 0 && quality < 5) {
                        //添加页面M3U8
                        m3u8List.add(new M3u8(quality, mUrl));
                    }
                    defaultQualityStr = "-" + quality;
                    L.d(TAG, "quality=" + quality + ",defaultQualityStr=" + defaultQualityStr);
                }
            }
            //添加 其余quality url
            if (!TextUtils.isEmpty(qualityStr)) {
                // Quotes are stripped first, so an extra such as "1","3" becomes 1,3; each trimmed
                // piece must then be an integer, or parseInt throws.
                qualityStr = qualityStr.replace("\"", "");
                String[] split = qualityStr.split(",");
                for (String q : split) {//去除已有的
                    int quality2 = Integer.parseInt(q.trim());
                    // Example: mUrl "12345-2.m3u8" with extra "1,2,3" keeps 2 from above and skips
                    // it here, then adds "12345-1.m3u8" and "12345-3.m3u8", giving 2,1,3 before
                    // sorting.
                    if (quality2 > 0 && quality2 < 5 && quality2 != quality) {
                        String url = mUrl;
                        if (!TextUtils.isEmpty(defaultQualityStr)) {//形如abc-!.m3u8，只换结尾的"-!"
                            // Only the quality suffix is swapped. For example, "12345-2.m3u8"
                            // with quality 3 becomes "12345-3.m3u8". Without the quality form,
                            // every quality reuses mUrl unchanged.
                            url = mUrl.replaceFirst(defaultQualityStr + "(.m3u8)$", "-" + quality2 + "$1");
                        }
                        L.d(TAG, "defaultQuality=" + defaultQualityStr + ",url=" + url + ",quality=" + quality2);
                        m3u8List.add(new M3u8(quality2, url));
                    }
                }
            }
            L.d(TAG, m3u8List.toString());

            mVideoContainer.setTitle(mTitle);
            mVideoContainer.setCoverImageUrl(mCoverUrl);

            if (m3u8List.size() > 0) {
                // The list is put in the order set by M3u8's own comparison before the view
                // receives it.
                Collections.sort(m3u8List);
                mVideoContainer.setVideoUrls(m3u8List);
            } else {
                // Used when no quality entry was built, for example a URL without the quality form
                // and no quality extra, so the raw URL is still playable.
                mVideoContainer.setVideoUrl(mUrl);
            }
            mVideoContainer.setOnButtonClickListener(new NewsVideoView.OnButtonClickListener() {
                @Override
                public void onClickFav() {
                    doFav(mUrl);
                }

                @Override
                public void onClickDownload(M3u8 curM3u8) {
                    // A download is offered only while playing; the stream is kept in
                    // currentVideoM3U8 and the callback is parked on MainApplication so the tips
                    // screen can report the user's choice back here.
                    if (mVideoContainer.isPlaying()) {
                        currentVideoM3U8 = curM3u8;
                        VideoDownloadTaskCallBack videoDownloadTaskCallBack = new VideoDownloadTaskCallBack();
                        MainApplication mainApp = (MainApplication) getApplication();
                        mainApp.setCallBack(videoDownloadTaskCallBack);//设置下载提示回调
                        PageCtrl.start2DownLoadTipsActivity(mContext, "DOWNLOAD_TIPS", false, null, null, false);

                    } else {
                        UIHelper.toast(VideoNewsPlayActivity.this, "请加载后点击");
                    }
                }
            });
            //收藏按钮
            setFav(mUrl);
            //下载按钮显示
            setDownLoad(mUrl);

        } else {
            // Without an intent there is nothing to play, so the screen closes.
            finish();
        }
    }

    /**
     * The favorite icon is set only when the URL yields an id; otherwise the view keeps its
     * initial state.
     */
    private void setFav(String url) {
        String strId = parseId(url);
        if (!TextUtils.isEmpty(strId)) {
            long id = Long.parseLong(strId);
            mVideoContainer.setHasFav(isFav(id));
        }
    }

    /**
     * Toggles the favorite for the page URL, not for the quality currently selected in the player;
     * both id and quality must parse, otherwise the click does nothing.
     */
    private void doFav(String url) {
        String strId = parseId(url);
        String strQuality = parseQuality(url);
        if (!TextUtils.isEmpty(strId) && !TextUtils.isEmpty(strQuality)) {
            Long id = Long.parseLong(strId.trim());//先不管是不是新闻视频
            int quality = Integer.parseInt(strQuality.trim());

            if (isFav(id)) {
                mVideoContainer.setHasFav(false);
                DBUtil.rmFavorite(getContentResolver(), id);
                UIHelper.toast(this, R.string.toast_rm_fav);
            } else {
                mVideoContainer.setHasFav(true);
                Video mVideo = new Video();
                mVideo.setId(id);
                M3u8 m3u8 = new M3u8(quality, url);
                ArrayList<M3u8> list = new ArrayList<M3u8>();
                list.add(m3u8);
                mVideo.setM3u8List(list);
                mVideo.setName(mTitle);
                // This uri marks the stored record as a news video; doDownload writes the same
                // value.
                mVideo.uri = "/cont/new_s/video/";//标识为新闻视频
                mVideo.img = mCoverUrl;
                DBUtil.addFavorite(getContentResolver(), mVideo, null);
                UIHelper.toast(this, R.string.toast_add_fav);
            }
        }
    }

    /**
     * Any row in FavoriteProvider whose video_id equals id counts as a favorite; a null cursor
     * means not a favorite.
     */
    private boolean isFav(Long id) {
        boolean isAleardyFav = false;

        String where = "video_id = " + id;
        Cursor cursor = getContentResolver().query(FavoriteProvider.CONTENT_URI, null, where, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isAleardyFav = true;
            }
            cursor.close();
        }

        return isAleardyFav;
    }

    /**
     * The button is enabled only when no task for this id exists in downloadingList, whatever its
     * status.
     */
    public void setDownLoad(String url) {
        String strId = parseId(url);
        if (!TextUtils.isEmpty(strId)) {
            long videoId = Long.parseLong(strId);
            mVideoContainer.setVideoDownloadEnable(!isInCache(videoId));
        }
    }

    /*
     * 添加下载任务；m3u8为空时按isContinue恢复或暂停全部下载
     */
    private void doDownload(M3u8 m3u8, boolean isContinue) {
        // A null stream means nothing is pending from a click; the tips choice then resumes or
        // pauses every download in the manager.
        if (m3u8 == null) {
            if (isContinue) {
                VideoDownloadManager.getInstance(getApplicationContext()).resumeAll();
            } else {
                VideoDownloadManager.getInstance(getApplicationContext()).pauseAll();
            }
        } else {
            String strId = parseId(m3u8.getM3u8Url());
            if (!TextUtils.isEmpty(strId)) {
                Long id = Long.parseLong(strId.trim());
                // Any existing task for the id, finished or not, blocks a second one.
                if (isInCache(id)) {
                    UIHelper.toast(this, "该视频已缓存");
                } else {
                    if (!CheckNetWorkStatus.isNetworkAvailable(this)) {
                        UIHelper.toast(this, "网络未连接");
                    }

                    Video mVideo = new Video();
                    mVideo.setId(id);
                    ArrayList<M3u8> list = new ArrayList<M3u8>();
                    list.add(m3u8);
                    mVideo.setM3u8List(list);
                    mVideo.setName(mTitle);
                    mVideo.uri = "/cont/new_s/video/";//标识为新闻视频
                    mVideo.img = mCoverUrl;

                    // The video record goes into the database before the task is queued;
                    // afterwards the pending stream is cleared and the button turned off, so this
                    // screen cannot queue the same video again.
                    DBUtil.addVideoIntoDB(getContentResolver(), mVideo);
                    VideoDownloadManager.getInstance(this).addVideoDownloadTask(mVideo, m3u8, isContinue);
                    currentVideoM3U8 = null;//重置
                    mVideoContainer.setVideoDownloadEnable(false);
                }
            }
        }
    }

    private String parseId(String url) {
        // Group 1 is the digit run right before "-<one digit>" at the end; find searches anywhere,
        // so a path before it is ignored, e.g. "/v/12345-2.m3u8" gives "12345".
        String regEx = "([0-9]*)-[0-9]{1}.m3u8$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(url);
        return m.find() ? m.group(1) : "";
    }

    private String parseQuality(String url) {
        // Same pattern but capturing the single quality digit, so "/v/12345-2.m3u8" gives "2"; no
        // match gives "".
        String regEx = "[0-9]*-([0-9]{1}).m3u8$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(url);
        return m.find() ? m.group(1) : "";
    }

    /**
     * Checks the shared list for any task with this id, regardless of progress.
     */
    private boolean isInCache(long id) {
        boolean isInCache = false;
        for (DownloadTask downloadTask : MainApplication.downloadingList) {
            if (downloadTask.videoId == id) {
                isInCache = true;
                break;
            }
        }
        return isInCache;
    }

    private boolean isDownloaded(long id) {
        boolean isDownload = false;
        for (DownloadTask downloadTask : MainApplication.downloadingList) {
            // status 3: download finished
            if (downloadTask.videoId == id && downloadTask.getStatus() == 3) {
                isDownload = true;
                break;
            }
        }
        return isDownload;
    }

    /**
     * Same test as isDownloaded, but returns the first finished task for the id, or null when
     * there is none.
     */
    private DownloadTask getDownloadTask(long id) {
        DownloadTask downloadTask = null;
        for (DownloadTask downloadTask2 : MainApplication.downloadingList) {
            if (downloadTask2.videoId == id && downloadTask2.getStatus() == 3) {
                downloadTask = downloadTask2;
                break;
            }
        }
        return downloadTask;
    }

    /**
     * Instance is handed to MainApplication by the download click; when the tips screen reports
     * the user's choice, it forwards the stored stream and that choice to doDownload.
     */
    public class VideoDownloadTaskCallBack implements DownLoadTipsActivity.DownLoadTipsInterface {
        @Override
        public void downloadTask(boolean isContinue) {
            doDownload(currentVideoM3U8, isContinue);
        }
    }
}
