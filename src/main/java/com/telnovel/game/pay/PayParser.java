/*
 * Converts JSON replies from the payment server into PayWechatContent, PayAlipayContent and
 * PayFlagContent objects for PayActivity. Each factory reads errno and message with defaults, and
 * copies the fields under "data" only when errno is 0. A JSONException, caused by invalid text or
 * by errno 0 without a "data" object, is logged. The factory then still returns its new object,
 * holding only the fields set before the failure.
 */
package com.telnovel.game.pay;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PayParser {
    public static PayWechatContent createWechatFromJSON(String content) {
        PayWechatContent wechatContent = new PayWechatContent();
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing "errno" reads as 0, so a reply without it is treated as success and its
            // "data" fields become required.
            wechatContent.setErrno(jsonObject.optInt("errno"));
            wechatContent.setMessage(jsonObject.optString("message"));
            if(wechatContent.getErrno()==0){
                // getJSONObject throws when "data" is absent or is not an object. The catch then
                // leaves the five payment fields unset, while errno and message keep the values
                // already read.
                JSONObject data = jsonObject.getJSONObject("data");
                wechatContent.setAppId(data.optString("appId"));
                wechatContent.setPartnerId(data.optString("partnerId"));
                wechatContent.setPrepayId(data.optString("prepayId"));
                wechatContent.setNonceStr(data.optString("nonceStr"));
                wechatContent.setSign(data.optString("sign"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wechatContent;
    }
    public static PayAlipayContent createAlipayFromJSON(String content) {
        Log.i("pay_content",content);
        PayAlipayContent alipayContent = new PayAlipayContent();
        try {
            JSONObject object = new JSONObject(content);
            // The raw reply is written to the log before any parsing, so even unparseable text
            // appears there.
            alipayContent.setErrno(object.optInt("errno"));
            alipayContent.setMessage(object.optString("message"));
            if(alipayContent.getErrno()==0){
                JSONObject data = object.getJSONObject("data");
                String out_trade_no = data.optString("out_trade_no");
                String body = data.optString("body");
                // The order string that PayActivity passes to PayTask.pay comes from the "key"
                // field. out_trade_no is later used to poll the order's status, and body is stored
                // alongside it.
                String payInfo = data.optString("key");
                alipayContent.setOut_trade_no(out_trade_no);
                alipayContent.setBody(body);
                alipayContent.setPayInfo(payInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alipayContent;
    }
    public static PayFlagContent createFlagFromJSON(String content) {
        PayFlagContent payFlagContent = new PayFlagContent();
        try {
            JSONObject object = new JSONObject(content);
            payFlagContent.setErrno(object.optInt("errno"));
            payFlagContent.setMessage(object.optString("message"));
            if(payFlagContent.getErrno()==0){
                // A missing "data" leaves weixin, alipay and tradeStatus at the object's defaults.
                // PayActivity compares each of these against 1.
                JSONObject data = object.getJSONObject("data");
                payFlagContent.setWeixin(data.optInt("weixin"));
                payFlagContent.setAlipay(data.optInt("alipay"));
                payFlagContent.setTradeStatus(data.optInt("tradeStatus"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payFlagContent;
    }
    /**
     * create the order info. 创建订单信息
     *
     */
    private static String getOrderInfo(String partner, String seller, String outTradeNo,String subject, String body, String price) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + seller + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://api.example/api/v1/pay/alipayCallback"+ "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 设置支付宝回跳地址
        orderInfo += "&return_url=\"m.alipay.com\"";


        return orderInfo;
    }
}
