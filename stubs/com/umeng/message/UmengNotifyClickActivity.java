// Stand-in for the Umeng push SDK (closed, kept out by the project rules): the activity vendor
// channels open for a notification click. The message comes in the launching intent, which is
// handed to onMessage at creation.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
    }
}
