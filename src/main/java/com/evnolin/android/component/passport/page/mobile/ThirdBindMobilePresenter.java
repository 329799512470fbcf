/*
 * Carries out the third-party bind screen's three actions and turns each success into a login.
 * newAccountBindMobile sends the mobile, the captcha and the ThirdInfo fields to
 * thirdBindToMobileAccount, which yields a Token. accountBindMobile binds the mobile to the uid in
 * the "token" argument and then logs in with that same token. createAccount calls thirdLogin while
 * a progress indicator is shown. All three end in onLoginSuccess. start must run first, because
 * newAccountBindMobile and createAccount read mThirdInfo, which only start sets.
 */
package com.evnolin.android.component.passport.page.mobile;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.evnolin.android.arch.base.page.SmartTransformer;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.TokenManager;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.data.model.MobileMessage;
import com.evnolin.android.component.passport.data.model.ThirdInfo;
import com.evnolin.android.component.passport.data.model.Token;
import com.evnolin.android.component.passport.util.ErrorHandler;
import com.evnolin.android.component.passport.util.TokenFieldUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 第三方登录绑定手机号 - presenter
 */
class ThirdBindMobilePresenter implements ThirdBindMobileContract.Presenter {

	private ThirdBindMobileContract.View mView;
	private PassportService mService;
	private MobileMessage mMobileMessage;
	private ThirdInfo mThirdInfo;
	private String mSessionId;

	ThirdBindMobilePresenter(ThirdBindMobileContract.View view, PassportService service) {
		mView = view;
		mService = service;
	}

	@Override
	public void start() {
		// Reads the same "third_info" key the fragment uses.
		mThirdInfo = mView.getArguments().getParcelable("third_info");
	}

	@Override
	public void newAccountBindMobile(String mobile, String captcha) {
		// mView must also be a LifecycleOwner, or the cast in the dispose scope throws
		// ClassCastException.
		mService.thirdBindToMobileAccount(
				mobile,
				captcha,
				mThirdInfo.platform,
				mThirdInfo.uid,
				mThirdInfo.unionId,
				mThirdInfo.accessToken,
				mThirdInfo.clientId
		)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				// 页面销毁时才取消，暂停时绑定请求继续
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) mView, Lifecycle.Event.ON_DESTROY)))
				.subscribe(
						this::onLoginSuccess,
						e -> ErrorHandler.onError(mView, e)
				);
	}

	@Override
	public void accountBindMobile(String mobile, String captcha) {
		Token token = mView.getArguments().getParcelable("token");
		String uid = TokenFieldUtil.uid(token);
		// The domain is a fixed string here, while the modify-mobile flow takes it from the user.
		// The bind result is discarded, and the argument token is what gets saved.
		mService.bindMobile(uid, mobile, "17173.com", captcha)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) mView, Lifecycle.Event.ON_DESTROY)))
				.subscribe(
						r -> onLoginSuccess(token),
						e -> ErrorHandler.onError(mView, e)
				);
	}

	@Override
	public void createAccount() {
		// third register
		mView.showProgress();
		// The returned Token goes straight to onLoginSuccess. Progress is dismissed on both the
		// success and the error path, so the indicator does not stay up.
		mService.thirdLogin(
				mThirdInfo.platform,
				mThirdInfo.clientId,
				mThirdInfo.uid,
				mThirdInfo.unionId,
				mThirdInfo.accessToken,
				mThirdInfo.nickname,
				1
		)
				.compose(SmartTransformer.applySchedulers())
				.as(mView.autoDispose())
				.subscribe(
						t -> {
							mView.dismissProgress();
							onLoginSuccess(t);
						},
						e -> { mView.dismissProgress(); ErrorHandler.onError(mView, e); }
				);
	}

	private void onLoginSuccess(Token token) {
		// subscribe() starts the save with no result or error handler, and the login callback runs
		// right after it.
		TokenManager.getInstance().saveToken(token).subscribe();
		Passport.getInstance().onLoginSuccess();
		// 直接结束整个页面
		if (mView.getContainer().getManager().getBackStackEntryCount() == 1) {
			// With a single back-stack entry, popping would leave an empty container, so the
			// activity is finished instead.
			mView.getActivity().finish();
		} else {
			// Otherwise two pops remove this screen and the one that opened it.
			mView.back();
			mView.back();
		}
	}

}
