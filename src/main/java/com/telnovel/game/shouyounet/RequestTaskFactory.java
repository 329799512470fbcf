/*
 * Builds ready-made RequestTask objects, one per server endpoint, each holding only a request type
 * and a full URL made from a GlobleConstant base address plus a fixed path. Callers add
 * parameters, stream body, cookies, parser and listener themselves before sending. Each call
 * returns a new task, so nothing is shared between requests.
 */
package com.telnovel.game.shouyounet;

import com.telnovel.game.GlobleConstant;

public class RequestTaskFactory {
    
    //获取礼包列表
    public RequestTask getGiftListTask() {
        // The gift and user endpoints through getGameGiftTask all build their URL on
        // GlobleConstant.GIFT_DOMAIN.
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/giftList");
        return task;
    }
    
    public RequestTask getGiftUpdateInfo() {
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/publicGiftCount");
        return task;
    }
    
    //抢号礼包列表
    public RequestTask getQiangListTask() {
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/qianglist");
        return task;
    }
    
    //淘号礼包列表
    public RequestTask getTaoListTask() {
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/taolist");
        return task;
    }
    
    //领取礼包信息
    public RequestTask getQiangDetailTask() {
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/GiftInfo");
        return task;
    }
    
    //获取验证码图片
    public RequestTask getCaptchaTask() {
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/captcha");
        return task;
    }
    
    //获取绑定手机的验证码图片
    public RequestTask getBindCaptchaTask() {
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN + "/api/v1/user/captcha");
        return task;
    }
    
    //领取礼包
    public RequestTask postQiangTask() {
        // Uses the STREAM type, which pairs with the stream string RequestTask holds for a raw
        // body; the sms and bind tasks below do the same.
        RequestTask task = new RequestTask(RequestTask.STREAM, GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/qiangpost2");
        return task;
    }
    
    //淘号礼包
    public RequestTask postTaoTask() {
        // Plain POST type, unlike the STREAM qiang post above.
        RequestTask task = new RequestTask(RequestTask.POST, GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/taopost");
        return task;
    }
    
    //发送验证码
    public RequestTask postSmsTask() {
        RequestTask task = new RequestTask(RequestTask.STREAM, GlobleConstant.GIFT_DOMAIN + "/api/v1/user/phonesendsms2");
        return task;
    }
    
    //绑定手机
    public RequestTask postBindTask() {
        RequestTask task = new RequestTask(RequestTask.STREAM, GlobleConstant.GIFT_DOMAIN + "/api/v1/user/phonebind2");
        return task;
    }
    
    //解除绑定
    public RequestTask postUnbindTask() {
        // Unbinding posts to the userlogout path.
        RequestTask task = new RequestTask(RequestTask.POST, GlobleConstant.GIFT_DOMAIN + "/api/v1/user/userlogout");
        return task;
    }
    
    //获取用户信息
    public RequestTask getUserInfoTask() {
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN + "/api/v1/user/getuserinfo");
        return task;
    }

    //获取我的礼包
    public RequestTask getMyGiftTask() {
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/mygift");
        return task;
    }
    
    /**
     * Search goes to the searchgift path under the gift base.
     */
    public RequestTask getSearchTask() {
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/searchgift");
        return task;
    }

    //获取游戏礼包列表
    public RequestTask getGameGiftTask() {
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/gamegiftlist");
        return task;
    }

    public RequestTask postGifLogintTask() {
        // Posts to the user passport path, still under GIFT_DOMAIN rather than USER_INFO.
        RequestTask task = new RequestTask(RequestTask.POST, GlobleConstant.GIFT_DOMAIN + "/api/v1/user/passport");
        return task;
    }
    
    public RequestTask getUserInfosTask() {
        // User info and point fetch use the USER_INFO base instead of GIFT_DOMAIN.
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.USER_INFO + "/api/v1/user/info");
        return task;
    }
    
    public RequestTask getPointFetchTask() {
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.USER_INFO + "/api/v1/point/fetch");
        return task;
    }
    
    public RequestTask getWechatPayInfo() {
        // The three pay lookups take complete URLs from GlobleConstant with no path appended.
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.URL_PAY_WECHAT);
        return task;
    }
    
    public RequestTask getAlipayInfo() {
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.URL_PAY_ALIPAY);
        return task;
    }
    
    public RequestTask getPayFlag() {
        RequestTask task = new RequestTask(RequestTask.GET, GlobleConstant.URL_PAY_FLAG);
        return task;
    }
    
    public RequestTask getAlipayCallback() {
        // The Alipay callback is the only endpoint under the USER_PAY base and is sent as POST.
        RequestTask task = new RequestTask(RequestTask.POST, GlobleConstant.USER_PAY + "/api/v1/pay/alipayCallback");
        return task;
    }
}
