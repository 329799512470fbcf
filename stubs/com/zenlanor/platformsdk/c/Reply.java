// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): how a request of the c.* classes answers (on the main thread).
package com.zenlanor.platformsdk.c;

public interface Reply {
    void ok(Object data);

    void fail(String msg);
}
