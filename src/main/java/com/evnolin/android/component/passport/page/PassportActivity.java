/*
 * Hosts the passport flow's pages. It applies the configured theme and reads the first page's name
 * from the launching intent. The Router then places that page into R.id.container through a
 * FragmentInstanceManager, using the configured transition animations. Pages reach the manager and
 * router through the Container interface. Share SDK state and activity results are forwarded to
 * UMShareAPI, and finish() reports to the Passport singleton's callbacks and then clears them, so
 * an empty start page ends the flow the same way a user exit does.
 */
package com.evnolin.android.component.passport.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.evnolin.android.component.common.util.fragment.FragmentInstanceManager;
import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.PassportStyle;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.base.Container;
import com.evnolin.android.component.passport.router.Router;
import com.evnolin.android.component.passport.router.RouterImpl;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class PassportActivity extends AppCompatActivity implements Container {
    /**
     * Used in two roles: as the intent extra that names the first page, and as a boolean set to
     * true in that page's arguments to mark it as the entry page.
     */
    public static final String START_PAGE = "start_page";

    private FragmentInstanceManager mFragmentInstanceManager;
    private Router mRouter;

    /**
     * setTheme runs before super.onCreate and setContentView so that the inflated layout picks up
     * the passport theme.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 设置主题
        setTheme(PassportStyle.getInstance().getTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport);
        String startPage = getIntent().getStringExtra(START_PAGE);
        // A missing or empty page name closes the activity at once. finish() still runs its
        // callbacks, so a pending login callback gets onLoginFail, and the manager and router stay
        // null.
        if (TextUtils.isEmpty(startPage)) {
            finish();
            return;
        }
        mFragmentInstanceManager = new FragmentInstanceManager(getSupportFragmentManager(), R.id.container);
        // Animations are set only when the style enables them; otherwise none are set here.
        if (PassportStyle.getInstance().isAnimEnable()) {
            mFragmentInstanceManager.setCustomAnimations(
                    PassportStyle.getInstance().getEnterAnim(),
                    PassportStyle.getInstance().getExitAnim(),
                    PassportStyle.getInstance().getPopEnterAnim(),
                    PassportStyle.getInstance().getPopExitAnim()
            );
        }
        mRouter = createRouter();
        Bundle bundle = new Bundle();
        bundle.putBoolean(START_PAGE, true);
        // Routes to the start page with arguments that flag it as the entry page.
        mRouter.route(mFragmentInstanceManager, true, startPage, bundle);
    }

    @Override
    public FragmentInstanceManager getManager() {
        return mFragmentInstanceManager;
    }

    @Override
    public Router getRouter() {
        return mRouter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the share SDK can keep its own state across activity recreation.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives the results of screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // 释放第三方分享组件
        UMShareAPI.get(this).release();
        // 处理返回回调
        if (Passport.getInstance().getUserCenterCallback() != null) {
            Passport.getInstance().getUserCenterCallback().onBack();
        }
        // onLoginFail fires only when a login callback is registered and login has not succeeded.
        // For example, backing out of the login page reports a failure and resets the login
        // status; after a success the callback is simply dropped on the next line.
        if (Passport.getInstance().getLoginCallback() != null && !Passport.getInstance().isLoginSuccess()) {
            Passport.getInstance().getLoginCallback().onLoginFail();
            Passport.getInstance().cleanLoginStatus();
        }
        Passport.getInstance().cleanLoginCallback();
        // 清除绑定手机回调
        Passport.getInstance().cleanBindMobileCallback();
        // 清除用户中心回调
        Passport.getInstance().cleanUserCenterCallback();
    }

    @Override
    public void onBackPressed() {
        // Only the last fragment in the manager's list is asked. Its onBackPress runs before the
        // default back handling and cannot stop it.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        Fragment fragment = fragments.get(fragments.size() - 1);
        if (fragment instanceof BackPressListener) {
            ((BackPressListener) fragment).onBackPress();
        }
        super.onBackPressed();
    }

    /**
     * Overridable factory; subclasses can supply another Router, and RouterImpl is the default.
     */
    protected Router createRouter() {
        return new RouterImpl();
    }
}
