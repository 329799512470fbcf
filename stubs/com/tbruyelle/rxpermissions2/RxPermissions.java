// Replacement for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2, not served by any registry):
// request(...) emits true when every permission is granted (asking the user through a headless
// fragment when needed), false otherwise, then completes.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            // With no permissions given, allGranted finds nothing to check and true is emitted in
            // this stub, unlike RxPermissions, which rejects an empty request with
            // IllegalArgumentException.
            if (Build.VERSION.SDK_INT < 23 || allGranted(permissions)) {
                return Observable.just(true);
            }
            FragmentManager fm = mActivity.getFragmentManager();
            RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            PublishSubject<Boolean> subject = PublishSubject.create();
            fragment.ask(permissions, subject);
            return subject.take(1);
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String p : permissions) {
            if (mActivity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
