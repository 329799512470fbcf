// Stand-in for Tencent Mobile Manager "tmsecurelite" (closed, not served by any registry).
// The Mobile Manager app is never present here: the intent names its service (binding finds nothing), and no interface is given.
package com.tencent.tmsecurelite.commom;

import android.content.Intent;
import android.os.IBinder;

public class ServiceManager {
    private static final String MANAGER_PACKAGE = "com.tencent.qqpimsecure";

    public static Intent getIntent(int type) {
        Intent intent = new Intent("com.tencent.qqpimsecure.TMS_LITE_SERVICE");
        intent.setPackage(MANAGER_PACKAGE);
        return intent;
    }

    public static Object getInterface(int type, IBinder binder) {
        return null;
    }
}
