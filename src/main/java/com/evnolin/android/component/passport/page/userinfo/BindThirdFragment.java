/*
 * Shows whether the current user has linked Weixin, QQ and Weibo, and lets the user link or unlink
 * each one. A platform row is hidden when Passport has no app id for it. A tap on a visible row
 * re-reads the current user: without a linked mobile number it routes to the mobile-binding page,
 * otherwise it opens a confirm dialog. The dialog's action calls the matching presenter bind or
 * unbind method. The presenter calls showStatus afterwards to redraw the icon and label of each
 * row.
 */
package com.evnolin.android.component.passport.page.userinfo;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.model.User;
import com.evnolin.android.component.passport.page.PassportFragment;
import com.evnolin.android.component.passport.page.common.dialog.ActionDialog;

public class BindThirdFragment extends PassportFragment<BindThirdContract.Presenter> implements BindThirdContract.View {

    /**
     * Row containers, each holding child views with ids icon and bindStatus that the show methods
     * update.
     */
    LinearLayout mWeixin;
    LinearLayout mQq;
    LinearLayout mWeibo;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_bind_third;
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(R.string.passport_title_bind_third_account);

        mWeixin = getView().findViewById(R.id.weixin);
        mQq = getView().findViewById(R.id.qq);
        mWeibo = getView().findViewById(R.id.weibo);

        // An empty or null app id means the platform is not configured, so its row is removed from
        // the layout.
        if (TextUtils.isEmpty(Passport.getInstance().getWeixinAppId())) {
            mWeixin.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(Passport.getInstance().getQqAppId())) {
            mQq.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(Passport.getInstance().getWeiboAppId())) {
            mWeibo.setVisibility(View.GONE);
        }

        // With no logged-in user there is nothing to show, so the fragment navigates back.
        User user = Passport.getInstance().getUser();
        if (user != null) {
            showStatus(user);
        } else {
            back();
        }
    }

    @Override
    public void registerEvent() {
        // The user is read again on each tap rather than cached, so a logout after initView makes
        // the tap do nothing.
        mWeixin.setOnClickListener(view -> {
            User user = Passport.getInstance().getUser();
            if (user == null) {
                return;
            }

            // A linked mobile number must exist before a third-party account can be changed;
            // otherwise the user is sent to bind one first.
            if (user.isBindMobile()) {
                showWeixinDialog();
            } else {
                navBindMobile();
            }
        });

        mQq.setOnClickListener(view -> {
            User user = Passport.getInstance().getUser();
            if (user == null) {
                return;
            }

            if (user.isBindMobile()) {
                showQqDialog();
            } else {
                navBindMobile();
            }
        });

        mWeibo.setOnClickListener(view -> {
            User user = Passport.getInstance().getUser();
            if (user == null) {
                return;
            }

            if (user.isBindMobile()) {
                showWeiboDialog();
            } else {
                navBindMobile();
            }
        });
    }

    @Override
    public void unregisterEvent() {

    }

    @Override
    public BindThirdContract.Presenter createPresenter() {
        return new BindThirdPresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    @Override
    public void showStatus(User user) {
        // Each row is redrawn from its own flag on the User, so all three reflect the same
        // snapshot.
        showWeixin(user.isBindWeixin());
        showQQ(user.isBindQq());
        showWeibo(user.isBindWeibo());
    }

    /**
     * The icon and the label are set separately from the same flag. A linked platform gets the
     * bound drawable, darker grey text (#999999) and the linked label; an unlinked one gets the
     * lighter #cccccc and the unlinked label.
     */
    private void showWeixin(boolean isBind) {
        ImageView icon = mWeixin.findViewById(R.id.icon);
        TextView status = mWeixin.findViewById(R.id.bindStatus);

        if (isBind) {
            icon.setImageResource(R.drawable.passport_bind_weixin);
        } else {
            icon.setImageResource(R.drawable.passport_unbind_weixin);
        }

        if (isBind) {
            status.setTextColor(Color.parseColor("#999999"));
            status.setText("已绑定");
        } else {
            status.setTextColor(Color.parseColor("#cccccc"));
            status.setText("未绑定");
        }
    }

    private void showQQ(boolean isBind) {
        ImageView icon = mQq.findViewById(R.id.icon);
        TextView status = mQq.findViewById(R.id.bindStatus);

        if (isBind) {
            icon.setImageResource(R.drawable.passport_bind_qq);
        } else {
            icon.setImageResource(R.drawable.passport_unbind_qq);
        }

        if (isBind) {
            status.setTextColor(Color.parseColor("#999999"));
            status.setText("已绑定");
        } else {
            status.setTextColor(Color.parseColor("#cccccc"));
            status.setText("未绑定");
        }
    }

    private void showWeibo(boolean isBind) {
        ImageView icon = mWeibo.findViewById(R.id.icon);
        TextView status = mWeibo.findViewById(R.id.bindStatus);

        if (isBind) {
            icon.setImageResource(R.drawable.passport_bind_weibo);
        } else {
            icon.setImageResource(R.drawable.passport_unbind_weibo);
        }

        if (isBind) {
            status.setTextColor(Color.parseColor("#999999"));
            status.setText("已绑定");
        } else {
            status.setTextColor(Color.parseColor("#cccccc"));
            status.setText("未绑定");
        }
    }

    /**
     * The prompt text and the action both depend on the current link state, so a linked account is
     * offered unlinking and an unlinked one is offered linking.
     */
    private void showWeixinDialog() {
        User user = Passport.getInstance().getUser();
        if (user == null) {
            return;
        }

        ActionDialog dialog = new ActionDialog();
        if (user.isBindWeixin()) {
            dialog.setMsg("您是否要解除绑定微信？");
        } else {
            dialog.setMsg("您是否要绑定微信");
        }
        // The lambda captures the same User object, so the link state is checked again when the
        // button is pressed, not when the dialog was built.
        dialog.setClickListener(() -> {
            if (user.isBindWeixin()) {
                getPresenter().unBindWeixin();
            } else {
                getPresenter().bindWeixin();
            }
        });
        // The tag identifies this dialog within the fragment manager.
        dialog.show(getFragmentManager(), "weixin");
    }

    private void showQqDialog() {
        User user = Passport.getInstance().getUser();
        if (user == null) {
            return;
        }

        ActionDialog dialog = new ActionDialog();
        if (user.isBindQq()) {
            dialog.setMsg("您是否要解除绑定QQ？");
        } else {
            dialog.setMsg("您是否要绑定QQ");
        }
        dialog.setClickListener(() -> {
            if (user.isBindQq()) {
                getPresenter().unbindQq();
            } else {
                getPresenter().bindQq();
            }
        });
        dialog.show(getFragmentManager(), "qq");
    }

    private void showWeiboDialog() {
        User user = Passport.getInstance().getUser();
        if (user == null) {
            return;
        }

        ActionDialog dialog = new ActionDialog();
        if (user.isBindWeibo()) {
            dialog.setMsg("您是否要解除绑定微博？");
        } else {
            dialog.setMsg("您是否要绑定微博");
        }
        dialog.setClickListener(() -> {
            if (user.isBindWeibo()) {
                getPresenter().unbindWeibo();
            } else {
                getPresenter().bindWeibo();
            }
        });
        dialog.show(getFragmentManager(), "weibo");
    }

    /**
     * Shows a toast asking the user to bind a mobile number first, then routes from this fragment
     * to bind_mobile_with_hint.
     */
    private void navBindMobile() {
        PassportToaster.get().showToast(getContext(), "请先绑定手机号");
        getContainer().getRouter().route(BindThirdFragment.this, "bind_mobile_with_hint");
    }
}
