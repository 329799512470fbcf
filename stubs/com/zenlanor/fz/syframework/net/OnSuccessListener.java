// Stand-in for the SYFramework of com.zenlanor (not served by any registry): success callback of an Ajax.
package com.zenlanor.fz.syframework.net;

public interface OnSuccessListener<T> {
    /** Runs on the main thread with the parsed result (for a file download: the saved File). */
    void onSuccess(Response response, T result);
}
