// Stand-in for the SYFramework of com.zenlanor (not served by any registry): one HTTP answer
// (or a cached copy of one).
package com.zenlanor.fz.syframework.net;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class Response {

    private final String url;
    private final int code;
    private final byte[] body;
    private final long time;
    private final boolean fromCache;
    private File file;

    public Response(String url, int code, byte[] body, long time, boolean fromCache) {
        this.url = url;
        this.code = code;
        this.body = body == null ? new byte[0] : body;
        this.time = time;
        this.fromCache = fromCache;
    }

    public String getUrl() {
        return url;
    }

    /** HTTP status code (200 for a cached copy). */
    public int getCode() {
        return code;
    }

    public byte[] getBytes() {
        return body;
    }

    public String getText() {
        try {
            return new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(body);
        }
    }

    /** When the answer was received (for a cached copy: when it was stored), in ms. */
    public long getTime() {
        return time;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /** The saved file of a download. */
    public File getFile() {
        return file;
    }

    void setFile(File file) {
        this.file = file;
    }
}
