/*
 * Shows an editable preview for sharing an item to Sina Weibo, Tencent Weibo or QZone, then hands
 * the finished post to SharePopWindow. Intent extras are read into fields before the layout is
 * set. initData uses those fields to pick the platform title and nickname, load the thumbnail and
 * build a fixed footer text, and a TextWatcher keeps a 140-unit length count in step with the
 * input. Tapping send first prepares a local image file, on the UI thread or a worker thread. It
 * then posts HANDLER_PIC_SUCCESS, whose handler composes the final text, calls the platform sender
 * and finishes the activity.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.telnovel.game.util.BitmapHelper;
import com.telnovel.game.util.StorageUtil;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.Utility;
import com.telnovel.game.view.GeneralDialog;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.SharePopWindow;
import com.tendcloud.tenddata.TCAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import net.tsz.afinal.utils.Utils;

public class WeiboShareActivity extends BaseActivity implements View.OnClickListener,GeneralDialog.GeneralDialogCallBack{
    
	/**
	 * Intent extra keys and their expected values: WEIBO_CATEGORY carries one of the three
	 * platform values just above, and CATEGORY carries one of the *_FLAG values, which selects the
	 * default text template.
	 */
	public static String SINA_WEIBO="SINAWEIBO";
	public static String TENCENT_WEIBO="TENCENTWEIBO";
	public static String QZONE="QZONE";
	public static String SHARE_TITLE="SHARE_TITLE";
	public static String SHARE_CONTEXT="SHARE_CONTEXT";
	public static String SHARE_CONTEXT_ADDRESS="SHARE_CONTEXT_ADDRESS";
	public static String SHARE_PIC_PATH="SHARE_PIC_PATH";
	public static String SHARE_VIDEO_FLAG = "SHARE_VIDEO_FLAG";
	public static String CATEGORY="CATEGORY";
	public static String WEIBO_CATEGORY="WEIBOCATEGORY";
	public static String NEWS_FLAG = "NEWS_FLAG";
	public static String VIDEO_FLAG = "VIDEO_FLAG";
	public static String GIFT_FLAG = "GIFT_FLAG";
	public static String MOBILE_GAME_FLAG = "MOBILE_GAME_FLAG";
	public static String JIONG_FLAG = "JIONG_FLAG";
	public static String MY_REPORT_FLAG = "MY_REPORT_FLAG";
	/**
	 * Appended to the footer of every default text built in initData.
	 */
	public static String URL ="http://a.examplegames.example";
	public static String STATISTICAL_SERVICEID = "STATISTICAL_SERVICEID";
	public static String STATISTICAL_GAMECODE = "STATISTICAL_GAMECODE";
	public static String STATISTICAL_GAMEPLATFORM = "STATISTICAL_GAMEPLATFORM";

	private Button sendWeiboBtn ;
	private ImageLoadView thumbnailImageIV;
	private EditText editText;
	private TextView titleTV,usernameTV,limitTextTV,insideTextTV;
	/**
	 * Length in weighted units (see getTextNumberCount) of the initial input plus the decoded
	 * default text.
	 */
	private int textCount;
	private ImageView imageIconIV;
	private RelativeLayout image_rl;
	private String weibo, share_title, share_context, share_context_address, category, share_pic_path;
	private boolean share_video_flag;
	private String serviceid;
    private String nickName = "";
    /**
     * Fixed text that follows the user's own words; it counts toward the limit but is not part of
     * the editable field.
     */
    private String defaultText = "";

    @Override
	void setContentView() {
		// Reads the extras before inflating the layout, so the fields that initData reads are
		// already filled.
		getShareContent(getIntent());
		setContentView(R.layout.weibo_share_layout);
	}

	@Override
	void initViews() {
		titleTV = (TextView) findViewById(R.id.title);
		usernameTV = (TextView) findViewById(R.id.username);
		limitTextTV = (TextView)findViewById(R.id.limit_text_length);
		insideTextTV = (TextView)findViewById(R.id.inside_text);
		editText = (EditText) findViewById(R.id.weibo_public_et);
		sendWeiboBtn = (Button) findViewById(R.id.right_button);
		thumbnailImageIV = (ImageLoadView) findViewById(R.id.thumbnail_image);
		imageIconIV = (ImageView) findViewById(R.id.image_icon);
		image_rl = (RelativeLayout) findViewById(R.id.image_rl);
		// The send button's id is right_button, which onClick routes to handlerWeiboSharePic.
		sendWeiboBtn.setBackgroundResource(R.drawable.btn_send);
	}

	private void getShareContent(Intent intent){
		category = intent.getStringExtra(CATEGORY);
		weibo=intent.getStringExtra(WEIBO_CATEGORY);
		serviceid=intent.getStringExtra(STATISTICAL_SERVICEID);
		share_title= intent.getStringExtra(SHARE_TITLE);
		share_context= intent.getStringExtra(SHARE_CONTEXT);
		share_pic_path = intent.getStringExtra(SHARE_PIC_PATH);
		share_context_address=intent.getStringExtra(SHARE_CONTEXT_ADDRESS);
		share_video_flag = intent.getBooleanExtra(SHARE_VIDEO_FLAG, false);
	}

	/**
	 * Shows the image container only when a picture path exists, and shows the play icon only when
	 * the video flag was passed; returns that flag.
	 */
	private boolean isVideo(){
		boolean flag = false;
		if(!TextUtils.isEmpty(share_pic_path)){
			image_rl.setVisibility(View.VISIBLE);
		}else{
			image_rl.setVisibility(View.GONE);
		}
		if(share_video_flag){
			flag = true;
			imageIconIV.setVisibility(View.VISIBLE);
		}else{
			imageIconIV.setVisibility(View.GONE);
		}
		return flag;
	}

	@Override
	void initData() {
		ShareSDK.initSDK(this);
		if(weibo != null&&SINA_WEIBO.equals(weibo)){
			titleTV.setText("新浪微博");
			nickName=getUserName(SinaWeibo.NAME);
		}else if(weibo != null&&TENCENT_WEIBO.equals(weibo)){
			titleTV.setText("腾讯微博");
			nickName=getUserName(TencentWeibo.NAME);
		}else if(weibo != null&&QZONE.equals(weibo)){
			titleTV.setText("QQ空间");
			nickName=getUserName(QZone.NAME);
		}
		// Icon visibility is only adjusted when a category was supplied; otherwise the layout
		// defaults stay.
		if (!TextUtils.isEmpty(category)) {
			isVideo();
		}

		if(!TextUtils.isEmpty(share_pic_path)){
			// Remote images load asynchronously at 150x100 with a gray placeholder; local paths
			// are decoded here with downsampling.
			if (share_pic_path.contains("http://")) {
				thumbnailImageIV.setDefBitmapResID(R.drawable.def_gray_normal);
				thumbnailImageIV.setTargetWH(150, 100);
				thumbnailImageIV.loadImage(share_pic_path);
			}else{
				Bitmap bitmap = getSafeBitmap(share_pic_path);
				thumbnailImageIV.setImageBitmap(bitmap);
			}
		}else{
			thumbnailImageIV.setVisibility(View.GONE);
		}

		// Titles weighing 30 or more units are cut to their first 30 characters plus "......"; for
		// example, a 40-character Chinese title keeps 30 characters, while a 50-letter ASCII title
		// weighs 25 and is shown whole.
		insideTextTV.setText(getTextNumberCount(share_title)<30?share_title:share_title.substring(0, 30)+"......");
		if(!TextUtils.isEmpty(share_context_address)){
			share_context_address = share_context_address+"&vid=173_android";
		}
		
		if(!TextUtils.isEmpty(share_title)){
			// From here on share_title is the displayed, possibly shortened title, and that is
			// what the templates and the senders receive.
			share_title=insideTextTV.getText().toString();
		}
		
		if(NEWS_FLAG.equals(category)){
			defaultText = "【"+share_title+"】"+share_context_address;
		}else if(VIDEO_FLAG.equals(category)){
			defaultText = "分享ExampleGames游戏视频：【"+share_title+"】"+share_context_address;
		}else if(GIFT_FLAG.equals(category)){
			defaultText = "我在ExampleGames手机客户端上领取了"+share_title+" "+share_context_address+"，数量有限，先到先得！";
		}else if(MOBILE_GAME_FLAG.equals(category)){
			defaultText = "我下载了《"+share_title+"》，这个游戏非常好玩，推荐你来也试试，下载地址："+share_context_address;
		}else if(JIONG_FLAG.equals(category)){
			defaultText = "我分享了有趣的囧图【"+share_title+"】"+share_context_address;
		}else if(MY_REPORT_FLAG.equals(category)){
			defaultText ="我做了游戏诊断报告，分析出了我的游戏属性 "+share_context_address + " 你也来一份吧！ ";
		}
		
		// An unknown or missing category leaves defaultText empty, so only this footer remains.
		defaultText = defaultText + "（分享自@ExampleGames游戏网 #最好用的手机游戏客户端# 下载"+URL+"）";
		// Counts the decoded form so percent-escapes in the address weigh as the characters they
		// stand for.
		textCount = (int) Math.round(getTextNumberCount(editText.getText().toString()+safeDecode(defaultText)));
		limitTextTV.setText("您还可以输入"+(140-textCount)+"个字");

		usernameTV.setText(nickName);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String textContent = editText.getText().toString()+safeDecode(defaultText);
				double len = getTextNumberCount(textContent);
				// Sending is allowed only for a weighted length of 1 to 140; past the limit the
				// counter turns red and shows a negative remainder, for example 150 units gives
				// "-10个字".
				if(len>0&&len<=140){
					limitTextTV.setTextColor(Color.GRAY);
					if(!sendWeiboBtn.isEnabled()){
						sendWeiboBtn.setEnabled(true);
					}
					limitTextTV.setText("您还可以输入"+(140-Math.round(len))+"个字");
				}else{
					limitTextTV.setTextColor(Color.RED);
					if(sendWeiboBtn.isEnabled()){
						sendWeiboBtn.setEnabled(false);
					}
					limitTextTV.setText((140-Math.round(len))+"个字");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Decodes the file once at full size to read its dimensions, works out a sample size that fits
	 * the screen, then decodes again at that sample size. Returns null when verification fails or
	 * decoding throws, including OutOfMemoryError.
	 */
	private Bitmap getSafeBitmap(String path) {
		boolean status = BitmapHelper.verifyBitmap(path);
		if (status) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeFile(path, options);
				int sampleSize = BitmapHelper.getSampleSizeAutoFitToScreen(MainApplication.screenWidth,MainApplication.screenHight, bitmap.getWidth(), bitmap.getHeight());
				if (!bitmap.isRecycled())
					bitmap.recycle();
				 TestUtils.logI("screenWidthAndHight：" +
				 MainApplication.screenWidth + "*" +
				 MainApplication.screenHight + "BitmapWidthAndHight：" +
				 bitmap.getWidth() + "*" + bitmap.getHeight());

				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
				 TestUtils.logI("sampleSize：" + sampleSize);
				Bitmap sampleBitmap = Utility.UploadImageUtils.safeDecodeBimtapFile(path, options);
				return sampleBitmap;
			} catch (OutOfMemoryError  e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * URLDecoder throws IllegalArgumentException on malformed escapes such as a lone "%"; the text
	 * is then returned unchanged. Valid input decodes, so "a%20b" becomes "a b" and "+" becomes a
	 * space.
	 */
	private String safeDecode(String text){
		try {
			return URLDecoder.decode(text);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	// ASCII characters count as half a character, everything else as one
	private double getTextNumberCount(String textContent){
		double len=0;
		for(int i=0; i<textContent.length();i++){
			int temp=textContent.charAt(i);
			  if (temp > 0 && temp < 127) {
			     len +=0.5;
			  } else {
			     len++;
			  }
		}
		return Math.round(len);
	}
	private String getUserName(String weiboName){
		Platform name = ShareSDK.getPlatform(this,weiboName);
		// The nickname comes from the platform's stored account data kept by ShareSDK.
		return name.getDb().get("nickname");
	}
	
	private void shareText(){
		// The final post is the user's input, "//", then the undecoded default text.
		share_context = editText.getText().toString()+"//"+defaultText;
		SharePopWindow.isShareWeibo = true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			onBackPressed();
			break;
		case R.id.right_button:
			handlerWeiboSharePic();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every path ends in HANDLER_PIC_SUCCESS, so the actual send always runs on the handler. Video
	 * shares upload a snapshot of the preview, remote pictures are first copied from the disk
	 * cache, and local or empty paths are passed on as they are.
	 */
	private void handlerWeiboSharePic(){
		if(!TextUtils.isEmpty(share_pic_path)){
			if (VIDEO_FLAG.equals(category)||share_video_flag) {
				// Posting to the view runs the snapshot after layout, so the drawing cache holds
				// the rendered thumbnail and icon.
				thumbnailImageIV.post(new Runnable() {
					@Override
					public void run() {
						image_rl.setDrawingCacheEnabled(true);
						Bitmap bitmap = Bitmap.createBitmap(image_rl.getDrawingCache());
						image_rl.setDrawingCacheEnabled(false);
						File tempFile = new File(Utils.getDiskCacheDir(WeiboShareActivity.this, "share"), "videoTemp");
						boolean result = copyFile(bitmap,tempFile);
						if (result) {
							share_pic_path = tempFile.getAbsolutePath();
							handler.sendEmptyMessage(HANDLER_PIC_SUCCESS);
						}else{
							// If the snapshot can't be saved, the original path is handled like a
							// non-video picture.
							handlerPic();
						}
					}
				});
			}else{
				handlerPic();
			}
		}else{
			handler.sendEmptyMessage(HANDLER_PIC_SUCCESS);
		}
	}
	
	private void handlerPic(){
		if (share_pic_path.contains("http://")) {
			handlePicUrl();
		}else{
			handler.sendEmptyMessage(HANDLER_PIC_SUCCESS);
		}
	}
	
	private static final int HANDLER_PIC_SUCCESS = 1;
	/**
	 * Created with the no-argument constructor on the thread that builds the activity, so messages
	 * sent from handlePicUrl's worker thread are processed on that thread's looper. Each platform
	 * branch composes the text, sends, finishes, and closes the share popup.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == HANDLER_PIC_SUCCESS){
				if(weibo != null&&SINA_WEIBO.equals(weibo)){
					shareText();
					SharePopWindow.sendSinaWeibo(WeiboShareActivity.this, null, share_title, share_context, share_context_address, share_pic_path, category,serviceid);
					WeiboShareActivity.this.finish();
					SharePopWindow.dismissPopWindow();
				}else if(weibo != null&&TENCENT_WEIBO.equals(weibo)){
					shareText();
					SharePopWindow.sendTencentWeibo(WeiboShareActivity.this, null,share_title, share_context, share_context_address, share_pic_path, category,serviceid);
					WeiboShareActivity.this.finish();
					SharePopWindow.dismissPopWindow();
				}else if(weibo != null&&QZONE.equals(weibo)){
					shareText();
					SharePopWindow.sendQzenWeibo(WeiboShareActivity.this, null,share_title, share_context, share_context_address, share_pic_path, category,serviceid);
					WeiboShareActivity.this.finish();
					SharePopWindow.dismissPopWindow();
				}
			}
		}
	};

	/**
	 * Returns true only when a non-null bitmap is written as a quality-100 JPEG; any existing file
	 * is deleted first so an earlier image is not reused, and an IOException yields false.
	 */
	private boolean copyFile(Bitmap bitmap,File tempFile) {
		boolean isCopy = false;
		if (bitmap != null) {
			File tempDir = tempFile.getParentFile();
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			if (tempFile.exists()) {
				tempFile.delete();
			}
			try {
				tempFile.createNewFile();
				FileOutputStream out = new FileOutputStream(tempFile);
				try {
					isCopy = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isCopy;
	}

	/**
	 * Fallback image: the bundled drawable is encoded as PNG and written through StorageUtil.
	 * Returns the newsTemp path in the share cache directory on success, or an empty string on
	 * failure.
	 */
	private String defaultHandlerPic(Context context){
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.def_channel);
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		InputStream is=new ByteArrayInputStream(baos.toByteArray());
		boolean fileState=StorageUtil.write2SDFromInput(context, is);
		String imageUrl = "";
		if (fileState) {
			imageUrl = Utils.getDiskCacheDir(context, "share") + "/newsTemp";
		}
		return imageUrl;
	}
	
	/**
	 * Runs on a worker thread because it reads the disk cache and writes files. A bitmap that is
	 * missing from the cache makes copyFile return false, which switches to the bundled fallback
	 * image.
	 */
	private void handlePicUrl(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String tempUrl = share_pic_path;
				if (!TextUtils.isEmpty(tempUrl) && tempUrl.contains("http://")) {
					Bitmap bitmap = MainApplication.fb.getBitmapFromDiskCache(tempUrl);
					File tempFile = new File(Utils.getDiskCacheDir(getApplicationContext(), "share"), "newsTemp");
					boolean result = copyFile(bitmap,tempFile);
					if (result) {
						share_pic_path = "" + tempFile.getAbsolutePath();
					}else{
						share_pic_path = defaultHandlerPic(WeiboShareActivity.this);
					}
					handler.sendEmptyMessage(HANDLER_PIC_SUCCESS);
				}
			}
		}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are reported in pairs to the analytics agent.
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	public void onBackPressed() {
		GeneralDialog dialog = new GeneralDialog(WeiboShareActivity.this,R.style.Transparent_Dialog, this);
		dialog.setShowText("是否放弃发布？");
		dialog.show();
	}

	@Override
	public void sureButton() {
		finish();
		SharePopWindow.dismissPopWindow();
	}
}
