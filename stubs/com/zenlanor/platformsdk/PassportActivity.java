// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): its screen,
// opened by PassportUILib with the extra "type": 1 = sign in (account + password; any non-empty
// pair signs in, as the server can't be had), 2 = user centre (who is signed in, log out),
// 3 = payment (not available: the order is answered as failed, never as paid).
package com.zenlanor.platformsdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.platformsdk.bean.Token;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.c.Account;
import com.zenlanor.platformsdk.callback.LoginCallback;
import com.zenlanor.platformsdk.callback.OrderCallBack;
import com.zenlanor.platformsdk.callback.UserCenterCallback;

public class PassportActivity extends Activity {

    private int type;
    private boolean answered;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 1);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        message = new TextView(this);
        if (type == 3) {
            showPayment(layout);
        } else if (type == 2) {
            showUserCenter(layout);
        } else {
            showSignIn(layout);
        }
        layout.addView(message);
        setContentView(layout);
    }

    private TextView title(LinearLayout layout, String text) {
        TextView title = new TextView(this);
        title.setText(text);
        title.setTextSize(20);
        layout.addView(title);
        return title;
    }

    private void showSignIn(LinearLayout layout) {
        setTitle("登录");
        title(layout, "登录");
        final EditText account = new EditText(this);
        account.setHint("账号");
        account.setSingleLine(true);
        account.setId(android.R.id.text1);
        final EditText password = new EditText(this);
        password.setHint("密码");
        password.setSingleLine(true);
        password.setId(android.R.id.text2);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("登录");
        login.setId(android.R.id.button1);
        layout.addView(account, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(password, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(login, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String acc = account.getText().toString().trim();
                String pwd = password.getText().toString();
                if (acc.length() == 0 || pwd.length() == 0) {
                    message.setText("请输入账号和密码");
                    return;
                }
                PassportLib.Login(acc, pwd, "", new LoginCallback() {
                    @Override
                    public void onSuccess(User user, Token token) {
                        answered = true;
                        PassportUILib.getAuthCallback().onLoginSuccess(user.getUsername(), user.getUid(),
                                token.getPpinf17173(), token.getPpmdig17173(), token.getPprdig17173());
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        message.setText(msg);
                    }
                });
            }
        });
    }

    private void showUserCenter(LinearLayout layout) {
        setTitle("用户中心");
        title(layout, "用户中心");
        User user = Account.current(this);
        TextView who = new TextView(this);
        who.setText(user == null ? "未登录" : "当前账号：" + user.getUsername());
        layout.addView(who);
        if (user != null) {
            Button logout = new Button(this);
            logout.setText("退出登录");
            logout.setId(android.R.id.button2);
            layout.addView(logout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportLib.exit();
                    finish();
                }
            });
        }
    }

    private void showPayment(LinearLayout layout) {
        setTitle("支付");
        title(layout, "支付");
        message.setText("支付服务不可用，订单未支付");
        answered = true;
        OrderCallBack callBack = PassportUILib.getOrderCallBack();
        Toast.makeText(this, "支付服务不可用", Toast.LENGTH_SHORT).show();
        if (callBack != null) {
            callBack.onFailed();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && !answered) {
            if (type == 2) {
                UserCenterCallback callback = PassportUILib.getUserCallBack();
                if (callback != null) {
                    callback.onCancel();
                }
            } else if (type == 1) {
                PassportUILib.getAuthCallback().onCancel();
            } else {
                OrderCallBack callBack = PassportUILib.getOrderCallBack();
                if (callBack != null) {
                    callBack.onExit();
                }
            }
        }
        super.onDestroy();
    }
}
