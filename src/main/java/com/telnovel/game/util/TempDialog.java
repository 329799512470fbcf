/*
 * A Dialog that, once created, becomes cancelable and uses a transparent colour resource as its
 * window background. The window attributes are read and written back unchanged. The constructor
 * keeps the Context because setWindow needs it for resources.
 */
package com.telnovel.game.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.telnovel.game.R;

class TempDialog extends Dialog {
    private Context context = null;
    public TempDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindow();
        setCancelable(true);
        
    }

    private void setWindow() {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setAttributes(p);
        getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
    }

    public class CommonDialog extends Dialog {
        public CommonDialog(Context context) {
            super(context);
        }
    }
   
}
