/*
 * Shows the user agreement on a state page: the presenter fetches the agreement, and this view
 * renders its text as HTML in a WebView.
 */
package com.evnolin.android.component.passport.page.agreement;

import android.webkit.WebView;

import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.data.PassportDataManager;
import com.evnolin.android.component.passport.data.model.UserAgreement;
import com.evnolin.android.component.passport.page.PassportStateFragment;

public class UserAgreementFragment extends PassportStateFragment<UserAgreementContract.Presenter> implements UserAgreementContract.View {
    private WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_user_agreement;
    }

    @Override
    public void registerEvent() {

    }

    @Override
    public void unregisterEvent() {

    }

    @Override
    public void initView() {
        // getView() is the wrapper built by the base class, so the WebView is found inside it.
        // showAgreement relies on mWebView having been set here.
        getToolbarDelegate().setTitle(R.string.passport_title_user_agreement);
        if (getView() != null) {
            mWebView = getView().findViewById(R.id.user_agreement);
        }
    }

    @Override
    public UserAgreementContract.Presenter createPresenter() {
        return new UserAgreementPresenter(this, PassportDataManager.getInstance().getPassportService());
    }

    @Override
    public void showAgreement(UserAgreement agreement) {
        // The agreement is loaded as an HTML string with no base URL, so relative links in it have
        // nothing to resolve against.
        mWebView.loadDataWithBaseURL(null, agreement.getAgreement(), "text/html", "utf-8", null);
    }
}
