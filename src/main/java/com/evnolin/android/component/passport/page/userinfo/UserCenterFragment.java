/*
 * Shows the logged-in user's profile: avatar, nickname, sex icon, username, masked mobile and a
 * hint when no password is set. Taps on its rows are forwarded to UserCenterPresenter, which does
 * the routing. The page layout is wrapped in a StateManager placed inside a container layout, so
 * the loading, empty, fail and content states swap in place; tapping retry on the fail or network
 * state calls retryLoad. Changing the avatar runs in steps: tapping the avatar opens the image
 * picker with request code 0x100, the picked path goes to Crop in onActivityResult, and Crop's
 * success callback uploads the cropped file through the presenter. Each time the page is shown
 * again it asks the presenter to refresh.
 */
package com.evnolin.android.component.passport.page.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.model.User;
import com.evnolin.android.component.passport.page.PassportFragment;
import com.evnolin.android.component.passport.util.AvatarUtil;
import com.evnolin.android.component.passport.util.Crop;
import com.evnolin.android.component.passport.util.PhoneUtil;
import com.evnolin.android.component.state.view.StateManager;
import com.evnolin.android.component.state.view.base.ViewStateEnum;
import com.evnolin.android.component.state.view.event.OnClickListener;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

/**
 * 用户中心
 */
public class UserCenterFragment extends PassportFragment<UserCenterContract.Presenter> implements UserCenterContract.View, OnClickListener {
    /**
     * These views are package-visible and are bound in initView, so they are null before it runs.
     */
    ViewGroup mVgHeader;
    ImageView mIvAvatar;
    TextView mTvNickname;
    ImageView mIvSex;
    ViewGroup mVgUsername;
    TextView mTvUsername;
    ViewGroup mVgMobile;
    TextView mTvMobile;
    TextView mTvUnsetPwd;
    ViewGroup mVgPassword;
    TextView mTvBindStatus;

