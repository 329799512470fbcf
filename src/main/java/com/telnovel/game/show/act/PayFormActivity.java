/*
 * Shows a test payment form whose button first refreshes the passport token and then sends the
 * typed order fields, together with two of the returned token values, to the SDK pay screen. Each
 * payment outcome is shown as a short toast. The form fields are read only inside the refresh
 * success callback, so their values are taken when that callback runs, not when the button is
 * pressed. onPause and onResume forward to the statistics agent.
 */
package com.telnovel.game.show.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.PassportUILib;
import com.zenlanor.platformsdk.bean.OrderParams;
import com.zenlanor.platformsdk.callback.OrderCallBack;
import com.zenlanor.platformsdk.callback.RefreshTokenCallback;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;

public class PayFormActivity extends Activity {
    private EditText orderId;
    private EditText goodName;
    private EditText totalPrice;
    private EditText content;
    private Button button;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        
        orderId = (EditText) findViewById(R.id.orderId);
        goodName = (EditText) findViewById(R.id.goodName);
        totalPrice = (EditText) findViewById(R.id.total);
        content = (EditText) findViewById(R.id.content);
        
        button = (Button) findViewById(R.id.btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// The refresh has to come first because OrderParams needs pprdig and ppinf from
            	// its callback; if the refresh fails, the error text is toasted and no payment
            	// starts.
            	PassportLib.refreshToken(new RefreshTokenCallback() {
					@Override
					public void onSuccess(String ppinf, String ppmdig, String pprdig) {
						String ordId = orderId.getText().toString();
						String goodsName = goodName.getText().toString();
						String price = totalPrice.getText().toString();
						String cont = content.getText().toString();
						// Arguments go in this order: order id, goods name, price, content,
						// pprdig, ppinf. The price goes in as the raw typed text, without parsing.
						OrderParams params = new OrderParams(ordId, goodsName, price, cont, pprdig, ppinf);
						PassportUILib.pay(PayFormActivity.this, params, new OrderCallBack() {
							@Override
							public void onTimeOut() {
								Toast.makeText(PayFormActivity.this, "timeout", Toast.LENGTH_SHORT).show();
							}
							
							@Override
							public void onSuccess() {
								Toast.makeText(PayFormActivity.this, "success", Toast.LENGTH_SHORT).show();
							}
							
							@Override
							public void onFailed() {
								Toast.makeText(PayFormActivity.this, "failed", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void unautherized() {
							}
							
							@Override
							public void onExit() {
								Toast.makeText(PayFormActivity.this, "exit", Toast.LENGTH_SHORT).show();
							}
						});
					}
				
					@Override
					public void onFail(String error) {
						Toast.makeText(PayFormActivity.this, error, Toast.LENGTH_SHORT).show();
					}
				});
            }
        });
	}
    
    /**
     * Shows PayForm Page
     * @param context
     */
	public static void startPage(Context context) {
		// Opens the form without finishing the calling page and with no extras.
		PageCtrl.start(context, PayFormActivity.class, false, null, null);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Kept in step with CYAgent.onResume below, so the agent sees each pause that matches a
		// resume.
		CYAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
	}
}
