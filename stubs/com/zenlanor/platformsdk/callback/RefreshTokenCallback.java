// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): the answer of refreshToken.
package com.zenlanor.platformsdk.callback;

public interface RefreshTokenCallback {
    void onSuccess(String ppinf, String ppmdig, String pprdig);
    void onFail(String msg);
}
