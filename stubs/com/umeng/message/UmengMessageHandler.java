// Stand-in for the Umeng push SDK (closed, kept out by the project rules): handler for arriving messages.
// No message ever arrives from a server here; the base handling only logs.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Log.d("UmengMessageHandler", "notification " + msg.msg_id + " " + msg.title);
    }
}
