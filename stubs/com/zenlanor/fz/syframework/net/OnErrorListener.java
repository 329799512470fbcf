// Stand-in for the SYFramework of com.zenlanor (not served by any registry): error callback of an Ajax.
package com.zenlanor.fz.syframework.net;

public interface OnErrorListener {
    /** Runs on the main thread; response is null when no answer came. */
    void onError(Response response, Exception e);
}
