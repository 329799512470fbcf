/*
 * Shows an advertisement as a title-less dialog whose layout is built in code: a close text, the
 * ad picture and the ad words, stacked vertically. The picture and the words share one click
 * handler, and the close text only dismisses. A click first dismisses the dialog and then opens
 * the ad's Android address, either as an APK download or in the app's web view. A null ad is
 * allowed: nothing loads, the words are empty and clicks just close the dialog.
 */
package com.telnovel.game.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.bean.Advertising;
import com.telnovel.game.logic.PageCtrl;

/**
 * 弹出式广告：广告图和文字，点击打开广告地址(.apk 地址下载应用，其余用网页打开)，关闭按钮关掉对话框。
 */
public class ADDialog extends Dialog implements View.OnClickListener {

	/**
	 * May be null; both the constructor and onClick check for that before reading fields.
	 */
	private final Advertising mAd;

	public ADDialog(Context context, Advertising ad) {
		super(context);
		mAd = ad;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A tap outside the dialog closes it the same way the close text does, and no ad is
		// opened.
		setCanceledOnTouchOutside(true);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Converts 10dp to pixels; at density 3.0 the padding is 30px on each side.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);

		TextView close = new TextView(context);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(close);

		ImageLoadView pic = new ImageLoadView(context);
		pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
		pic.setAdjustViewBounds(true);
		// The dialog itself handles the click, so a tap on the picture opens the ad.
		pic.setOnClickListener(this);
		layout.addView(pic, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The picture is loaded only when the ad has a non-empty URL; otherwise it stays blank but
		// still takes clicks.
		if (ad != null && !TextUtils.isEmpty(ad.picUrl)) {
			pic.loadImage(ad.picUrl);
		}

		TextView words = new TextView(context);
		words.setText(ad == null ? "" : ad.words);
		// The words open the ad just as the picture does.
		words.setOnClickListener(this);
		layout.addView(words);

		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		// Dismisses before navigating, so the dialog is gone even when the ad has no address.
		dismiss();
		if (mAd == null || TextUtils.isEmpty(mAd.urlAndroid)) {
			return;
		}
		String url = mAd.urlAndroid.trim();
		if (url.toLowerCase().endsWith(".apk")) {
			PageCtrl.startDownloadAPK(getContext(), url);
		} else {
			// Any other address opens in the web view under the "CATE_AD" category, with the ad
			// words passed along.
			PageCtrl.start2WebViewActivity(getContext(), url, "CATE_AD", mAd.words);
		}
	}
}
