/*
 * Shows one of three static text pages, chosen by an intent extra; the default page also shows the
 * app's version name. BaseActivity's onCreate runs initViews and then initData, so the title is
 * already filled when onResume reads it for the page-start event.
 */
package com.telnovel.game;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.telnovel.game.util.EventReporter2;
import com.zenlanor.statistics.CYAgent;

/**
 * 设置里的“关于我们”“商业合作”“免责声明”：extra ABOUT_ME_CATEGORY 为 ABOUT_ME、ABOUT_ME_BUSINESS、
 * ABOUT_ME_DISCLAIMER（没有或不认识时当作关于我们）。关于我们还显示版本号。
 */
public class AboutMeActivity extends BaseActivity {

	public static final String ABOUT_ME_CATEGORY = "ABOUT_ME_CATEGORY";
	public static final String ABOUT_ME = "ABOUT_ME";
	public static final String ABOUT_ME_BUSINESS = "ABOUT_ME_BUSINESS";
	public static final String ABOUT_ME_DISCLAIMER = "ABOUT_ME_DISCLAIMER";

	private String mCategory;

	@Override
	void setContentView() {
		setContentView(R.layout.activity_about_me);
	}

	@Override
	void initViews() {
		findViews(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	void initData() {
		mCategory = getIntent().getStringExtra(ABOUT_ME_CATEGORY);
		TextView title = (TextView) findViews(R.id.about_me_title);
		TextView content = (TextView) findViews(R.id.about_me_content);
		TextView version = (TextView) findViews(R.id.about_me_version);
		// equals is called on the constant, so a missing extra (null) falls through to the default
		// branch instead of throwing.
		if (ABOUT_ME_BUSINESS.equals(mCategory)) {
			title.setText(R.string.about_me_business_title);
			content.setText(R.string.about_me_business_content);
			version.setVisibility(View.GONE);
		} else if (ABOUT_ME_DISCLAIMER.equals(mCategory)) {
			title.setText(R.string.about_me_disclaimer_title);
			content.setText(R.string.about_me_disclaimer_content);
			version.setVisibility(View.GONE);
		} else {
			// Unknown or missing values are normalized here, so after initData mCategory holds one
			// of the three constants.
			mCategory = ABOUT_ME;
			title.setText(R.string.about_me_title);
			content.setText(R.string.about_me_content);
			version.setVisibility(View.VISIBLE);
			version.setText(getString(R.string.about_me_version, versionName()));
		}
	}

	private String versionName() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// A null versionName yields an empty string, so the formatted line shows the label
			// with nothing after it.
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		// The event name is the prefix plus the title on screen; for example, the business page
		// reports its business title string.
		EventReporter2.onPageStart(this, "设置/" + ((TextView) findViews(R.id.about_me_title)).getText(), null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
