// Stand-in for the SYFramework of com.zenlanor (not served by any registry): callback of an Ajax with a picture answer.
package com.zenlanor.fz.syframework.net;

import android.graphics.Bitmap;

public interface ImageListener {
    /** Runs on the main thread; bitmap is null when the request failed. */
    void onResult(Response response, Bitmap bitmap);
}
