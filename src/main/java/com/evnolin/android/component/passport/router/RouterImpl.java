/*
 * Maps a page key string to a newly created passport screen fragment and hands it, with optional
 * arguments, to a FragmentInstanceManager to display. The four-argument route does all the work.
 * The two PassportView overloads fetch the manager from the view's container and delegate with
 * isReplace false, so pages opened through them go onto the back stack. Each call builds a new
 * fragment instance and tags it with its class's simple name. The router holds no fields, so
 * nothing is remembered between calls and multi-step flows must pass their data through the
 * Bundle.
 */
package com.evnolin.android.component.passport.router;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evnolin.android.component.common.util.fragment.FragmentInstanceManager;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.page.agreement.UserAgreementFragment;
import com.evnolin.android.component.passport.page.email.BindEmailStepOneFragment;
import com.evnolin.android.component.passport.page.email.BindEmailStepTwoFragment;
import com.evnolin.android.component.passport.page.email.ModifyEmailFragment;
import com.evnolin.android.component.passport.page.login.LoginContainerFragment;
import com.evnolin.android.component.passport.page.mobile.BindMobileFragment;
import com.evnolin.android.component.passport.page.mobile.BindMobileWithHintFragment;
import com.evnolin.android.component.passport.page.mobile.ModifyMobileStepOneFragment;
import com.evnolin.android.component.passport.page.mobile.ModifyMobileStepTwoFragment;
import com.evnolin.android.component.passport.page.mobile.ThirdBindMobileFragment;
import com.evnolin.android.component.passport.page.password.ForgetPwdStepOneFragment;
import com.evnolin.android.component.passport.page.password.ForgetPwdStepTwoFragment;
import com.evnolin.android.component.passport.page.password.ModifyPwdStepOneFragment;
import com.evnolin.android.component.passport.page.password.ModifyPwdStepTwoFragment;
import com.evnolin.android.component.passport.page.register.RegisterFragment;
import com.evnolin.android.component.passport.page.userinfo.BindThirdFragment;
import com.evnolin.android.component.passport.page.userinfo.ModifyAccountFragment;
import com.evnolin.android.component.passport.page.userinfo.ModifyNickNameFragment;
import com.evnolin.android.component.passport.page.userinfo.UserCenterFragment;
import com.evnolin.android.component.passport.page.userinfo.UserInfoFragment;

/**
 * Stateless: one instance can serve every caller, and the same key always produces the same
 * fragment class.
 */
public class RouterImpl implements Router {

