// Stand-in for Tencent Bugly upgrade ("Beta"; closed SDK, kept out by the project rules): there is no upgrade server, so no upgrade is offered.
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {
    public static void checkUpgrade() {
        Log.d("Beta", "checkUpgrade: no upgrade available (stand-in)");
    }
}
