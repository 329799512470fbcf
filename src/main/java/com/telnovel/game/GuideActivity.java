/*
 * Shows a fullscreen launch screen that may display a cached splash ad with a countdown, then
 * opens the main activity, or a two-page guide pager when the first-launch flag is set. A Handler
 * drives the timeline: a load message after 100 ms picks an ad from the locally saved manifest,
 * and a timeout after 2000 ms either flips to the ad layer and starts a once-per-second countdown
 * or ends the screen; the countdown ending or a click on the ad then calls finishAD. The fields
 * mCurrentAd, mShowAd, mAdClicked and mIsFinishing carry state between the handler, the click
 * listeners and startMainActivity, which may queue an app download or open the ad target before or
 * instead of starting MainActivityNew. On destroy it refreshes the ad manifest from the network,
 * saving it and downloading missing images for the next launch, checks for feedback replies and
 * reports the ad impression.
 */
package com.telnovel.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import cn.sharesdk.framework.ShareSDK;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.FeedbackMessage;
import com.telnovel.game.bean.Splash;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.AdvertisingParser;
import com.telnovel.game.parse.FeedbackListParser;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DataManagerImpl;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StorageUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 引导页.
 */
public class GuideActivity extends ScrollBaseActivity {

  public static final String PREF_KEY_GUIDEVERSION = "pref_key_guideversion";
  
  /**
   * Key in the default SharedPreferences that holds the ad_url of the splash shown last;
   * loadAdImage reads it to rotate to the next ad on each launch.
   */
  public static final String PREF_KEY_LASTSPLASH = "pref_key_lastsplash";
  
  /**
   * Page positions used by GuidePagerAdapter, which always has exactly two pages.
   */
  private static final int GUIDE_IDX_0 = 0;
  private static final int GUIDE_IDX_1 = 1;
  
  /**
   * Position most recently instantiated by the pager adapter, saved and restored with the instance
   * state; it is -1 until a page is created.
   */
  private int mCurrentIndex = -1;
  /**
   * When true, finishAD shows the guide pager instead of going straight to the main screen.
   */
  private boolean mFirstLaunch = false;
  /**
   * Set by the network check and the stored switch in loadAdProperty, and cleared in loadAdImage
   * when no usable cached ad image exists.
   */
  private boolean mShowAd = false;
  
  /**
   * Set by onBackPressed; once true, handler messages and finishAD do nothing, so the timeline
   * cannot start a second navigation.
   */
  private boolean mIsFinishing = false;

  /**
   * Handler message codes; they only need to be distinct from each other.
   */
  private static final int MSG_GUIDE_TIMEOUT = 1;
  private static final int MSG_AD_TIMEOUT = 2;
  private static final int MSG_LOAD_AD = 5;
  private static final int MSG_SWITCH_SHOWTIME = 4;
  /**
   * Delay in milliseconds before MSG_GUIDE_TIMEOUT ends the first screen.
   */
  private static final int SHOW_GUIDE_TIME = 2000;
  
  private ImageView mAdImage;
  private ImageSwitcher mShowTimeImage;
  private Handler mHandler;
  private ViewPager mGuidePager;
  private ImageView mIVLoadAd;
  private ViewFlipper mFlipper;
  private LinearLayout mLDownloadApp;
  private CheckBox mCBDownloadApp;
  /**
   * Ad chosen by loadAdImage; it stays null when none is shown, which makes startMainActivity skip
   * all ad handling.
   */
  private GoodYe mCurrentAd;
  /**
   * Remaining countdown seconds, parsed from ad_duration and decremented by each
   * MSG_SWITCH_SHOWTIME tick.
   */
  private int mAdTime = 0;//闪屏广告显示时间
  /**
   * Set by the first click on the ad image or load button; it makes startMainActivity follow the
   * ad's redirect and picks the clicked label in the onDestroy statistic.
   */
  private boolean mAdClicked = false;
  
