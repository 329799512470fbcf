// Stand-in for the SYFramework of com.zenlanor (not served by any registry): progress of a download.
package com.zenlanor.fz.syframework.net;

public interface OnProgressListener {
    /** Runs on the downloading thread. */
    void onProgress(Response response, long done, long total);
}
