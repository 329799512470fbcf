/*
 * Binds a phone number for the locally stored user and then closes the flow. bindMobile chains
 * several steps: read the local token, take its uid, fetch the user, store that user in Passport,
 * then call bind with uid, mobile, domain and captcha. Success marks the stored user as bound,
 * flags a refresh, fires any bind callback and calls finish. Failure shows the error message.
 * finish behaves differently depending on whether binding follows a login.
 */
package com.evnolin.android.component.passport.page.mobile;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.widget.Toast;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.TokenManager;
import com.evnolin.android.component.passport.data.PassportService;
import com.evnolin.android.component.passport.data.model.MobileMessage;
import com.evnolin.android.component.passport.data.model.User;
import com.evnolin.android.component.passport.logger.PassportLogger;
import com.evnolin.android.component.passport.util.TokenFieldUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

class BindMobilePresenter implements BindMobileContract.Presenter {
    private BindMobileContract.View mView;
    private PassportService mService;

    private MobileMessage mMobileMessage;
    private String mSessionId;

    BindMobilePresenter(BindMobileContract.View view, PassportService service) {
        mView = view;
        mService = service;
    }

    @Override
    public void start() {

    }

    @Override
    public void bindMobile(String mobile, String captcha) {
        // mView is cast to LifecycleOwner below, so the view must be one or the cast throws. The
        // chain is subscribed on the io scheduler, and its results are observed on the main
        // thread.
        TokenManager.getInstance()
                .getLocalToken()
                .subscribeOn(Schedulers.io())
                .map(TokenFieldUtil::uid)
                .flatMap(userId -> mService.getUserInfo(userId))
                .doOnNext(user -> Passport.getInstance().setUser(user))//这里主要注入一个notNull的user
                .flatMap(user -> mService.bindMobile(user.getUid(), mobile, user.getDomain(), captcha))
                .observeOn(AndroidSchedulers.mainThread())
                // 页面销毁时才取消，暂停时绑定请求继续
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) mView, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                    // Runs on the main thread because of observeOn, so touching the activity and
                    // showing a Toast are allowed here.
                    Toast.makeText(mView.getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                    //拿到最新的user
                    User user = Passport.getInstance().getUser();
                    // The user read back is the one stored by doOnNext. Only the in-memory copy is
                    // marked as bound.
                    if (user != null) {
                        //记录user已经绑定手机
                        user.setIsBindMobile(1);
                    }
                    // Sets the refresh flag on Passport after a successful bind.
                    Passport.getInstance().setNeedRefresh(true);
                    // The callback is optional; the flow finishes whether or not one is set.
                    if (Passport.getInstance().getBindMobileCallback() != null) {
                        Passport.getInstance().getBindMobileCallback().bindSuccess();
                    }
                    finish();
                }, e -> {
                    // Failures show the exception message, which Throwable allows to be null, and
                    // are logged as a warning. The page stays open.
                    Toast.makeText(mView.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    PassportLogger.get().w(e);
                });

    }

    @Override
    public void skipBindMobile() {
        // Skipping makes no network call. In post-login mode it still goes through onLoginSuccess,
        // just like a completed bind.
        finish();
    }

    private void finish() {
        // Post-login: onLoginSuccess runs synchronously first. The container's finish is then
        // called twice on the main thread, first at once and then after 100 ms, because
        // intervalRange(1, 2, 0, 100) emits the values 1 and 2: the first pops this page, the
        // second closes the activity. The activity is taken once before, as the popped page has
        // none by the second call.
        if (mView.isLoginBindMobile()) {
            Activity activity = mView.getActivity();
            Observable
                    .intervalRange(1, 2, 0, 100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(i -> {
                        mView.getContainer().getManager().finish(activity);
                    });
            Passport.getInstance().onLoginSuccess();
        } else {
            // In plain mode the container finishes once, using the current activity.
            mView.getContainer().getManager().finish(mView.getActivity());
        }
    }
}
