/*
 * Drives a fetch-captcha button. A tap asks the CaptchaCallback to request a code, and
 * sendCaptchaSuccess then starts a countdown that disables the button, shows the seconds left and
 * re-enables it at the end. Each countdown event is first offered to an optional custom
 * FetchCaptchaButtonListener, and the built-in default runs when none is set or it returns false.
 * onDetach keeps the seconds left and a timestamp in the Passport singleton, and the next helper's
 * constructor reads them back, so a countdown survives the page being recreated.
 */
package com.evnolin.android.component.passport.util;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.logger.PassportLogger;
import com.evnolin.android.component.passport.page.common.module.captcha.FetchCaptchaListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CaptchaInputHelper implements FetchCaptchaListener {

    private EditText mEtCaptcha;
    private TextView mTvFetch;
    /**
     * Subscription of the countdown started last; onDetach disposes it to stop the timer.
     */
    private Disposable mDisposable;
    private CaptchaCallback mCaptchaCallback;
    private int mRefreshTime;
    /**
     * Written on RxJava's computation thread inside map and read on the main thread in onDetach,
     * hence volatile.
     */
    private volatile long mCurrentTimeLeft;
    private FetchCaptchaButtonListener mDefaultFetchListener;
    private FetchCaptchaButtonListener mFetchListener;

    /**
     * @param etCaptcha    验证码的输入框
     * @param tvFetch      获取验证码的按钮
     * @param refreshTime  验证码的重刷时间
     * @param listener     监听获取验证码接口的回调
     */
    public static CaptchaInputHelper newInstance(EditText etCaptcha, TextView tvFetch, int refreshTime, CaptchaCallback listener) {
        CaptchaInputHelper helper = new CaptchaInputHelper(etCaptcha, tvFetch, refreshTime, listener);
        return helper;
    }

    public CaptchaInputHelper(EditText etCaptcha, TextView tvFetch, int refreshTime, CaptchaCallback callback) {
        mEtCaptcha = etCaptcha;
        mTvFetch = tvFetch;
        mRefreshTime = refreshTime;
        mCaptchaCallback = callback;
        // The button starts in its enabled colour; a resumed countdown changes it in init.
        mTvFetch.setTextColor(mTvFetch.getResources().getColor(R.color.passport_fetch_captcha));
        mDefaultFetchListener = new FetchCaptchaButtonListener() {
            @Override
            public boolean onEnable(TextView tvFetch) {
                mTvFetch.setText("获取验证码");
                mTvFetch.setTextColor(mTvFetch.getResources().getColor(R.color.passport_fetch_captcha));
                mTvFetch.setEnabled(true);
                // Default handlers return false, but their result is never checked; only a custom
                // listener's return value matters.
                return false;
            }

            @Override
            public boolean onDisable(TextView tvFetch) {
                mTvFetch.setEnabled(false);
                mTvFetch.setTextColor(mTvFetch.getResources().getColor(R.color.passport_edit_text_hint));
                return false;
            }

            @Override
            public boolean onCountDown(TextView tvFetch, Long leftTime) {
                String string = mTvFetch.getContext().getResources().getString(R.string.passport_countdown_time, leftTime);
                mTvFetch.setText(string);
                return false;
            }

            @Override
            public boolean onError(TextView tvFetch, Throwable e) {
                // On a timer error the button is made usable again, so the user is not left with a
                // dead button.
                onEnable(tvFetch);
                PassportLogger.get().w(e);
                return false;
            }
        };
        init();
    }

    private void init() {
        //获取验证码按钮
        mTvFetch.setOnClickListener(v -> {
            if (mCaptchaCallback != null) {
                mCaptchaCallback.onFetchCaptcha();
            }
        });

        long timeLeft = Passport.getInstance().getCaptchaTimeLeft();
        long timestamp = Passport.getInstance().getTimestamp();
        //验证码计时功能
        long time = timeLeft - (System.currentTimeMillis() - timestamp) / 1000;
        if (time > 0) {
            showTime((int) time);
        }
    }

    /**
     * @param captchaTime 倒计时刷新按钮的时间
     */
    private void showTime(int captchaTime) {
        // interval runs on RxJava's computation scheduler and emits 0, 1, 2 and so on, with the
        // first tick immediately.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(captchaTime)
                .map(aLong -> {
                    // Ticks 0 to n-1 become n down to 1, so for 60 the button shows 60 down to 1,
                    // never 0.
                    mCurrentTimeLeft = captchaTime - aLong;
                    return mCurrentTimeLeft;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        if (mFetchListener != null) {
                            // A custom listener returning true replaces the default; returning
                            // false lets the default run as well.
                            if (!mFetchListener.onDisable(mTvFetch)) {
                                mDefaultFetchListener.onDisable(mTvFetch);
                            }
                        } else {
                            mDefaultFetchListener.onDisable(mTvFetch);
                        }
                    }

                    @SuppressLint("StringFormatMatches")
                    @Override
                    public void onNext(Long aLong) {
                        if (mFetchListener != null) {
                            if (!mFetchListener.onCountDown(mTvFetch, aLong)) {
                                mDefaultFetchListener.onCountDown(mTvFetch, aLong);
                            }
                        } else {
                            mDefaultFetchListener.onCountDown(mTvFetch, aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mFetchListener != null) {
                            if (!mFetchListener.onError(mTvFetch, e)) {
                                mDefaultFetchListener.onError(mTvFetch, e);
                            }
                        } else {
                            mDefaultFetchListener.onError(mTvFetch, e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mFetchListener != null) {
                            if (!mFetchListener.onEnable(mTvFetch)) {
                                mDefaultFetchListener.onEnable(mTvFetch);
                            }
                        } else {
                            mDefaultFetchListener.onEnable(mTvFetch);
                        }
                    }
                });
    }

    /**
     * onDetach中保存状态
     */
    public void onDetach() {
        // Must be called when the page goes away. It saves the seconds left for the next instance
        // and stops the timer, so no callback touches a detached view.
        Passport.getInstance().setCaptchaTimeLeft(mCurrentTimeLeft);
        Passport.getInstance().setTimestamp(System.currentTimeMillis());
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * 设置刷新验证码按钮监听
     */
    public void setFetchListener(FetchCaptchaButtonListener listener) {
        // Read on each event, so setting it mid-countdown affects the ticks that follow.
        mFetchListener = listener;
    }

    /**
     * ("获取验证码")按钮点击接口回调
     */
    public interface CaptchaCallback {
        /**
         * @return 返回true表示在子类中拦截了次事件
         * false表示为拦截次事件
         */
        boolean onFetchCaptcha();
    }

    /**
     * No action on failure, so the button stays enabled for another try.
     */
    @Override
    public void sendCaptchaFail() {

    }

    @Override
    public void sendCaptchaSuccess() {
        // A successful send starts a full countdown of the refreshTime given at construction.
        showTime(mRefreshTime);
    }

    /**
     * 监听倒计时间、使能刷新按钮和错误信息
     */
    public interface FetchCaptchaButtonListener {
        /**
         * @return 使能获取验证码按钮
         */
        boolean onEnable(TextView tvFetch);

        /**
         * @return 取消使能获取获取验证码按钮
         */
        boolean onDisable(TextView tvFetch);

        /**
         * @param leftTime 倒计时显示时间
         * @return 处理结果
         */
        boolean onCountDown(TextView tvFetch, Long leftTime);

        boolean onError(TextView tvFetch, Throwable e);
    }


}
