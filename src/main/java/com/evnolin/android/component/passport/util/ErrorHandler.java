/*
 * Turns an error into a toast on the view's activity and logs it. Retrofit errors get a message
 * chosen by their kind, and any other throwable shows its own message.
 */
package com.evnolin.android.component.passport.util;

import com.evnolin.android.arch.base.mvp.SmartView;
import com.evnolin.android.arch.data.exception.NetworkError;
import com.evnolin.android.arch.data.exception.RetrofitException;
import com.evnolin.android.component.passport.R;
import com.evnolin.android.component.passport.component.toast.PassportToaster;
import com.evnolin.android.component.passport.logger.PassportLogger;

public class ErrorHandler {

    public static void onError(SmartView view, Throwable throwable) {
        if (throwable instanceof RetrofitException) {
            NetworkError error = convertToNetworkError((RetrofitException) throwable, view);
            PassportToaster.get().showToast(view.getActivity(), error.getDesc());
        } else {
            // getMessage may be null here, in which case the toast receives null.
            PassportToaster.get().showToast(view.getActivity(), throwable.getMessage());
        }
        PassportLogger.get().w(throwable);
    }

    private static NetworkError convertToNetworkError(RetrofitException e, SmartView view) {

        String errorMsg;
        switch (e.getKind()) {
            case NETWORK:
                errorMsg = "网络异常，请检查网络";
                break;
            case HTTP:
                // HTTP failures format the response status code into a string resource, e.g. 404.
                errorMsg = view.getActivity().getResources().getString(R.string.smart_http_error, e.getResponse().code());
                break;
            // Any other kind gets the generic unknown-error text.
            default:
                errorMsg = view.getActivity().getResources().getString(R.string.smart_unknown_error);
        }

        return new NetworkError(e.getKind(), errorMsg);
    }

}
