/*
 * Swaps the bound number with two chained server calls. It first unbinds the current user's
 * mobile, using the old captcha and the new number. Only if that succeeds does it bind the new
 * number with the new captcha. On success it shows a toast, pops two screens and flags Passport to
 * refresh. An error from either call goes to ErrorHandler.
 */
package com.evnolin.android.component.passport.page.mobile;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.data.model.MobileMessage;
import com.evnolin.android.component.passport.data.model.User;
import com.evnolin.android.component.passport.util.ErrorHandler;

/**
 * 修改绑定手机号 - presenter
 */
class ModifyMobileStepTwoPresenter implements ModifyMobileStepTwoContract.Presenter {

	private ModifyMobileStepTwoContract.View mView;
	private PassportService mPassportService;
	private MobileMessage mMobileMessage;

	ModifyMobileStepTwoPresenter(ModifyMobileStepTwoContract.View view, PassportService passportService) {
		mView = view;
		mPassportService = passportService;
	}

	@Override
	public void start() {

	}

	@Override
	public void bindMobile(String newMobile, String newCaptcha, String oldCaptcha) {
		// uid, domain and the current mobile all come from the Passport user read at click time.
		User user = Passport.getInstance().getUser();
		// flatMap starts bindMobile only after unbindMobile emits. An unbind failure skips the
		// bind and reaches the error consumer.
		mPassportService
				.unbindMobile(user.getUid(), user.getDomain(), user.getMobile(), oldCaptcha, newMobile)
				.compose(SmartTransformer.applySchedulers())
				.flatMap(r -> mPassportService.bindMobile(user.getUid(), newMobile, user.getDomain(), newCaptcha)
						.compose(SmartTransformer.applySchedulers()))
				.as(mView.autoDispose())
				.subscribe(
						r -> {
							PassportToaster.get().showToast(mView.getActivity(), "手机号更换成功");
							// back is called twice, so this screen and the one before it are both
							// popped.
							mView.back();
							mView.back();
							Passport.getInstance().setNeedRefresh(true);
						},
						e -> ErrorHandler.onError(mView, e)
				);
	}

}
