// Stand-in for the Umeng push SDK (closed, kept out by the project rules).
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
