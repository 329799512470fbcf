/*
 * Asks a user arriving from a third-party login to bind a mobile number. The "has_account"
 * argument picks the path. Without an account, the captcha widget uses
 * ThirdBindMobileCaptchaPresenter for the platform, and binding calls newAccountBindMobile. With
 * an account, the captcha widget uses BindMobileCaptchaPresenter keyed by the token's uid, and
 * binding calls accountBindMobile. A second button, shown only when Passport allows skipping,
 * calls createAccount. Pressing back logs out the third-party auth.
 */
package com.evnolin.android.component.passport.page.mobile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.model.ThirdInfo;
import com.evnolin.android.component.passport.data.model.Token;
import com.evnolin.android.component.passport.page.BackPressListener;
import com.evnolin.android.component.passport.page.PassportFragment;
import com.evnolin.android.component.passport.page.common.module.captcha.BindMobileCaptchaPresenter;
import com.evnolin.android.component.passport.page.common.module.captcha.CaptchaInputView;
import com.evnolin.android.component.passport.page.common.module.captcha.ImageCaptchaSubPresenter;
import com.evnolin.android.component.passport.page.common.module.captcha.ThirdBindMobileCaptchaPresenter;
import com.evnolin.android.component.passport.page.common.module.mobile.MobileInputView;
import com.evnolin.android.component.passport.util.TokenFieldUtil;

public class ThirdBindMobileFragment
		extends PassportFragment<ThirdBindMobileContract.Presenter>
		implements ThirdBindMobileContract.View, BackPressListener {

	Button mBtnBind;
	Button mBtnNext;
	MobileInputView mMobileView;
	CaptchaInputView mCaptchaView;

	/**
	 * Set once in initView, with false when the argument is missing. It decides both the captcha
	 * presenter and which bind method the click calls, so the two always agree.
	 */
	boolean hasAccount;

	@Override
	public int getLayoutId() {
		return R.layout.passport_fragment_bind_third_mobile;
	}

	@Override
	public void initView() {
		getToolbarDelegate().setTitle(R.string.passport_title_bind_mobile);
		getToolbarDelegate().showNavigation(getActivity(), false, null);
		mBtnBind = getView().findViewById(R.id.bindMobile);
		mBtnNext = getView().findViewById(R.id.next);
		mMobileView = MobileInputView.newInstance(getView());
		Bundle arguments = getArguments();
		// thirdInfo is only dereferenced in the no-account branch.
		ThirdInfo thirdInfo = arguments.getParcelable("third_info");
		hasAccount = arguments.getBoolean("has_account", false);
		ImageCaptchaSubPresenter presenter;
		if (!hasAccount) {
			// 无账号
			presenter = new ThirdBindMobileCaptchaPresenter(
					this,
					PassportDataManager.getInstance().getPassportService(),
					thirdInfo.platform
			);
		}
		else {
			// 有账号
			Token token = arguments.getParcelable("token");
			// In the account branch, the uid is taken from the "token" parcelable, not from
			// ThirdInfo.
			String uid = TokenFieldUtil.uid(token);
			presenter = new BindMobileCaptchaPresenter(
					this,
					PassportDataManager.getInstance().getPassportService(),
					uid
			);
		}
		// The widget is constructed with the chosen presenter, then bound to the page view by
		// initView.
		mCaptchaView = new CaptchaInputView(presenter);
		mCaptchaView.initView(getView());

		// The second button only appears when Passport reports that binding may be skipped.
		if (Passport.getInstance().isSkipBindMobile()) {
			mBtnNext.setVisibility(View.VISIBLE);
		} else {
			mBtnNext.setVisibility(View.GONE);
		}

		// Only the label differs: "下次再说" ("maybe later") with an account, "创建新账号" ("create new
		// account") without one. The click handler calls createAccount either way.
		if (hasAccount) {
			mBtnNext.setText("下次再说");
		} else {
			mBtnNext.setText("创建新账号");
		}
	}

	@Override
	public void registerEvent() {
		mBtnBind.setOnClickListener(v -> {
			try {
				String mobile = mMobileView.getMobileValue();
				String captcha = mCaptchaView.getCaptchaValue();
				// Same branch as in initView, so the request matches the captcha presenter that
				// sent the code.
				if (!hasAccount) {
					getPresenter().newAccountBindMobile(mobile, captcha);
				} else {
					getPresenter().accountBindMobile(mobile, captcha);
				}
			} catch (IllegalArgumentException e) {

			}
		});
		mBtnNext.setOnClickListener(v -> {
			try {
				// An IllegalArgumentException from createAccount is caught, and the click ends
				// quietly.
				getPresenter().createAccount();
			} catch (IllegalArgumentException e) {

			}
		});
	}

	@Override
	public void unregisterEvent() {
	}

	@Override
	public ThirdBindMobileContract.Presenter createPresenter() {
		return new ThirdBindMobilePresenter(
				this,
				PassportDataManager.getInstance().getPassportService()
		);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCaptchaView.onDetach();
	}

	@Override
	public void onBackPress() {
		// Leaving this screen with back drops the third-party auth through Passport, using the
		// host activity.
		Passport.getInstance().logoutAuth(getActivity());
	}

}
