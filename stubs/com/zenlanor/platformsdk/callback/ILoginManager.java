// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): a third-party sign-in.
package com.zenlanor.platformsdk.callback;

public interface ILoginManager {
    void login(PlatformActionListener listener);
}
