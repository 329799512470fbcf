// Stand-in for the Umeng push SDK (closed, kept out by the project rules): only the alias callback type.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