    ViewGroup mVgThirdAccount;
    /**
     * Built in onCreateView. It holds the page layout and switches its visible state.
     */
    private StateManager mStateManager;
    /**
     * Created in registerEvent. onSaveInstanceState, onViewStateRestored and onActivityResult all
     * use it and assume it already exists.
     */
    private Crop mCrop;
    private String avatarPath;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_user_center;
    }

    /**
     * The page layout is inflated on its own and handed to StateManager. The view returned is the
     * outer container, whose passport_content frame holds the state manager's container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 创建状态视图
        mStateManager = StateManager.with(inflater.inflate(getLayoutId(), container, false))
                .onClickListener(this)
                .build();
        // 创建 Fragment 容器
        View view = inflater.inflate(R.layout.passport_fragment_container, container, false);
        // 添加状态视图
        FrameLayout content = view.findViewById(R.id.passport_content);
        // The state container fills the content frame, so each state takes up the whole page below
        // the toolbar.
        content.addView(mStateManager.getContainer(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(R.string.passport_title_user_center);

        mVgHeader = getView().findViewById(R.id.header);
        mIvAvatar = getView().findViewById(R.id.avatar);
        mTvNickname = getView().findViewById(R.id.nickName);
        mIvSex = getView().findViewById(R.id.sex);

        mVgUsername = getView().findViewById(R.id.setUsername);
        mTvUsername = getView().findViewById(R.id.userName);

        mVgMobile = getView().findViewById(R.id.setMobile);
        mTvMobile = getView().findViewById(R.id.mobile);
        mTvUnsetPwd = getView().findViewById(R.id.unsetPwd);
        mVgPassword = getView().findViewById(R.id.setPassword);

        mVgThirdAccount = getView().findViewById(R.id.setThird);
    }

    @Override
    public void registerEvent() {
        // Crop reports its outcome here: a cropped file path on success, which is uploaded tagged
        // with the string form of the JPEG compress format, or a toast on failure.
        mCrop = new Crop(new Crop.CropListener() {
            @Override
            public void onCropSuccess(String croppedPath) {
                getPresenter().uploadAvatar(croppedPath, Bitmap.CompressFormat.JPEG.toString());
            }

            @Override
            public void onCropFail() {
                PassportToaster.get().showToast(getContext(), "裁剪失败");
            }

            // Crop starts its activity through this fragment, so the result comes back to this
            // fragment's onActivityResult, where mCrop sees it first.
            @Override
            public void startActivity(Intent intent, int requestCode) {
                UserCenterFragment.this.startActivityForResult(intent, requestCode);
            }
        });
        // 选择头像
        mIvAvatar.setOnClickListener(v -> {
            // 0x100 is 256, the value matched by the case 256 in onActivityResult. The two must
            // change together.
            final int requestCode = 0x100;
            Intent intent = new Intent(getActivity(), ImagePickActivity.class);
            // Extras read by the picker library: offer the camera, allow at most one image, and
            // use single-pick mode.
            intent.putExtra("IsNeedCamera", true);
            intent.putExtra("MaxNumber", 1);
            intent.putExtra("IsSingle", true);
            startActivityForResult(intent, requestCode);
        });
        // The header opens the "user_info" page, where nickname and sex are edited.
        mVgHeader.setOnClickListener(v -> {
            getContainer().getRouter().route(this, "user_info");
        });
        mVgUsername.setOnClickListener(v -> {
            getPresenter().modifyAccount();
        });
        mVgMobile.setOnClickListener(v -> {
            getPresenter().modifyMobile();
        });
        mVgPassword.setOnClickListener(v -> {
            getPresenter().modifyPwd();
        });
        mVgThirdAccount.setOnClickListener(v -> {
            getPresenter().bindThird();
        });
    }

    @Override
    public UserCenterContract.Presenter createPresenter() {
        // The presenter is given the shared passport service held by PassportDataManager.
        return new UserCenterPresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    /**
     * Fills the page from a loaded user. The avatar URL is built from the uid, and the default
     * head image is shown while loading and when loading fails.
     */
    @Override
    public void showUserInfo(User user) {
        // 展示头像
        Glide.with(getContext())
                .load(AvatarUtil.getAvatarUrl(user.getUid()))
                        .error(R.drawable.passport_default_head)
                        .placeholder(R.drawable.passport_default_head)
                .into(mIvAvatar);
        // 展示昵称
        mTvNickname.setText(user.getNickname());
        // 展示性别
        if (user.getSex() == 2) {
            // A sex value of 2 hides the icon. A value of 0 shows the female icon, and any other
            // value shows the male icon, so 1 gives male.
            mIvSex.setVisibility(View.GONE);
        } else {
            mIvSex.setVisibility(View.VISIBLE);

            // 女
            if (user.getSex() == 0) {
                mIvSex.setImageResource(R.drawable.passport_female);

                // 男
            } else {
                mIvSex.setImageResource(R.drawable.passport_male);
            }
        }
        // 是否可手动设置账号
        if (user.isUsernameMutable()) {
            // The right arrow is shown only when the username may be changed, and the row's
            // clickable flag follows the same rule.
            mVgUsername.setClickable(true);
            mTvUsername.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.passport_right_arrow, 0);
        } else {
            mVgUsername.setClickable(false);
            mTvUsername.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // 展示账号。
        mTvUsername.setText(user.getUsername());
        // 展示手机号。
        if (user.isBindMobile()) {
            // A bound mobile number is shown with its middle part masked by PhoneUtil.hideMiddle.
            // Otherwise a "no phone bound" text is shown.
            mTvMobile.setText(PhoneUtil.hideMiddle(user.getMobile()));
        } else {
            mTvMobile.setText("未绑定手机");
        }

        // 显示设置密码
        if (user.isInitPassword()) {
            mTvUnsetPwd.setVisibility(View.GONE);
        } else {
            mTvUnsetPwd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        mStateManager.showLoading();
    }

    @Override
    public void showEmpty() {
        mStateManager.showEmpty();
    }

    @Override
    public void showLoadFail() {
        mStateManager.showLoadFail();
    }

    @Override
    public void showContent() {
        mStateManager.showContent();
    }

    @Override
    public void unregisterEvent() {

    }

    /**
     * When the page is shown again, for example after a pushed page closes, the presenter's
     * onRefresh decides from Passport's needRefresh flag whether to reload the user or only check
     * the local token.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getPresenter().onRefresh();
        }
    }

    /**
     * Both the load-fail and discover-network states rerun the full load through retryLoad. Other
     * states ignore the click.
     */
    @Override
    public void onClick(ViewStateEnum viewStateEnum) {
        switch (viewStateEnum) {
            case LOAD_FAIL:
                getPresenter().retryLoad();
                break;
            case DISCOVER_NETWORK:
                getPresenter().retryLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The crop's output path is saved next to the fragment's own state.
        super.onSaveInstanceState(outState);
        // The crop's output path is kept, so a result that comes back to a recreated page is found.
        mCrop.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // mCrop was made anew by registerEvent in onViewCreated, which runs before this.
        mCrop.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop looks at the result first. When it returns true, the result belonged to the crop
        // step and has been handled, so the picker branch is skipped.
        if (mCrop.onActivityResult(getActivity(), requestCode, resultCode, data)) {
            return;
        }
        // 256 is the 0x100 code used to launch the picker. Any result code other than RESULT_OK,
        // such as a cancel, is ignored.
        switch (requestCode) {
            case 256:  // 选择头像
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        ArrayList<ImageFile> pickMulti = data.getParcelableArrayListExtra("ResultPickImage");
                        // Only the first picked image is cropped. An empty list leaves the avatar
                        // unchanged.
                        if (pickMulti.size() > 0) {
                            ImageFile imageFile = pickMulti.get(0);
                            mCrop.start(getActivity(), imageFile.getPath());
                        }
                        break;
                }
                break;
        }
    }
}
