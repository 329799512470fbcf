/*
 * Edits the nickname, which the caller passes in as the "nick_name" argument. A save action in the
 * toolbar and the keyboard's done action both send the trimmed text to the presenter's
 * modifyNickName. A blank value shows a toast and throws instead. A clear control empties the
 * field.
 */
package com.evnolin.android.component.passport.page.userinfo;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.page.PassportFragment;

public class ModifyNickNameFragment extends PassportFragment<ModifyNickNameContract.Presenter> implements ModifyNickNameContract.View {

    private EditText mEtNickName;
    private RelativeLayout mBtnClean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_nick_name;
    }

    @Override
    public void initView() {
        getToolbarDelegate().setTitle(R.string.passport_title_modify_nickname);
        // getNickName throws on blank input, and the catch cancels the save without sending
        // anything.
        getToolbarDelegate().setRightText(R.string.passport_save, view -> {
            try {
                getPresenter().modifyNickName(getNickName());
            } catch (IllegalArgumentException e) {
                //错误无需处理
            }
        });
        mEtNickName = getView().findViewById(R.id.nick_name);
        // Arguments must have been set on the fragment. If the key is missing, getString returns
        // null and the field starts empty.
        String nickName = getArguments().getString("nick_name");
        mEtNickName.setText(nickName);
        // Making the field focusable, also in touch mode, lets it take focus and accept typing.
        mEtNickName.setFocusable(true);
        mEtNickName.setFocusableInTouchMode(true);
        mBtnClean = getView().findViewById(R.id.username_clear);
    }

    @Override
    public void registerEvent() {
        mEtNickName.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                try {
                    getPresenter().modifyNickName(getNickName());
                } catch (IllegalArgumentException e) {
                    //错误无需处理
                }
            }
            // The event is not consumed, so the default handling of the done action still takes
            // place.
            return false;
        });
        // The clear button only empties the text; nothing is saved until the save or done action
        // runs.
        mBtnClean.setOnClickListener(view -> {
            mEtNickName.setText("");
        });
    }

    @Override
    public void unregisterEvent() {

    }

    @Override
    public ModifyNickNameContract.Presenter createPresenter() {
        return new ModifyNickNamePresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    /**
     * Whitespace-only input trims to "", so it is rejected in the same way as an empty field.
     */
    public String getNickName() throws IllegalArgumentException {
        String nickName = mEtNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(getContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
            throw new IllegalArgumentException();
        }
        return nickName;
    }
}
