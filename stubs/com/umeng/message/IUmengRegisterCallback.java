// Stand-in for the Umeng push SDK (closed, kept out by the project rules).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