  /**
   * Guards the redirect path of startMainActivity against running twice, for example from finishAD
   * and then from onBackPressed.
   */
  private boolean mIsAdClicked = false;//用户是否点击广告的标志位
  private boolean mAdInstalled = false;//下载应用是否已安装
  private String mAdName;//展示的广告的标题，用于统计
  /**
   * Decoded splash image, recycled in onDestroy.
   */
  private Bitmap mBitmap = null;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.guide);

    // 第三方平台的初始化 start
    ShareSDK.initSDK(getApplicationContext());
    PushInit.XGPushInit(getApplicationContext());
    PushInit.setInitPushTag(getApplicationContext());

    // 第三方平台的初始化end
    mAdImage = (ImageView) findViewById(R.id.iv_ad);
    mShowTimeImage = (ImageSwitcher) findViewById(R.id.iv_showtime);
    // The ImageSwitcher needs a factory to create its child views before the countdown can call
    // setImageResource on it.
    mShowTimeImage.setFactory(new ViewSwitcher.ViewFactory() {
      
      @Override
      public View makeView() {
        return new ImageView(GuideActivity.this);
      }
    });
    mLDownloadApp = (LinearLayout) findViewById(R.id.ll_downloadapp);
    mCBDownloadApp = (CheckBox) findViewById(R.id.cb_downloadapp);
    mCBDownloadApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The choice is stored per ad only on Wi-Fi and only when the ad has a redirect url; the
        // key joins id and url, e.g. id 12 with url u gives "12_u", so a new url for the same ad
        // starts again from the default that initAdView reads.
        if (Utility.isWifi(GuideActivity.this) && null != mCurrentAd &&
            !TextUtils.isEmpty(mCurrentAd.getCustom().getRedirect_url())) {
          boolean checked = isChecked;
          String adKey = mCurrentAd.getId() + "_" + mCurrentAd.getCustom().getRedirect_url();
          SharedPreferenceManager.write(getBaseContext(), "sp_name_guide_ad_checkstatus", adKey,
              checked);
        }
      }
    });

    mIVLoadAd = (ImageView) findViewById(R.id.iv_loadad);
    mIVLoadAd.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Only the first click counts: both click targets are disabled and MSG_AD_TIMEOUT is sent
        // at once, so the countdown ends early and mAdClicked then tells startMainActivity to
        // follow the ad.
        if (!mAdClicked) {
          mAdClicked = true;
          mAdImage.setClickable(false);
          mIVLoadAd.setClickable(false);
          mHandler.sendMessage(mHandler.obtainMessage(MSG_AD_TIMEOUT));
        }
      }
    });

    mGuidePager = (ViewPager) findViewById(R.id.guide_guide);

    // Created on the UI thread, so every message runs there; all of them are ignored after a back
    // press.
    mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        L.d("Receive message: " + msg.what + ", in GuideActivity");
        if (mIsFinishing) {
          return;
        }
        switch (msg.what) {
          case MSG_GUIDE_TIMEOUT:
            // With an ad, child 1 of the flipper is shown and the countdown starts; without one,
            // the screen ends right away.
            if (mShowAd) {
              mFlipper.setDisplayedChild(1);
              mHandler.sendMessage(mHandler.obtainMessage(MSG_SWITCH_SHOWTIME));
            } else {
              finishAD();
            }
            break;

          case MSG_AD_TIMEOUT: {
            finishAD();
            break;
          }
          case MSG_SWITCH_SHOWTIME:
            // Each tick shows the digit for the remaining seconds and re-posts itself one second
            // later; e.g. ad_duration "3" shows 3, 2 and 1, and the fourth tick sends
            // MSG_AD_TIMEOUT.
            if (mAdTime > 0) {
              mShowTimeImage.setImageResource(getShowTimeRes(mAdTime));
              mAdTime--;
              mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SWITCH_SHOWTIME), 1000);
            } else {
              mHandler.sendMessage(mHandler.obtainMessage(MSG_AD_TIMEOUT));
            }
            break;
          case MSG_LOAD_AD:
            // loadAdProperty must run first, because loadAdImage reads the mShowAd value it sets.
            loadAdProperty();
            loadAdImage();
            break;
          default:
            break;
        }
      }
    };

    mFlipper = (ViewFlipper) findViewById(R.id.flipper);
    mFlipper.setInAnimation(getBaseContext(), R.anim.fade_in);
    mFlipper.setOutAnimation(getBaseContext(), R.anim.fade_out);
    // Children are switched only by the guide timeout, not by automatic flipping.
    mFlipper.setAutoStart(false);

    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_LOAD_AD), 100);
    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GUIDE_TIMEOUT), SHOW_GUIDE_TIME);

    //移除拍照截图的粘性广播
    removeStickyBroadcast(new Intent("actionShootDiloag"));
    
    //获取系统参数
    updateSystemInfo();
    initAdInfo();
  }
  /**
   * 初始化广告平台数据
   */
  private void initAdInfo(){
    // Requests ad platform data while bypassing the cache; the result is handled inside
    // AdvertisingManager2.
    AdvertisingManager2.requestAdInfo(getApplicationContext(), RequestManager.CACHE_TYPE_NOCACHE);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Restores the position that onSaveInstanceState stored under "Guide_Index".
    if (savedInstanceState != null) {
      mCurrentIndex = savedInstanceState.getInt("Guide_Index");
      mGuidePager.setCurrentItem(mCurrentIndex, false);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    CYAgent.onResume(this);
    EventReporter2.onPageStart(getApplicationContext(), "启动页", null);
  }

  @Override
  protected void onPause() {
    super.onPause();
    CYAgent.onPause(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putInt("Guide_Index", mCurrentIndex);

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onBackPressed() {
    // Back skips the rest of the splash: pending handler messages are now ignored, both timeouts
    // are dropped, and the main screen opens, which may still queue a checked download or follow
    // an earlier click.
    mIsFinishing = true;
    mHandler.removeMessages(MSG_AD_TIMEOUT);
    mHandler.removeMessages(MSG_GUIDE_TIMEOUT);
    startMainActivity();
  }

  @Override
  protected void onDestroy() {
    // All four message kinds are removed so none fires after destruction; the requests that follow
    // refresh data for the next launch.
    mHandler.removeMessages(MSG_AD_TIMEOUT);
    mHandler.removeMessages(MSG_SWITCH_SHOWTIME);
    mHandler.removeMessages(MSG_GUIDE_TIMEOUT);
    mHandler.removeMessages(MSG_LOAD_AD);
    updateSplashData();
    getLastestFeedbackReply();
    //统计闪屏广告展现次数
    if (mShowAd && !TextUtils.isEmpty(mAdName)) {
      String adValue;
      if(mAdClicked){
        adValue = "点击广告";
      }else{
        adValue = "未点击广告";
      }
      StatisticalDataUtil.setTalkingData("广告页展现", "开机闪屏广告", mAdName, adValue);
    }
    if(mBitmap!=null && !mBitmap.isRecycled()){
      mBitmap.recycle();
      mBitmap = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean canScrollBack() {
    // The launch screen cannot be swiped back.
    return false;
  }

  @Override
  public boolean canScrollForward() {
    // A forward swipe is allowed only on the second guide page, and it leads to onScrollForward.
    return mGuidePager != null && mGuidePager.getCurrentItem() == 1;
  }

  @Override
  public void onScrollForward() {
    startMainActivity();
  }

  /**
   * 获取系统所有信息.
   */
  private void updateSystemInfo() {

    // An empty JSON object is sent as the request body; only a 200 response is stored by
    // keepSPData.
    JSONObject json = new JSONObject();
    RequestManager requestManager =
        RequestManager.getInstance(getApplicationContext());
    requestManager.requestData(DataManagerImpl.REQ_TYPE_SYS_SYSPROPERTY, json.toString(),
        new RequestManager.DataLoadListener() {
          @Override
          public void onCacheLoaded(String jsonStr) {

          }

          @Override
          public void onFailure(Throwable error, String content) {
            L.d("In GuideActivity, update system info fail, error：  " + error + ", content:"
                + content);
          }

          @Override
          public void onSuccess(int statusCode, String content) {
            L.d("In GuideActivity, update system info success, statusCode：  " + statusCode
                + ", content:" + content);
            if (statusCode == 200) {
              keepSPData(content);
            }
          }
        }, RequestManager.CACHE_TYPE_NOCACHE);
  }
  
  private void getLastestFeedbackReply() {
    // Replies are requested only when a last feedback message id was stored; -1 is the read
    // default meaning none is stored.
    long lastMessageId = SharedPreferenceManager.read(GuideActivity.this, "sp_name_default", "feedback_last_messageid", -1L);
    if(lastMessageId!=-1) {
      RequestManager.Request request = RequestBuilder.getFeedbackReplyRequest(lastMessageId);
      RequestManager requestManager = RequestManager.getInstance(getApplicationContext());
      requestManager.requestData(request, new RequestManager.DataLoadListener() {
        @Override
        public void onSuccess(int statusCode, String content) {
          onGetReplySucc(content);
        }
        
        @Override
        public void onFailure(Throwable error, String errMsg) {
        }

        @Override
        public void onCacheLoaded(String content) {
          
        }
      }, RequestManager.CACHE_TYPE_NOCACHE);
    }else {
      L.i("GuideActivity", "Get Reply: No Need [" + lastMessageId +"]");
    }
    
  }
  
  private void onGetReplySucc(String content) {
    // Any non-empty parsed reply list writes 3 to the hasNewReply preference and broadcasts
    // action_feedback_newreply; an empty body or an empty list changes nothing.
    if(!TextUtils.isEmpty(content)) {
      ArrayList<FeedbackMessage> list = FeedbackListParser.parseReplyToFeedbackMessageList(content);
      if(list!=null && list.size() > 0) {
        SharedPreferenceManager.write(GuideActivity.this, "sp_name_default", "pref_key_feedback_hasNewReply", 3);
        Intent intent = new Intent("action_feedback_newreply");
        sendBroadcast(intent);
      } 
    }
  }

  private void loadAdProperty() {
    // Loads the stored switches; the ad is enabled only when the network check passes and SC_kaiji
    // is on.
    SystemProperty.init(GuideActivity.this);
    if (netWorkDetection()) {
      // 此处需要判断开机闪屏开关是否打开
      mShowAd = SystemProperty.SC_kaiji;
    }
  }

  private boolean netWorkDetection() {
    int netType;
    // Also sets mShowAd directly: net type 4 disables the ad, so loadAdProperty then leaves it
    // false.
    netType = HttpUtil.getNetType(mContext);
    mShowAd = netType != 4;
    return mShowAd;
  }



  private void keepSPData(String content) {
    // Applies the fresh properties in memory and stores the raw JSON under a fixed key so later
    // launches can start from it.
    SystemProperty.init(content);
    SharedPreferenceManager.write(GuideActivity.this,
        "com_zenlanor_system_property_switch",
        "system_property", content);

  }


  // ////////////////////////闪屏广告//////////////////////////////////
  /**
   * 显示闪屏广告.
   */
  private void loadAdImage() {
    // The whole ad path is skipped when mShowAd is false; mCurrentAd then stays null.
    if (mShowAd) {
      // This manifest is the JSON that updateSplashData saved on an earlier run.
      File adManifest = new File(StorageUtil.getFileDir() + "/AD2/admanifest");
      GoodYe currentSplash = null;
      StringBuffer adManifestsb = new StringBuffer();
      //遍历本地缓存的广告数据，并识别可用的开机闪屏广告保存到List中
      if (adManifest.exists()) {
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
          fileReader = new FileReader(adManifest);
          reader = new BufferedReader(fileReader);
          // Lines are joined without separators into a single JSON string.
          String tmpStr = reader.readLine();
          while (tmpStr != null) {
            adManifestsb.append(tmpStr);
            tmpStr = reader.readLine();
          }
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          try {
            if (fileReader != null) {
              fileReader.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
          try {
            if (reader != null) {
              reader.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        List<GoodYe> existSplashes = new ArrayList<GoodYe>();
        List<GoodYeParent> splashList = AdvertisingParser.parserGoodYeAd(adManifestsb.toString());
        if(splashList!=null){
          for(GoodYeParent parent : splashList){
            GoodYe goodYe = parent.getGoodYe();
            //筛选出小口分组中开机闪屏和确定目标地址的闪屏广告数据
            if(goodYe!=null && Splash.getImageFile(goodYe).exists() && "home_full_AD_0009".equals(goodYe.getAdPositionName()) 
                && !TextUtils.isEmpty(goodYe.getCustom().getAd_url())){
              existSplashes.add(goodYe);
            }
          }
        }
        //如果有可用的开机闪屏广告，则获取他在列表的下一个广告数据
        if (existSplashes.size() > 0) {
          // Rotation: the ad after the one whose ad_url matches the stored last splash is picked,
          // wrapping to the first; e.g. with A, B, C and last B, C is shown, and with last C, A.
          // When nothing matches, the loop leaves the last entry chosen.
          GoodYe[] splashArray = existSplashes.toArray(new GoodYe[0]);
          SharedPreferences preference =
              PreferenceManager.getDefaultSharedPreferences(GuideActivity.this);
          String lastSplashStr = preference.getString(PREF_KEY_LASTSPLASH, null);
          if (!TextUtils.isEmpty(lastSplashStr)) {
            for (int i = 0; i < splashArray.length; i++) {
              currentSplash = splashArray[i];
              if (lastSplashStr.equals(currentSplash.getCustom().getAd_url())) {
                if (i == splashArray.length - 1) {
                  currentSplash = splashArray[0];
                } else {
                  currentSplash = splashArray[i + 1];
                }
                break;
              }
            }

          } else {
            currentSplash = splashArray[0];
          }
          // commit writes synchronously, so the choice is stored before the image is decoded.
          preference.edit()
              .putString(PREF_KEY_LASTSPLASH, String.valueOf(currentSplash.getCustom().getAd_url()))
              .commit();
        }
        // Downloads any images still missing for the cached manifest.
        if (!TextUtils.isEmpty(adManifestsb.toString())) {
          resolveAdManifest(adManifestsb.toString());
        }
        //清除过旧的广告异步加载数据
        StorageUtil.getInstance().clearSplashDir(splashList);
      }
      if (currentSplash != null && Splash.getImageFile(currentSplash) != null) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = MainApplication.screenHight;
        options.outWidth = MainApplication.screenWidth;
        options.inJustDecodeBounds = false;
        // The full image is decoded in RGB_565, two bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        mBitmap = BitmapFactory.decodeFile(Splash.getImageFile(currentSplash).getPath(),options);
        mCurrentAd = currentSplash;
        mAdImage.setImageBitmap(mBitmap);
        // An empty duration gives 0, so the countdown ends on its first tick; a non-numeric value
        // makes Integer.valueOf throw NumberFormatException.
        mAdTime = currentSplash.getCustom().getAd_duration().equals("") ? 0 :
            Integer.valueOf(currentSplash.getCustom().getAd_duration());
        mAdName = currentSplash.getCustom().getAd_title();
      } else {
        // With no usable ad, MSG_GUIDE_TIMEOUT ends the screen directly.
        mShowAd = false;
      }
      // Runs even without an ad, so the download, load and countdown views get hidden.
      initAdView();
    }
  }
  
  /**
   * Sets up the ad layer by redirect type: type 1 offers a download checkbox that
   * startMainActivity acts on, and other types make the image and load button clickable when a
   * redirect url exists.
   */
  private void initAdView(){
    if(mCurrentAd!=null && Splash.getImageFile(mCurrentAd)!=null){
      
      //默认立即跳转，则显示下载应用选项
      if(mCurrentAd.getCustom().getRedirect_type() == 1){
        
        if(!TextUtils.isEmpty(mCurrentAd.getCustom().getRedirect_url())){
          boolean checked;
          String adKey = mCurrentAd.getId() + "_" + mCurrentAd.getCustom().getRedirect_url();
          // The box defaults to checked for an ad never toggled before, but it is shown checked
          // only on Wi-Fi.
          checked = SharedPreferenceManager.read(getBaseContext(), "sp_name_guide_ad_checkstatus", adKey, true);
          
          if(checked && Utility.isWifi(this)){
            checked = true;
          }else{
            checked = false;
          }
          
          String packageName = mCurrentAd.getCustom().getBundle_identifer();
          List<String> packages = PhoneUtils.getPackageNameAndRemoveSystem(getBaseContext());
          // The download row is hidden when the ad's package is among the installed non-system
          // packages; mAdInstalled also stops startMainActivity from queuing the download.
          mAdInstalled = packages.contains(packageName);
          if(mCBDownloadApp!=null){
            mCBDownloadApp.setChecked(checked);
            mLDownloadApp.setVisibility(mAdInstalled ? View.GONE : View.VISIBLE);
          }
        }else{
          if(mCBDownloadApp!=null){
            mCBDownloadApp.setChecked(false);
            mLDownloadApp.setVisibility(View.GONE);
          }
        }
        
        if(mIVLoadAd!=null){
          mIVLoadAd.setVisibility(View.GONE);
        }
        // For type 1 the ad image itself takes no clicks; the checkbox is the only action.
        mAdImage.setClickable(false);
      }else{
        
        if(mIVLoadAd!=null){
          // The load button appears only when there is a redirect url to follow.
          mIVLoadAd.setVisibility(TextUtils.isEmpty(mCurrentAd.getCustom().getRedirect_url()) ?
              View.GONE : View.VISIBLE);
        }
        if(mAdImage!=null){
          mAdImage.setClickable(!TextUtils.isEmpty(mCurrentAd.getCustom().getRedirect_url()));
          mAdImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              if (!mAdClicked) {
                mAdClicked = true;
                mAdImage.setClickable(false);
                mIVLoadAd.setClickable(false);
                mHandler.sendMessage(mHandler.obtainMessage(MSG_AD_TIMEOUT));
              }
            }
          });          
        }

        if(mCBDownloadApp!=null){
          mCBDownloadApp.setChecked(false);
          mLDownloadApp.setVisibility(View.GONE);
        }
      }
      //启动页广告，展示记事
      if ("home_full_AD_0009".equals(mCurrentAd.getAdPositionName())) {
        GoodYeCustomInfo customInfo = mCurrentAd.getCustom();
        BIStatistics.setMoudleAD(mCurrentAd.getOriginalityId(), customInfo.getAd_title(),
            getString(R.string.event_ad_game_start_app), BIBaseStatistics.ADAction.display);
      }
      
    }else{
      // With no ad, the ad controls are hidden so only the plain first screen remains.
      mLDownloadApp.setVisibility(View.GONE);
      mIVLoadAd.setVisibility(View.GONE);
      mShowTimeImage.setVisibility(View.GONE);
    }
  }

  /**
   * 向服务器获取闪屏数据.
   */
  private void updateSplashData() {
    // Fetches the startup ad group network-first; the returned JSON is saved asynchronously as the
    // manifest that loadAdImage reads on the next launch, and its missing images are downloaded
    // now.
    AdvertisingManager2.requestAdGroup("Startup_Ad_Group", this, RequestManager.CACHE_TYPE_NETWORK_FIRST,
          new AdvertisingManager2.AdDataCallBack() {

            @Override
            public void setGoodYeJsonData(String json) {
              super.setGoodYeJsonData(json);
              File adManifest = new File(StorageUtil.getFileDir() + "/AD2/admanifest");
              StorageUtil.getInstance().saveFileAsync(adManifest, json, true);
              resolveAdManifest(json);
            }
          });
  }

  private void resolveAdManifest( String contents) {
    L.d("Resolve the admainfest: " + contents);
    // Check for each downloaded image: decodeFile returns null for a file it cannot decode, so
    // getHeight throws and the download is reported as failed by returning false.
    StorageUtil.FileDownloadListener adImageDownloadListener = new StorageUtil.FileDownloadListener() {
      @Override
      public boolean onEndCheck(File file) {
        // Decodes the file as a check. It returns false when the decode fails, after printing the
        // exception.
        try {
          Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
          bitmap.getHeight();
          bitmap.getWidth();
          bitmap.recycle();
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }
        return true;
      }
    };
    List<GoodYeParent> splashList = AdvertisingParser.parserGoodYeAd(contents);
    if (splashList != null) {
      for (GoodYeParent goodYeParent : splashList) {
        GoodYe goodYe = goodYeParent.getGoodYe();
        File splashfile = Splash.getImageFile(goodYe);
        // Only images not yet on disk are downloaded, to the path Splash.getImageFile gives for
        // each ad.
        if (!splashfile.exists()) {
          StorageUtil.getInstance().saveFileFromHttpAsync(goodYe.getCustom().getAd_url(),
              splashfile, adImageDownloadListener);
        }
      }
    }
  }

  /**
   * Maps 1 to 9 to the matching digit drawable; any other value, e.g. 12 or 0, falls back to
   * showtime1.
   */
  private int getShowTimeRes(int showtime) {
    int resId = R.drawable.showtime1;
    switch (showtime) {
      case 1:
        resId = R.drawable.showtime1;
        break;
      case 2:
        resId = R.drawable.showtime2;
        break;
      case 3:
        resId = R.drawable.showtime3;
        break;
      case 4:
        resId = R.drawable.showtime4;
        break;
      case 5:
        resId = R.drawable.showtime5;
        break;
      case 6:
        resId = R.drawable.showtime6;
        break;
      case 7:
        resId = R.drawable.showtime7;
        break;
      case 8:
        resId = R.drawable.showtime8;
        break;
      case 9:
        resId = R.drawable.showtime9;
        break;
      default:
        break;
    }

    return resId;
  }

  // /////////////////////////引导页/////////////////////////////////
  private class GuidePagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
      View pageContent = null;
      switch (position) {
        case GUIDE_IDX_0:
          ImageView guid1 = new ImageView(GuideActivity.this);
          guid1.setBackgroundColor(Color.parseColor("#ffffffff"));
          guid1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mGuidePager.setCurrentItem(1, true);
            }
          });
          pageContent = guid1;
          break;
        case GUIDE_IDX_1:
          ImageView guid2 = new ImageView(GuideActivity.this);
          guid2.setClickable(false);
          guid2.setBackgroundColor(Color.parseColor("#fff4f4f4"));
          guid2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              startMainActivity();
            }
          });
          pageContent = guid2;
          break;
        default:
          break;
      }
      // Records the position most recently instantiated, which onSaveInstanceState stores.
      mCurrentIndex = position;
      container.addView(pageContent, lp);

      return pageContent;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // The object returned by instantiateItem is the page view itself, so it can be removed
      // directly.
      container.removeView((View) object);
    }

  }

  /**
   * Ends the splash: with mFirstLaunch set, the flipper is hidden and the guide pager gets its
   * adapter; otherwise the main screen opens. It does nothing after a back press.
   */
  private void finishAD() {
    if (mIsFinishing) {
      return;
    }
    if (mFirstLaunch) {
      mGuidePager.setVisibility(View.VISIBLE);
      mFlipper.setVisibility(View.GONE);
      GuidePagerAdapter pageAdapter = new GuidePagerAdapter();
      mGuidePager.setAdapter(pageAdapter);
    } else {
      startMainActivity();
    }
  }
  
  /**
   * Acts on the current ad before opening MainActivityNew: a type-1 ad with the box checked and
   * the app not installed is queued for download, and otherwise after a click a non-apk url is
   * opened through PageCtrl instead of the main screen, while an apk url is queued for download.
   */
  private void startMainActivity() {
    if(mCurrentAd!=null){
      
      if(mCurrentAd.getCustom().getRedirect_type() == 1
          && mCBDownloadApp!=null && mCBDownloadApp.isChecked()
          && !mAdInstalled){
        //立即展现
        CyouSYFramework mFramework =
            (CyouSYFramework) ((SYFrameworkApplication) getApplicationContext()).getSYFramework();
        AppModel appModel = new AppModel();
        appModel.setGameName(mCurrentAd.getCustom().getApp_name());
        appModel.setPackageName(mCurrentAd.getCustom().getBundle_identifer());
        appModel.setPackageUrl(mCurrentAd.getCustom().getRedirect_url());
        // An empty app_size becomes 0; any other value is parsed as a long.
        appModel.setSize(mCurrentAd.getCustom().getApp_size().equals("") ? 0 : 
          Long.valueOf(mCurrentAd.getCustom().getApp_size()));
        appModel.setPic(mCurrentAd.getCustom().getApp_icon());
        appModel.setDownloadPostion("开机广告/全屏");
        // Both package name and url are needed to queue the download; if a download for the same
        // package already exists, a toast is shown instead of adding another.
        if (!ToolUtil.isEmptyString(appModel.getPackageName())
            && !ToolUtil.isEmptyString(appModel.getPackageUrl())) {
          AppModel downing =
              mFramework.getAppCacheManager().getDownloadByPackageName(appModel.getPackageName());
          if (downing != null) {
            Toast.makeText(this, "下载任务已存在", Toast.LENGTH_SHORT).show();
          } else {
            mFramework.handleAcceptDownloadTask(appModel);
          }
        } else {
          Toast.makeText(this, "内部参数错误", Toast.LENGTH_SHORT).show();
        }
        
        StatisticalDataUtil.setV2Data(mCurrentAd.getCustom().getAd_title(), String.valueOf(mCurrentAd
            .getId()), StatisticalDataUtil.ItemType.ADV, StatisticalDataUtil.OperatorType.VIEW, null, null, null, null, null);
      
      }else{
        
        // The redirect runs only when the user clicked the ad.
        if (mAdClicked) {
          
          //避免连续点击
          if (mIsAdClicked) {
            return;
          } else {
            mIsAdClicked = true;
          }

          String url = mCurrentAd.getCustom().getRedirect_url();
          if (!TextUtils.isEmpty(url)) {
            // A url not ending in .apk is handed to PageCtrl, and the return skips the
            // MainActivityNew launch below.
            if (!url.endsWith(".apk")) {
              if ("home_full_AD_0009".equals(mCurrentAd.getAdPositionName())) {
                mCurrentAd.getCustom();
              }
              mCurrentAd.setStatisticsId(getString(R.string.event_ad_game_start_app));
              PageCtrl.advertisingSkip(this, mCurrentAd);
              finish();
              return;
            } else {
              CyouSYFramework mFramework =
                  (CyouSYFramework) ((SYFrameworkApplication) getApplicationContext())
                      .getSYFramework();
              AppModel appModel = new AppModel();
              appModel.setGameName(mCurrentAd.getCustom().getApp_name());
              appModel.setPackageName(mCurrentAd.getCustom().getBundle_identifer());
              appModel.setPackageUrl(mCurrentAd.getCustom().getRedirect_url());
              appModel.setSize(mCurrentAd.getCustom().getApp_size().equals("") ? 0 : 
                Long.valueOf(mCurrentAd.getCustom().getApp_size()));
              appModel.setPic(mCurrentAd.getCustom().getApp_icon());
              appModel.setDownloadPostion("开机广告/全屏");
              mFramework.handleAcceptDownloadTask(appModel);
            }
          }
          
          StatisticalDataUtil.setV2Data(mCurrentAd.getCustom().getAd_title(), String.valueOf(mCurrentAd
              .getId()), StatisticalDataUtil.ItemType.ADV, StatisticalDataUtil.OperatorType.VIEW, null, null, null, null, null);
        
        }
      }

    }
    // Reached in every case except the non-apk redirect and a repeated click, including when there
    // is no ad.
    Intent intent = new Intent();
    intent.setClass(getApplicationContext(), MainActivityNew.class);
    startActivity(intent);
    // finish is called only if the activity is not already finishing.
    if (!isFinishing()) {
      finish();
    }
  }
  

}
