/*
 * Lets a logged-in user verify an account by paying through WeChat or Alipay, and reports success
 * to the caller as an ISPAY result. Tapping a method asks for confirmation, then posts a message
 * to mHandler, which requests order content from ShouyouDataManager. Responses arrive in
 * onSuccess, keyed by request id. For Alipay, the order string is paid on a worker thread and the
 * result returns through mHandler. A success starts a once-per-second status poll that ends when
 * the server reports the order complete or the screen finishes. onResume refreshes both verified
 * labels using the same status request.
 */
package com.telnovel.game.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.telnovel.game.GlobleConstant;
import com.telnovel.game.R;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.PPUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付界面
 */

public class PayActivity extends Activity implements ShouyouDataManager.DataLoadListener,PPUtil.LoginCallback{

    private TextView pay_wechat_type;//微信支付
    private TextView pay_alipay_type;//支付宝支付

    private ImageView btn_back;

    private RelativeLayout btn_wechat;
    private RelativeLayout btn_alipay;

    /**
     * Handler message codes and request ids share numbers: SDK_PAY_FLAG and REQUEST_WECHAT are 1,
     * GET_PAY_FLAG and REQUEST_ALIPAY are 2, REQUEST_PAY_FLAG and PAY_WECHAT are 3, and PAY_ALIPAY
     * and REFRESH_PAY_FLAG are 4. As a result, a PAY_ALIPAY message is handled by the
     * REFRESH_PAY_FLAG case. When adding a value, check for clashes within both the handler cases
     * and the onSuccess cases.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int REQUEST_WECHAT= 1;
    private static final int REQUEST_ALIPAY= 2;
    private static final int GET_PAY_FLAG = 2;
    private static final int REQUEST_PAY_FLAG = 3;
    private static final int PAY_WECHAT = 3;
    private static final int PAY_ALIPAY = 4;
    private static final int ALIPAY_CALLBACK = 5;
    private static final int REFRESH_PAY_FLAG = 4;
    private PayWechatContent wechatContent;
    /**
     * Set from the REQUEST_ALIPAY response before the Alipay payment starts, and read again when
     * the payment result arrives.
     */
    private PayAlipayContent alipayContent;
    private ShouyouDataManager dataManager;
    /**
     * Empty until an Alipay payment succeeds. The status request sent from onResume carries
     * whatever value this holds at the time.
     */
    private String outTradeNo = "";
    private IWXAPI wxApi;
    private boolean is_check_flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        wxApi = WXAPIFactory.createWXAPI(this, GlobleConstant.WECHAT_APPID);
        dataManager = new ShouyouDataManager(this);
        pay_alipay_type = (TextView) findViewById(R.id.pay_alipay_type);
        pay_wechat_type = (TextView) findViewById(R.id.pay_wechat_type);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        btn_wechat = (RelativeLayout) findViewById(R.id.pay_wechat);
        btn_alipay = (RelativeLayout) findViewById(R.id.pay_alipay);
        btn_wechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                Dialog dialog = DialogUtil.createCommonDialog(PayActivity.this,new DialogUtil.CustomDialogCallBack() {

                    @Override
                    public void OkClick() {

                        mHandler.sendEmptyMessage(PAY_WECHAT);
                    }

                    @Override
                    public void CancelClick() {
                    }
                },"",getString(R.string.pay_bind_hint),"现在支付","不用了");
                dialog.show();
            }
        });
        btn_alipay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Dialog dialog = DialogUtil.createCommonDialog(PayActivity.this,new DialogUtil.CustomDialogCallBack() {

                    @Override
                    public void OkClick() {

                        mHandler.sendEmptyMessage(PAY_ALIPAY);
                    }

                    @Override
                    public void CancelClick() {

                    }
                },"",getString(R.string.pay_bind_hint),"现在支付","不用了");
                dialog.show();
            }
        });
        // A caller-supplied value of 1 marks the method as already verified and disables its
        // button. A missing extra counts as 0.
        int wechatVer = getIntent().getIntExtra("wechatVer",0);
        if(wechatVer==1){
            pay_wechat_type.setText("已验证");
            btn_wechat.setClickable(false);
        }else{
            pay_wechat_type.setText("未验证");
        }
        int alipayVer = getIntent().getIntExtra("alipayVer",0);
        if(alipayVer==1){
            pay_alipay_type.setText("已验证");
            btn_alipay.setClickable(false);
        }else{
            pay_alipay_type.setText("未验证");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including coming back from the H5 page, so the
        // labels catch up with payments made elsewhere. Nothing is sent when no user is logged in.
        refreshPayFlag();
    }

    /**
     * Created on the main thread, so results posted from the payment thread are handled on the UI
     * thread, where views and toasts can be used.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Saved so the status poll asks about this order. The first check waits
                        // one second.
                        outTradeNo = alipayContent.getOut_trade_no();
                        mHandler.sendEmptyMessageDelayed(GET_PAY_FLAG, 1000);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Shows only a toast and starts no poll, so the labels change only at the
                        // next onResume refresh.
                        Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else if (TextUtils.equals(resultStatus,"4000")){
                        // Hands the same order string to the H5 payment page.
                        String payStr = alipayContent.getPayInfo();
                        h5Pay(payStr);
                    }else{
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case GET_PAY_FLAG:
                    // If the user has logged out in the meantime, a toast is shown and polling
                    // stops.
                    PPUserBean userBean = PPUtil.getLoginedUser();
                    if(userBean!=null){
                        dataManager.requestPayFlag(REQUEST_PAY_FLAG, PayActivity.this, userBean,outTradeNo);
                    }else{
                        Toast.makeText(PayActivity.this, "用户未登录", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case PAY_WECHAT:
                    if(isNetworkAvailable()){
                        getWechatPay();
                    }else{
                        Toast.makeText(PayActivity.this, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Value 4 is also PAY_ALIPAY, so the Alipay button's confirmation lands here and
                // starts the Alipay order request.
                case REFRESH_PAY_FLAG:
                    if(isNetworkAvailable()){
                        getAliPay();
                    }else{
                        Toast.makeText(PayActivity.this, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Without a logged-in user this opens login instead. After login, only the labels are
     * refreshed, so the user must tap again to pay.
     */
    private void getWechatPay(){
        PPUserBean userBean = PPUtil.getLoginedUser();
        if(userBean!=null){
            dataManager.requestWechatPayContent(REQUEST_WECHAT, this, userBean);
        }else{
            PPUtil.passportAuth(PayActivity.this, this);
        }
    }
    /**
     * Uses REFRESH_PAY_FLAG as the request id, so onSuccess only updates the labels and never
     * closes the screen.
     */
    private void refreshPayFlag(){
        PPUserBean userBean = PPUtil.getLoginedUser();
        if(userBean!=null){
            dataManager.requestPayFlag(REFRESH_PAY_FLAG, this, userBean,outTradeNo);
        }
    }
    /**
     * Has the same login fallback as getWechatPay.
     */
    private void getAliPay(){
        PPUserBean userBean = PPUtil.getLoginedUser();
        if(userBean!=null){
            dataManager.requestAlipayContent(REQUEST_ALIPAY, this, userBean);
        }else{
            PPUtil.passportAuth(PayActivity.this, this);
        }
    }
    /**
     * PayTask.pay blocks, so it runs on a new thread, and its result string is posted back as
     * SDK_PAY_FLAG.
     */
    private void aliPay(String info){
        final String payInfo = info;
        Log.i("pay_content",payInfo);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Dispatches on the id given when the request was made. A null response is ignored.
     */
    @Override
    public void onSuccess(Response response, ShouyouBaseParser<?> parser, Object data) {
        if (response != null) {
            String content = response.getRequestTask().getRespondResult();
            switch (response.getId()) {
                case REQUEST_WECHAT:
                    // 订单交给微信客户端（wxApi 发 PayReq）要用微信 SDK 的支付接口，这里的微信 SDK 替身没有
                    wechatContent = PayParser.createWechatFromJSON(content);
                    break;
                case REQUEST_ALIPAY:
                    alipayContent = PayParser.createAlipayFromJSON(content);
                    // Only errno 0 starts the payment. Any other code ends the flow with a toast.
                    if(alipayContent.getErrno()==0){
                        aliPay(alipayContent.getPayInfo());
                    }else{
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_PAY_FLAG:
                    Log.i("pay_content",content);
                    PayFlagContent flag = PayParser.createFlagFromJSON(content);
                    // With tradeStatus 1 and alipay 1, the screen closes with RESULT_OK. With
                    // tradeStatus 1 and both flags 0, the failure hint is shown and polling stops.
                    // Any other tradeStatus re-polls after one second.
                    if(flag.getTradeStatus()==1){//订单状态为已完成
                        if(flag.getWeixin()==1||flag.getAlipay()==1){//微信或者支付宝有一个支付成功就关闭页面
                            Toast.makeText(this, "账号验证成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("ISPAY", true);
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }else{
                            // Both callbacks do nothing, so the dialog only informs and has no
                            // effect on the flow.
                            Dialog dialog = DialogUtil.createCommonDialog(PayActivity.this,new DialogUtil.CustomDialogCallBack() {

                                @Override
                                public void OkClick() {

                                }

                                @Override
                                public void CancelClick() {

                                }
                            },"",getString(R.string.pay_fail_hint),"知道了","");
                            dialog.show();
                        }
                    }else{//订单未完成时，一秒后重新查询状态
                        if(is_check_flag) {
                            mHandler.sendEmptyMessageDelayed(GET_PAY_FLAG, 1000);
                        }
                    }

                    break;
                case REFRESH_PAY_FLAG:
                    PayFlagContent refresh = PayParser.createFlagFromJSON(content);
                    // Each flag is applied independently, so one method can show as verified while
                    // the other does not. A 0 never resets a label that is already verified.
                    if(refresh.getAlipay()==1){
                        pay_alipay_type.setText("已验证");
                        btn_alipay.setClickable(false);
                    }
                    if(refresh.getWeixin()==1){
                        pay_wechat_type.setText("已验证");
                        btn_wechat.setClickable(false);
                    }


                default:
                    break;
            }
        }
    }

    @Override
    public void onCacheLoaded(ShouyouBaseParser<?> parser, Object data, RequestTask requestTask) {

    }

    /**
     * Only a failed WeChat order request shows a toast. Every other failure, including a status
     * poll, is only logged, which also ends polling because no further poll is scheduled.
     */
    @Override
    public void onFailure(Throwable error, String errMsg, RequestTask requestTask) {
        Log.i("pay_content","fail");
        if (requestTask.getId() == REQUEST_WECHAT) { // 微信下单失败
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
        Log.i("pay_content","errmsg===" + errMsg);
    }
    @Override
    public void finish() {
        // Cleared before the Activity closes, so a status reply still in flight does not schedule
        // another poll.
        is_check_flag = false;
        super.finish();

    }
    //支付宝客户端支付后，向服务器发送支付成功请求
    private void alipayCallback(){
        dataManager.alipayCallback(ALIPAY_CALLBACK, this, outTradeNo, alipayContent.getBody());
    }
    /**
     * Opens H5PayActivity with a fixed base URL and the order string as extras. It is started
     * without requesting a result, so the labels update through onResume on return.
     */
    private void h5Pay(String payInfo){
        Intent intent = new Intent(PayActivity.this, H5PayActivity.class);
        Bundle extras = new Bundle();
        String url = "https://mapi.alipay.com";
        extras.putString("url", url);
        extras.putString("payInfo", payInfo);
        intent.putExtras(extras);
        startActivity(intent);
    }
    /**
     * Only refreshes the labels for the newly logged-in user; the payment the user was attempting
     * is not resumed.
     */
    @Override
    public void onLoginSuccess(PPUserBean ppUserBean) {
        Toast.makeText(PayActivity.this, "登录成功",Toast.LENGTH_SHORT).show();
        refreshPayFlag();

    }

    @Override
    public void onLoginFail(String msg) {

    }
    @Override
    public void onCancel() {

    }
    /**
     * True only when there is an active network that reports itself as connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}
