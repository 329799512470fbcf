/*
 * Second screen for changing the bound mobile. It reads the old-number captcha from the arguments
 * and builds the mobile and captcha input widgets on the inflated view. The bind button then
 * passes the new mobile, the new captcha and the old captcha to the page presenter. initView must
 * run before registerEvent, because the click listener uses mBtnBind and both input widgets.
 * onDetach forwards the detach to the captcha widget after the fragment's own detach.
 */
package com.evnolin.android.component.passport.page.mobile;

import android.widget.Button;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.PassportFragment;
import com.evnolin.android.component.passport.page.common.module.captcha.BindMobileCaptchaPresenter;
import com.evnolin.android.component.passport.page.common.module.captcha.CaptchaInputView;
import com.evnolin.android.component.passport.page.common.module.mobile.MobileInputView;

public class ModifyMobileStepTwoFragment
		extends PassportFragment<ModifyMobileStepTwoContract.Presenter>
		implements ModifyMobileStepTwoContract.View {

	MobileInputView mMobileView;
	CaptchaInputView mCaptchaView;

	Button mBtnBind;
	private String oldMobileCaptcha;

	@Override
	public int getLayoutId() {
		return R.layout.passport_fragment_modify_mobile_step_two;
	}

	@Override
	public void initView() {
		// The old-number captcha arrives under the "captcha" key. It is kept as given and sent
		// unchanged with every bind attempt.
		oldMobileCaptcha = getArguments().getString("captcha");
		getToolbarDelegate().setTitle(R.string.passport_title_modify_bind_mobile);
		mBtnBind = getView().findViewById(R.id.bindMobile);
		mMobileView = MobileInputView.newInstance(getView());
		// The captcha widget gets its own BindMobileCaptchaPresenter tied to this fragment,
		// separate from the page presenter that createPresenter builds.
		mCaptchaView = CaptchaInputView.newInstance(
				new BindMobileCaptchaPresenter(
						this,
						PassportDataManager.getInstance().getPassportService()
				),
				getView()
		);
	}

	@Override
	public void registerEvent() {
		mBtnBind.setOnClickListener(v -> {
			// If reading either input or starting the bind throws IllegalArgumentException, the
			// click ends silently with no request.
			try {
				getPresenter().bindMobile(
						mMobileView.getMobileValue(),
						mCaptchaView.getCaptchaValue(),
						oldMobileCaptcha
				);
			} catch (IllegalArgumentException e) {

			}
		});
	}

	@Override
	public void unregisterEvent() {
	}

	@Override
	public ModifyMobileStepTwoContract.Presenter createPresenter() {
		return new ModifyMobileStepTwoPresenter(
				this,
				PassportDataManager.getInstance().getPassportService()
		);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCaptchaView.onDetach();
	}

}