    /**
     * Entry point for every navigation. isReplace controls only the back-stack flag passed to
     * showFragment, and an unknown key displays nothing and raises no error.
     */
    @Override
    public void route(final FragmentInstanceManager fragmentInstanceManager, final boolean isReplace, final String page, final Bundle arguments) {
        // Inverted flag: isReplace true gives addToBackStack false, so the new page is not
        // recorded on the back stack. The PassportView overloads pass false, which gives true.
        boolean addToBackStack = !isReplace;
        // A Java switch on a String throws NullPointerException when page is null, so callers must
        // always supply a key.
        switch (page) {
            case "navLogin":
                //登录
                LoginContainerFragment loginContainerFragment = new LoginContainerFragment();
                // Null arguments leave the fragment with no arguments at all, so pages that read
                // getArguments must expect null.
                setArgumentsIfNotNull(loginContainerFragment, arguments);
                // The tag is the class simple name, e.g. "LoginContainerFragment", so repeated
                // routes to one key reuse the same tag while still passing a fresh instance.
                fragmentInstanceManager.showFragment(LoginContainerFragment.class.getSimpleName(), loginContainerFragment, addToBackStack);
                break;
            case "register":
                //注册
                RegisterFragment registerFragment = new RegisterFragment();
                setArgumentsIfNotNull(registerFragment, arguments);
                fragmentInstanceManager.showFragment(RegisterFragment.class.getSimpleName(), registerFragment, addToBackStack);
                break;
            case "user_agreement":
                //用户协议
                UserAgreementFragment userRuleFragment = new UserAgreementFragment();
                setArgumentsIfNotNull(userRuleFragment, arguments);
                fragmentInstanceManager.showFragment(UserAgreementFragment.class.getSimpleName(), userRuleFragment, addToBackStack);
                break;
            case "bind_email_step_1":
                //绑定邮箱 -- 第一步
                BindEmailStepOneFragment bindEmailFragment = new BindEmailStepOneFragment();
                setArgumentsIfNotNull(bindEmailFragment, arguments);
                fragmentInstanceManager.showFragment(BindEmailStepOneFragment.class.getSimpleName(), bindEmailFragment, addToBackStack);
                break;
            // Step one and step two are separate keys with separate fragments, and whatever step
            // two needs from step one travels only in arguments.
            case "bind_email_step_2":
                //绑定邮箱 -- 第二步
                BindEmailStepTwoFragment bindEmailStepTwoFragment = new BindEmailStepTwoFragment();
                setArgumentsIfNotNull(bindEmailStepTwoFragment, arguments);
                fragmentInstanceManager.showFragment(BindEmailStepTwoFragment.class.getSimpleName(), bindEmailStepTwoFragment, addToBackStack);
                break;
            case "bind_mobile":
                //绑定手机
                BindMobileFragment bindMobileFragment = new BindMobileFragment();
                setArgumentsIfNotNull(bindMobileFragment, arguments);
                fragmentInstanceManager.showFragment(BindMobileFragment.class.getSimpleName(), bindMobileFragment, addToBackStack);
                break;
            // Distinct from "bind_mobile": this key opens a different fragment class with its own
            // tag.
            case "bind_third_mobile":
                //第三方_绑定手机
                ThirdBindMobileFragment thirdBindMobileFragment = new ThirdBindMobileFragment();
                setArgumentsIfNotNull(thirdBindMobileFragment, arguments);
                fragmentInstanceManager.showFragment(ThirdBindMobileFragment.class.getSimpleName(), thirdBindMobileFragment, addToBackStack);
                break;
            // Variant of the bind-mobile page with its own class, so its tag never collides with
            // BindMobileFragment's.
            case "bind_mobile_with_hint":
                BindMobileWithHintFragment bindMobileWithHintFragment = new BindMobileWithHintFragment();
                setArgumentsIfNotNull(bindMobileWithHintFragment, arguments);
                fragmentInstanceManager.showFragment(BindMobileWithHintFragment.class.getSimpleName(), bindMobileWithHintFragment, addToBackStack);
                break;
            case "modify_password_step_1":
                //修改密码-第一步
                ModifyPwdStepOneFragment modifyPwdStepOneFragment = new ModifyPwdStepOneFragment();
                setArgumentsIfNotNull(modifyPwdStepOneFragment, arguments);
                fragmentInstanceManager.showFragment(ModifyPwdStepOneFragment.class.getSimpleName(), modifyPwdStepOneFragment, addToBackStack);
                break;
            case "modify_password_step_2":
                //修改密码-第二步
                ModifyPwdStepTwoFragment modifyPwdStepTwoFragment = new ModifyPwdStepTwoFragment();
                setArgumentsIfNotNull(modifyPwdStepTwoFragment, arguments);
                fragmentInstanceManager.showFragment(ModifyPwdStepTwoFragment.class.getSimpleName(), modifyPwdStepTwoFragment, addToBackStack);
                break;
            // Keys here are not uniform: forget-password uses "step1" without an underscore,
            // unlike the "_step_1" keys above, and callers must match the exact spelling.
            case "forget_password_step1":
                //忘记密码-第一步
                ForgetPwdStepOneFragment forgetPwdStepOneFragment = new ForgetPwdStepOneFragment();
                setArgumentsIfNotNull(forgetPwdStepOneFragment, arguments);
                fragmentInstanceManager.showFragment(ForgetPwdStepOneFragment.class.getSimpleName(), forgetPwdStepOneFragment, addToBackStack);
                break;
            case "forget_password_step2":
                //忘记密码-第二步
                ForgetPwdStepTwoFragment forgetPwdStepTwoFragment = new ForgetPwdStepTwoFragment();
                setArgumentsIfNotNull(forgetPwdStepTwoFragment, arguments);
                fragmentInstanceManager.showFragment(ForgetPwdStepTwoFragment.class.getSimpleName(), forgetPwdStepTwoFragment, addToBackStack);
                break;
            // Each case follows the same three steps: construct, attach arguments if any, and show
            // under the class's simple name. A new page needs all three plus its own key.
            case "modify_account":
                //更换账号
                ModifyAccountFragment modifyAccountFragment = new ModifyAccountFragment();
                setArgumentsIfNotNull(modifyAccountFragment, arguments);
                fragmentInstanceManager.showFragment(ModifyAccountFragment.class.getSimpleName(), modifyAccountFragment, addToBackStack);
                break;
            case "modify_email":
                //修改邮箱
                ModifyEmailFragment modifyEmailFragment = new ModifyEmailFragment();
                setArgumentsIfNotNull(modifyEmailFragment, arguments);
                fragmentInstanceManager.showFragment(ModifyEmailFragment.class.getSimpleName(), modifyEmailFragment, addToBackStack);
                break;
            case "modify_mobile_step_1":
                //修改手机-第一步
                ModifyMobileStepOneFragment modifyMobileStepOneFragment = new ModifyMobileStepOneFragment();
                setArgumentsIfNotNull(modifyMobileStepOneFragment, arguments);
                fragmentInstanceManager.showFragment(ModifyMobileStepOneFragment.class.getSimpleName(), modifyMobileStepOneFragment, addToBackStack);
                break;
            case "modify_mobile_step_2":
                //修改手机-第二步
                ModifyMobileStepTwoFragment modifyMobileStepTwoFragment = new ModifyMobileStepTwoFragment();
                setArgumentsIfNotNull(modifyMobileStepTwoFragment, arguments);
                fragmentInstanceManager.showFragment(ModifyMobileStepTwoFragment.class.getSimpleName(), modifyMobileStepTwoFragment, addToBackStack);
                break;
            case "modify_nick_name":
                //修改昵称
                ModifyNickNameFragment modifyNickNameFragment = new ModifyNickNameFragment();
                setArgumentsIfNotNull(modifyNickNameFragment, arguments);
                fragmentInstanceManager.showFragment(ModifyNickNameFragment.class.getSimpleName(), modifyNickNameFragment, addToBackStack);
                break;
            case "user_center":
                //用户中心
                UserCenterFragment userCenterFragment = new UserCenterFragment();
                setArgumentsIfNotNull(userCenterFragment, arguments);
                fragmentInstanceManager.showFragment(UserCenterFragment.class.getSimpleName(), userCenterFragment, addToBackStack);
                break;
            case "bind_third_account":
                //绑定第三方账号
                BindThirdFragment bindThirdFragment = new BindThirdFragment();
                setArgumentsIfNotNull(bindThirdFragment, arguments);
                fragmentInstanceManager.showFragment(BindThirdFragment.class.getSimpleName(), bindThirdFragment, addToBackStack);
                break;
            case "user_info":
                //个人资料
                UserInfoFragment userInfoFragment = new UserInfoFragment();
                setArgumentsIfNotNull(userInfoFragment, arguments);
                fragmentInstanceManager.showFragment(UserInfoFragment.class.getSimpleName(), userInfoFragment, addToBackStack);
                break;
            case "pay":
                break;
            // Any unmatched key, like "pay" above, falls through without showing a fragment or
            // reporting anything, so a typo in a key fails silently.
            default:
                break;
        }
    }

    @Override
    public void route(PassportView view, String page, Bundle arguments) {
        // Takes the manager from the view's container and passes isReplace false, so
        // addToBackStack is true for pages opened this way.
        route(view.getContainer().getManager(), false, page, arguments);
    }

    @Override
    public void route(PassportView view, String page) {
        // Same as above with null arguments, so the created fragment gets no Bundle.
        route(view.getContainer().getManager(), false, page, null);
    }

    /**
     * Skipping setArguments on null keeps the call harmless for callers with nothing to pass. A
     * non-null Bundle is attached as given.
     */
    private void setArgumentsIfNotNull(Fragment fragment, Bundle arguments) {
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
    }
}
