/*
 * The page where the logged-in user edits nickname and sex; the birthday row is hidden and its
 * click handler is empty. Tapping a row opens a dialog seeded from Passport's cached user. The
 * chosen value goes to UserInfoPresenter together with the dialog, so the presenter can close the
 * dialog once the server accepts the change. showUser renders the user each time the presenter has
 * a new state.
 */
package com.evnolin.android.component.passport.page.userinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.model.User;
import com.evnolin.android.component.passport.page.PassportFragment;
import com.evnolin.android.component.passport.page.common.dialog.SexDialog;
import com.evnolin.android.component.passport.page.common.dialog.TextInputDialog;

/**
 * 个人中心
 */
public class UserInfoFragment extends PassportFragment<UserInfoContract.Presenter> implements UserInfoContract.View {
    LinearLayout mVgNickName;
    TextView mTvNickName;
    LinearLayout mVgSex;
    TextView mTvSex;
    LinearLayout mVgBirthday;
    TextView mTvBirthday;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_user_info;
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(R.string.passport_title_user_info);

        mVgNickName = getView().findViewById(R.id.setNickName);
        mTvNickName = getView().findViewById(R.id.nickName);

        mVgSex = getView().findViewById(R.id.setSex);
        mTvSex = getView().findViewById(R.id.sex);

        mVgBirthday = getView().findViewById(R.id.setBirthday);
        mTvBirthday = getView().findViewById(R.id.birthday);

        // The birthday row is hidden, so its empty click handler never fires.
        mVgBirthday.setVisibility(View.GONE);
    }

    @Override
    public void registerEvent() {
        mVgNickName.setOnClickListener(v -> {
            // The dialog's starting value comes from Passport's cached user, not the presenter's
            // copy. The callback passes back the dialog fragment together with the entered text.
            TextInputDialog.newInstanceAndShow(Passport.getInstance().getUser().getNickname(), this, (fragment, text) -> {
                getPresenter().setNickName(fragment, text);
            });
        });

        mVgSex.setOnClickListener(v -> {
            SexDialog.newInstanceAndShow(Passport.getInstance().getUser().getSex(), this, (fragment, sex) -> {
                getPresenter().setSex(fragment, sex);
            });
        });

        mVgBirthday.setOnClickListener(v -> {

        });
    }

    @Override
    public UserInfoContract.Presenter createPresenter() {
        return new UserInfoPresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    @Override
    public void showUser(User user) {
        // 设置昵称
        mTvNickName.setText(user.getNickname());
        // 昵称是否可设置
        if (user.isNicknameMutable()) {
            mVgNickName.setClickable(true);
            // The row's third child is shown only when the nickname may be changed. INVISIBLE
            // rather than GONE keeps its space, so the row layout does not shift.
            mVgNickName.getChildAt(2).setVisibility(View.VISIBLE);
        } else {
            mVgNickName.setClickable(false);
            mVgNickName.getChildAt(2).setVisibility(View.INVISIBLE);
        }

        // 设置性别，按 sex 取对应的描述
        String[] sexes = getResources().getStringArray(R.array.passport_sex_desc);
        // sex is used directly as an index into passport_sex_desc, so it must fall within that
        // array; for example, 0 picks the first entry.
        mTvSex.setText(sexes[user.getSex()]);
    }

    @Override
    public void unregisterEvent() {

    }
}
