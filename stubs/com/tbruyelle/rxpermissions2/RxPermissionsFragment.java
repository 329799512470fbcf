// Replacement for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2, not served by any registry):
// the headless fragment that asks the system for permissions and passes the answer on.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayDeque;
import java.util.Queue;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    private final Queue<PublishSubject<Boolean>> mWaiting = new ArrayDeque<>();

    void ask(String[] permissions, PublishSubject<Boolean> result) {
        mWaiting.add(result);
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        PublishSubject<Boolean> subject = mWaiting.poll();
        if (subject != null) {
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
