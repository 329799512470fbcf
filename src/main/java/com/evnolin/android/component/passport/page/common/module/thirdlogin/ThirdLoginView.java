/*
 * Wires the QQ, WeChat and Weibo login buttons found in a root view to a ThirdLoginPresenter that
 * it creates. Each button is hidden when Passport has no app id for its platform; otherwise it
 * gets a click handler that starts thirdLogin with that id. WeChat and QQ also check installation
 * at setup.
 */
package com.evnolin.android.component.passport.page.common.module.thirdlogin;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.base.PassportView;
import com.evnolin.android.component.passport.data.PassportService;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ThirdLoginView {

    private ThirdLoginPresenter mPresenter;

    private ImageView mBtnLoginQq;
    private ImageView mBtnLoginWeixin;
    private ImageView mBtnLoginWeibo;

    public ThirdLoginView(PassportView view, PassportService service) {
        mPresenter = new ThirdLoginPresenter(view, service);
    }

    public void initView(View root) {
        //三方加载图片
        mBtnLoginQq = (ImageView) root.findViewById(R.id.passport_login_qq);
        mBtnLoginWeixin = (ImageView) root.findViewById(R.id.passport_login_weixin);
        mBtnLoginWeibo = (ImageView) root.findViewById(R.id.passport_login_weibo);

        // Weibo has no install check; only an empty app id hides it.
        if (TextUtils.isEmpty(Passport.getInstance().getWeiboAppId())) {
            mBtnLoginWeibo.setVisibility(View.GONE);
        } else {
            // The lambda reads the app id again on each click rather than reusing the value
            // checked here.
            mBtnLoginWeibo.setOnClickListener(v -> getPresenter().thirdLogin(SHARE_MEDIA.SINA, Passport.getInstance().getWeiboAppId()));
        }

        if (TextUtils.isEmpty(Passport.getInstance().getWeixinAppId())) {
            mBtnLoginWeixin.setVisibility(View.GONE);
        } else {
            // Install state is read once, here. If the app is missing, the button shows the
            // disabled icon and gets no click listener, so a later install is not noticed until
            // initView runs again.
            if (getPresenter().isInstall(SHARE_MEDIA.WEIXIN)) {
                mBtnLoginWeixin.setImageResource(R.drawable.passport_btn_weixin_normal);
                mBtnLoginWeixin.setOnClickListener(v ->
                        getPresenter().thirdLogin(SHARE_MEDIA.WEIXIN, Passport.getInstance().getWeixinAppId()));
            } else {
                mBtnLoginWeixin.setImageResource(R.drawable.passport_btn_weixin_disable);
            }
        }
        if (TextUtils.isEmpty(Passport.getInstance().getQqAppId())) {
            mBtnLoginQq.setVisibility(View.GONE);
        } else {
            if (getPresenter().isInstall(SHARE_MEDIA.QQ)) {
                mBtnLoginQq.setImageResource(R.drawable.passport_btn_qq_normal);
                mBtnLoginQq.setOnClickListener(
                        v -> getPresenter().thirdLogin(SHARE_MEDIA.QQ, Passport.getInstance().getQqAppId()));
            } else {
                mBtnLoginQq.setImageResource(R.drawable.passport_btn_qq_disable);
            }
        }
    }

    public ThirdLoginPresenter getPresenter() {
        return mPresenter;
    }
}
