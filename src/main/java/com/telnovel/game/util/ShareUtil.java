/*
 * Turns a piece of app content (news, video, game, mobile game, jiong photo, gift) into share text
 * plus a link, then hands it to one of five social platforms through ShareSDK. Every public share
 * method except shareGame builds its link with a get…ShareAdd helper, and each of those helpers
 * ends in getShareUrl; each share method then switches on a platform constant and calls a private
 * per-platform sender. The WeChat, Moments, QQ and QZone senders fill ShareSDK parameters, attach
 * a listener and call share(). Each listener posts a result code to the static handler, which
 * turns it into a toast. Weibo instead opens WeiboShareActivity, running ShareSDK authorization
 * first when the account is not yet valid.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.MainApplication;
import com.telnovel.game.manager.PackageManager;
import com.telnovel.game.WeiboShareActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用sharesdk 接口类
 **/
public class ShareUtil {

    /**
     * 微博
     **/
    public static final int SHARE_WEIBO = 1;
    /**
     * 微信
     **/
    public static final int SHARE_WECHAT = 2;
    /**
     * 朋友圈
     **/
    public static final int SHARE_MOMENT = 3;
    /**
     * qq
     **/
    public static final int SHARE_QQ = 4;
    /**
     * qq空间
     **/
    public static final int SHARE_QZONE = 5;

    /**
     * Log tag used only by the WeChat and Moments error callbacks; the other log calls in this
     * class use the literal tag "share".
     */
    private static final String TAG = "share_tag";
    /**
     * Suffix appended only to Weibo text: the Weibo path takes no separate link argument, so the
     * link and this footer go into the post body itself.
     */
    private static final String textFooter = "（分享自@GameHub游戏网 #最好用的手机游戏客户端# 下载http://a.gamehub.example）";

    /**
     * Path segments appended directly after GlobleConstant.BaseShareUrl by the get…ShareAdd
     * helpers, with no separator added between base and segment; getShareUrl then adds "/" and the
     * content id.
     */
    private static String VIDEO_FLAG = "video";
    private static String NEWS_FLAG = "news";
    private static String GAME_FLAG = "popgame";//热门游戏
    private static String MOBILEGAME_FLAG = "mobilegame";//安卓专区
    private static String JIONGPHOTOS_FLAG = "jiongPhotos";//有趣囧图
    private static String GIFT_FLAG = "gift";//礼包

    //拼url时去掉的协议头
    private static String urlHead = "http://";

    /**
     * Result codes sent to handler as Message.what. Each must differ from the AUTH_* and
     * MISS_CLIENT values, because handleMessage tells them apart by value alone.
     */
    private static final int FLAG_SHARE_SUCCESS = 0x00100000;
    private static final int FLAG_SHARE_ERROR_SAME = 0x00200000;
    private static final int FLAG_SHARE_CANCEL = 0x00300000;
    private static final int FLAG_SHARE_ERROR = 0x00000000;

    /**
     * Authorization outcome codes, posted only by the listener in sinaAuthorize.
     */
    private static final int AUTH_SUCCESS = 8;
    private static final int AUTH_ERROR = 9;
    private static final int AUTH_CANCEL = 10;

    /**
     * Posted when a missing-client exception is recognised by its class name in the WeChat,
     * Moments or QZone listener.
     */
    private static final int MISS_CLIENT = 16;

    /**
     * 新闻分享
     *
     * @param context  上下文
     * @param title    标题
     * @param newsId   新闻id
     * @param sourceId 新闻来源id
     * @param webUrl   新闻web链接
     * @param imgUrl   图片链接
     * @param flags    分享平台
     */
    public static void shareNews(Context context, String title, String newsId, String sourceId, String webUrl, String imgUrl, int flags) {
        // getNewsShareAdd keeps sourceId as given. A null sourceId drops the s= parameter, while
        // an empty one yields "?s=" with no value.
        String url = getNewsShareAdd(newsId, sourceId, webUrl); //拼接@url
        Log.i("share", "share news url=" + url);
        String text = "分享GameHub游戏新闻:【" + title + "】";
        switch (flags) {
            case SHARE_WEIBO:
                // Only Weibo gets the link and footer inside the text, because shareWeibo has no
                // link argument. The other platforms receive url separately and text without it.
                text += url + textFooter;
                shareWeibo(context, title, text, imgUrl);
                break;
            case SHARE_WECHAT:
                shareWechat(context, title, text, imgUrl, url);
                break;
            case SHARE_MOMENT:
                // Moments receives no text at all, only title, image and link.
                shareMoment(context, title, imgUrl, url);
                break;
            case SHARE_QQ:
                shareQQ(context, title, text, imgUrl, url);
                break;
            case SHARE_QZONE:
                shareQQZone(context, title, text, imgUrl, url);
                break;
            // An unknown flag does nothing and shows no toast.
            default:
                break;
        }
    }

    /**
     * 视屏分享
     *
     * @param context
     * @param title    视屏标题
     * @param videoId  视屏id
     * @param sourceId 视屏资源id
     * @param webUrl   网页url
     * @param imgUrl   图片链接
     * @param flags    分享平台
     */
    public static void shareVideo(Context context, String title, String videoId, String sourceId, String webUrl, String imgUrl, int flags) {
        String url = getVideoShareAdd(videoId, sourceId, webUrl);//拼接@url
        Log.i("share", "share video url=" + url);
        String text = "分享GameHub游戏视频:【" + title + "】";
        switch (flags) {
            case SHARE_WEIBO:
                text += url + textFooter;
                shareWeibo(context, title, text, imgUrl);
                break;
            case SHARE_WECHAT:
                shareWechat(context, title, text, imgUrl, url);
                break;
            case SHARE_MOMENT:
                shareMoment(context, title, imgUrl, url);
                break;
            case SHARE_QQ:
                shareQQ(context, title, text, imgUrl, url);
                break;
            case SHARE_QZONE:
                shareQQZone(context, title, text, imgUrl, url);
                break;
            default:
                break;
        }
    }

    /**
     * 游戏分享
     *
     * @param context
     * @param title      游戏title
     * @param gameCode   游戏id
     * @param webUrl     游戏url  有url优先用url分享. 无 则根据游戏code默认生成url分享
     * @param imgUrl     分享图片
     * @param shareFlags 分享平台
     */
    public static void shareGame(Context context, String title, String gameCode, String webUrl, String imgUrl, int shareFlags) {
        // This link is built directly rather than through getShareUrl, so it has no c, u or vid
        // parameters. It is replaced whenever webUrl is neither null nor empty.
        String url = "http://newgame.gamehub.example/game-info-" + gameCode + ".html"; //拼接@url
        if (!TextUtils.isEmpty(webUrl)) {
            url = webUrl;
        }
        // On the non-Weibo platforms the text ends with its address label and nothing after it,
        // since the link travels as a separate parameter.
        String text = "我分享了《" + title + "》，这个游戏非常好玩，推荐你也来看看，游戏地址:";
        switch (shareFlags) {
            case SHARE_WEIBO:
                text += url + textFooter;
                shareWeibo(context, title, text, imgUrl);

                break;
            case SHARE_WECHAT:
                shareWechat(context, title, text, imgUrl, url);

                break;
            case SHARE_MOMENT:
                shareMoment(context, title, imgUrl, url);

                break;
            case SHARE_QQ:
                shareQQ(context, title, text, imgUrl, url);

                break;
            case SHARE_QZONE:
                shareQQZone(context, title, text, imgUrl, url);

                break;
        }
        // Recorded after the switch, so the event fires even when shareFlags matches no platform.
        // No other public share method records an event of its own here.
        StatisticsUtil.statsEvent("详情页端游游戏分享", "具体标题", title);
    }

    /**
     * 安卓分享
     *
     * @param context
     * @param title      安卓游戏title
     * @param gameCode   安卓游戏id
     * @param webUrl     游戏url  有url优先用url分享. 无 则根据游戏code默认生成url分享
     * @param imgUrl     分享图片
     * @param shareFlags 分享平台
     */
    public static void shareMobile(Context context, String title, String gameCode, String webUrl, String imgUrl, int shareFlags) {
        // Unlike shareGame, a non-empty webUrl is not shared as the link itself. It is URL-encoded
        // into the u parameter of a tracking link built by getShareUrl, which always carries c and
        // vid.
        String url = getMobileGameShareAdd(gameCode, webUrl); //拼接@url
        Log.i("share", "share mobile url=" + url);
        String text = "我下载了《" + title + "》，这个游戏非常好玩，推荐你也来试试，游戏地址:";
        // No default branch: an unknown flag falls through silently.
        switch (shareFlags) {
            case SHARE_WEIBO:
                text = text + url + textFooter;
                shareWeibo(context, title, text, imgUrl);

                break;
            case SHARE_WECHAT:
                shareWechat(context, title, text, imgUrl, url);

                break;
            case SHARE_MOMENT:
                shareMoment(context, title, imgUrl, url);

                break;
            case SHARE_QQ:
                shareQQ(context, title, text, imgUrl, url);

                break;
            case SHARE_QZONE:
                shareQQZone(context, title, text, imgUrl, url);

                break;
        }
    }

    /**
     * 囧图分享
     *
     * @param context           上下文
     * @param jiongPhotosId     囧图id
     * @param webUrl            web链接
     * @param imgUrl            图片链接
     * @param title             标题
     * @param flags             分享平台
     */
    public static void shareJiong(Context context, String jiongPhotosId, String webUrl, String title, String imgUrl, int flags) {
        // The title is passed along so getJiongPhotosShareAdd can also append it, URL-encoded, to
        // the link.
        String url = getJiongPhotosShareAdd(jiongPhotosId, webUrl, title); //拼接@url
        Log.i("share", "share jiong url=" + url);
        String text = "我分享了有趣的囧图【" + title + "】";
        switch (flags) {
            case SHARE_WEIBO:
                text += url + textFooter;
                shareWeibo(context, title, text, imgUrl);
                break;
            case SHARE_WECHAT:
                shareWechat(context, title, text, imgUrl, url);
                break;
            case SHARE_MOMENT:
                shareMoment(context, title, imgUrl, url);
                break;
            case SHARE_QQ:
                shareQQ(context, title, text, imgUrl, url);
                break;
            case SHARE_QZONE:
                shareQQZone(context, title, text, imgUrl, url);
                break;
            default:
                break;
        }
    }

    /**
     * 礼包分享
     *
     * @param context
     * @param title     礼包title
     * @param giftId    礼包id
     * @param webUrl    礼包url  有url优先用url分享. 无 则根据礼包id默认生成url分享
     * @param imgUrl    分享图片
     * @param shareFlag 分享平台
     */
    public static void shareGift(Context context, String title, String giftId, String webUrl, String imgUrl, int shareFlag) {
        // As in shareMobile, webUrl only feeds the u parameter of the tracking link.
        String url = getGiftShareAdd(giftId, webUrl); //拼接@url
        Log.i("share", "share gift url=" + url);
        // The title follows the label with no brackets. On Weibo the link is then appended right
        // after the title with no separator.
        String text = "我在GameHub手机客户端上领取了" + title;
        switch (shareFlag) {
            case SHARE_WEIBO:
                text = text + url + textFooter;
                shareWeibo(context, title, text, imgUrl);

                break;
            case SHARE_WECHAT:
                shareWechat(context, title, text, imgUrl, url);

                break;
            case SHARE_MOMENT:
                shareMoment(context, title, imgUrl, url);

                break;
            case SHARE_QQ:
                shareQQ(context, title, text, imgUrl, url);

                break;
            case SHARE_QZONE:
                shareQQZone(context, title, text, imgUrl, url);

                break;
        }
    }


    /**
     * 新浪微博
     *
     * @param context
     * @param title
     * @param text
     * @param imgUrl
     */
    private static void shareWeibo(Context context, String title, String text, String imgUrl) {
        // Recorded before the authorization check, so it is counted even when authorization is
        // then cancelled or fails.
        StatisticsUtil.statsEvent("分享平台选择新浪微博");

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // isValid is false until the Weibo account has been authorized. In that case the share is
        // deferred to sinaAuthorize, which opens the same activity only after authorization
        // succeeds.
        if (!weibo.isValid()) {//是否授权
            ToastUtil.showToast("请先授权");
            sinaAuthorize(context, title, text, imgUrl);
        } else {
            // The activity receives the title, the full text and the image URL under the
            // SHARE_PIC_PATH key. sinaAuthorize fills the same four extras, so both routes must
            // change together.
            Intent intent = new Intent(context, WeiboShareActivity.class);
            intent.putExtra("SHARE_TITLE", title);
            intent.putExtra("SHARE_CONTEXT", text);
            intent.putExtra("SHARE_PIC_PATH", imgUrl);
            intent.putExtra("WEIBOCATEGORY", WeiboShareActivity.SINA_WEIBO);
            context.startActivity(intent);
        }

    }

    /**
     * 微信好友
     *
     * @param context
     * @param title
     * @param text
     * @param imgUrl
     */
    private static void shareWechat(Context context, String title, String text, String imgUrl, String url) {
        StatisticsUtil.statsEvent("分享平台选择微信好友");

        // The brace block below only groups the setters; title, text, image and link are all set
        // on wechatSP.
        Wechat.ShareParams wechatSP = new Wechat.ShareParams();
        {
            wechatSP.setTitle(title);
            wechatSP.setText(text);
            wechatSP.setImageUrl(imgUrl);
            wechatSP.setUrl(url);
            wechatSP.setShareType(4); //网页类型分享
        }

        // Attached before share() so the callbacks for this request report through handler. All
        // three callbacks only post a code and leave the toast to handleMessage.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                handler.sendEmptyMessage(FLAG_SHARE_SUCCESS);
            }

            public void onError(Platform platform, int i, Throwable throwable) {
                String errorName = throwable.getClass().getSimpleName();
                Log.i(TAG, "error=" + throwable);
                // Matched by simple class name string, so a missing WeChat client shows the
                // not-installed toast instead of a generic failure.
                if ("WechatClientNotExistException".equals(errorName)) {
                    handler.sendEmptyMessage(MISS_CLIENT);
                } else {
                    // errorCode stays 0 when the message is null, empty, not JSON or lacks
                    // error_code; the last two throw JSONException, which is caught. A code of 0
                    // reaches the generic failure toast. For example, a message {"error_code":489}
                    // gives the duplicate-content toast instead.
                    int errorCode = 0;
                    try {
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            errorCode = new JSONObject(throwable.getMessage()).getInt("error_code");//错误码
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    switch (errorCode) {
                        case 489://两次分享内容相同导致
                            handler.sendEmptyMessage(FLAG_SHARE_ERROR_SAME);
                            break;
                        default:
                            handler.sendEmptyMessage(FLAG_SHARE_ERROR);
                            break;
                    }
                }
            }

            public void onCancel(Platform platform, int i) {
                handler.sendEmptyMessage(FLAG_SHARE_CANCEL);
            }
        });

        wechat.share(wechatSP);
    }

    /**
     * 微信朋友圈
     */
    private static void shareMoment(Context context, String title, String imgUrl, String url) {

        StatisticsUtil.statsEvent("分享平台选择微信朋友圈");

        // Unlike shareWechat, no text is set, so the post carries only title, image and link.
        WechatMoments.ShareParams momentSP = new WechatMoments.ShareParams();
        {
            momentSP.setTitle(title);
            momentSP.setImageUrl(imgUrl);
            momentSP.setUrl(url);
            momentSP.setShareType(4); //网页类型分享
        }
        Platform moment = ShareSDK.getPlatform(WechatMoments.NAME);
        moment.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                handler.sendEmptyMessage(FLAG_SHARE_SUCCESS);
            }

            // Same mapping as shareWechat: the missing-client exception is checked by name first,
            // then error_code is parsed, with 0 leading to the generic failure.
            public void onError(Platform platform, int i, Throwable throwable) {
                String errorName = throwable.getClass().getSimpleName();
                Log.i(TAG, "error=" + throwable);
                if ("WechatClientNotExistException".equals(errorName)) {
                    handler.sendEmptyMessage(MISS_CLIENT);
                } else {
                    int errorCode = 0;
                    try {
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            errorCode = new JSONObject(throwable.getMessage()).getInt("error_code");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    switch (errorCode) {
                        case 489: //两次分享内容相同导致
                            handler.sendEmptyMessage(FLAG_SHARE_ERROR_SAME);
                            break;
                        default:
                            handler.sendEmptyMessage(FLAG_SHARE_ERROR);
                            break;
                    }
                }
            }

            public void onCancel(Platform platform, int i) {
                handler.sendEmptyMessage(FLAG_SHARE_CANCEL);
            }
        });
        moment.share(momentSP);
    }

    /**
     * qq分享
     */
    private static void shareQQ(Context context, String title, String text, String imgUrl, String url) {

        StatisticsUtil.statsEvent("分享平台选择QQ好友");

        // QQ takes the link through setTitleUrl plus a fixed site URL, rather than through setUrl
        // as the WeChat senders do.
        QQ.ShareParams QQSP = new QQ.ShareParams();
        {
            QQSP.setTitle(title);
            QQSP.setText(text);
            QQSP.setImageUrl(imgUrl);
            QQSP.setTitleUrl(url);
            QQSP.setSiteUrl("http://a.gamehub.example");
        }

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                handler.sendEmptyMessage(FLAG_SHARE_SUCCESS);
            }

            // This listener checks no exception class. Every QQ error is classified only by the
            // error_code parsed from its message, which is 0 when unreadable.
            public void onError(Platform platform, int i, Throwable throwable) {
                int errorCode = 0;
                try {
                    if (!TextUtils.isEmpty(throwable.getMessage())) {
                        errorCode = new JSONObject(throwable.getMessage()).getInt("error_code");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                switch (errorCode) {
                    case 489: //两次分享内容相同导致
                        handler.sendEmptyMessage(FLAG_SHARE_ERROR_SAME);
                        break;
                    default:
                        handler.sendEmptyMessage(FLAG_SHARE_ERROR);
                        break;
                }
            }

            public void onCancel(Platform platform, int i) {
                handler.sendEmptyMessage(FLAG_SHARE_CANCEL);
            }
        });

        qq.share(QQSP);
    }

    /**
     * qq空间分享
     */

    private static void shareQQZone(Context context, String title, String text, String imgUrl, String url) {

        StatisticsUtil.statsEvent("分享平台选择QQ空间");

        // Parameters mirror shareQQ, including the same fixed site URL.
        QZone.ShareParams QZoneSP = new QZone.ShareParams();
        {
            QZoneSP.setTitle(title);
            QZoneSP.setText(text);
            QZoneSP.setImageUrl(imgUrl);
            QZoneSP.setTitleUrl(url);
            QZoneSP.setSiteUrl("http://a.gamehub.example");
        }

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                handler.sendEmptyMessage(FLAG_SHARE_SUCCESS);
            }

            public void onError(Platform platform, int i, Throwable throwable) {
                String errorName = throwable.getClass().getSimpleName();
                // QZone looks for the QQ client's exception name, not a QZone-specific one.
                if ("QQClientNotExistException".equals(errorName)) {
                    handler.sendEmptyMessage(MISS_CLIENT);
                } else {
                    int errorCode = 0;//错误码
                    try {
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            errorCode = new JSONObject(throwable.getMessage()).getInt("error_code");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    switch (errorCode) {
                        case 489: //两次分享内容相同导致
                            handler.sendEmptyMessage(FLAG_SHARE_ERROR_SAME);
                            break;
                        default:
                            handler.sendEmptyMessage(FLAG_SHARE_ERROR);
                            break;
                    }
                }
            }

            public void onCancel(Platform platform, int i) {
                handler.sendEmptyMessage(FLAG_SHARE_CANCEL);
            }
        });
        qzone.share(QZoneSP);
    }

    /**
     * Shared by every listener in this class. It is static and built with the no-argument
     * constructor, so it binds to the looper of the thread that first initializes ShareUtil.
     * Callbacks from any thread therefore have their toasts shown on that thread.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes not listed are ignored. Every post uses sendEmptyMessage, so what is the only
            // field that carries information.
            switch (msg.what) {
                case AUTH_SUCCESS:
                    ToastUtil.showToast("授权成功");
                    break;
                case AUTH_ERROR:
                    ToastUtil.showToast("授权失败");
                    break;
                case AUTH_CANCEL:
                    ToastUtil.showToast("授权取消");
                    break;
                case FLAG_SHARE_SUCCESS:
                    ToastUtil.showToast("分享成功");
                    break;
                case FLAG_SHARE_CANCEL:
                    ToastUtil.showToast("取消分享");
                    break;
                case FLAG_SHARE_ERROR:
                    ToastUtil.showToast("分享失败");
                    break;
                case FLAG_SHARE_ERROR_SAME:
                    ToastUtil.showToast("不能连续发送重复内容");
                    break;
                case MISS_CLIENT:
                    ToastUtil.showToast("未安装客户端");
                    break;
            }
        }
    };

    /**
     * Parameters are final because the anonymous listener captures them and uses them after
     * authorization completes.
     */
    private static void sinaAuthorize(final Context context, final String title, final String text, final String imgUrl) {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Checked again, so a call made while the account is already valid does nothing, not even
        // opening the activity.
        if (!weibo.isValid()) {
            weibo.setPlatformActionListener(new PlatformActionListener() {
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Posts the success toast, then opens WeiboShareActivity with the same extras
                    // as the direct path in shareWeibo.
                    handler.sendEmptyMessage(AUTH_SUCCESS);
                    Intent intent = new Intent(context, WeiboShareActivity.class);
                    intent.putExtra("SHARE_TITLE", title);
                    intent.putExtra("SHARE_CONTEXT", text);
                    intent.putExtra("SHARE_PIC_PATH", imgUrl);
                    intent.putExtra("WEIBOCATEGORY", WeiboShareActivity.SINA_WEIBO);
                    context.startActivity(intent);
                }

                public void onError(Platform platform, int i, Throwable throwable) {
                    handler.sendEmptyMessage(AUTH_ERROR);
                }

                public void onCancel(Platform platform, int i) {
                    handler.sendEmptyMessage(AUTH_CANCEL);
                }
            });
            // Starts ShareSDK's Weibo authorization; the outcome arrives later through the
            // listener set above.
            weibo.authorize();
        }
    }

    //检查是否安装新浪微博客户端
    public static boolean isSinaInstalled(Context context) {
        // PackageManager here is the app's own class from com.telnovel.game.manager, not
        // Android's. A null instance counts as not installed; otherwise the result is whether
        // getPackageInfo returns non-null for the Weibo package name.
        PackageManager pm = PackageManager.getInstance();
        if (pm == null) {
            return false;
        }
        return pm.getPackageInfo("com.sina.weibo") != null;
    }

    /**
     * 获取分享地址
     */
    public static String getNewsShareAdd(String contentId, String sourceId, String webUrl) {
        // The segment is appended to the base with no separator, and getShareUrl then adds "/" and
        // the id. sourceId passes through unchanged, so a null value drops the s= parameter.
        StringBuffer newsUrl = new StringBuffer(GlobleConstant.BaseShareUrl);
        String tempUrl = newsUrl.append(NEWS_FLAG).toString();
        return getShareUrl(tempUrl, contentId, sourceId, webUrl);
    }

    /**
     * 获取视屏分享地址
     */
    public static String getVideoShareAdd(String contentId, String sourceId, String webUrl) {
        StringBuffer videoUrl = new StringBuffer(GlobleConstant.BaseShareUrl);
        String tempUrl = videoUrl.append(VIDEO_FLAG).toString();
        // Normalising null to "" forces the s= branch in getShareUrl, so every video link has an s
        // parameter, even when it is empty.
        sourceId = (TextUtils.isEmpty(sourceId) ? "" : sourceId);
        return getShareUrl(tempUrl, contentId, sourceId, webUrl);
    }


    /**
     * 获得游戏的分享地址。
     *
     * @param contentId 游戏code 用户拼接webUrl
     * @param webUrl    webUrl
     */
    public static String getGameShareAdd(String contentId, String webUrl) {
        StringBuffer gameUrl = new StringBuffer(GlobleConstant.BaseShareUrl);
        String tempUrl = gameUrl.append(GAME_FLAG).toString();
        // Passing null as sourceId selects the branch without s=, so c= is the first query
        // parameter.
        return getShareUrl(tempUrl, contentId, null, webUrl);
    }


    /**
     * 获得手机游戏的分享地址
     *
     * @param contentId 手机游戏的code 用户拼接url
     * @param webUrl    优先用webUrl 无 则根据contendId 生成url
     */
    public static String getMobileGameShareAdd(String contentId, String webUrl) {
        StringBuffer gameUrl = new StringBuffer(GlobleConstant.BaseShareUrl);
        String tempUrl = gameUrl.append(MOBILEGAME_FLAG).toString();
        return getShareUrl(tempUrl, contentId, null, webUrl);
    }


    /**
     * 获得有趣囧图的分享地址
     *
     * @param contentId 有趣囧图id 用户拼接url
     * @param webUrl    优先用webUrl 无 则根据有趣囧图id 生成url
     */
    public static String getJiongPhotosShareAdd(String contentId, String webUrl, String title) {
        StringBuffer jiongPhotosUrl = new StringBuffer(GlobleConstant.BaseShareUrl);
        String tempUrl = jiongPhotosUrl.append(JIONGPHOTOS_FLAG).toString();
        // The title is added after getShareUrl, so it comes last, after vid. For example, title "a
        // b" encodes to "a+b", and the link ends "&vid=173_android&title=a+b". If encoding throws,
        // the link is returned without a title parameter.
        String jiongUrl = getShareUrl(tempUrl, contentId, null, webUrl);
        if (!TextUtils.isEmpty(title)) {
            try {
                title = URLEncoder.encode(title, "utf-8");
                jiongUrl += "&title=" + title;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return jiongUrl;
    }

    /**
     * 获得礼包限时礼包和有奖活动的分享地址
     *
     * @param contentId 限时礼包和有奖活动id 用户拼接url
     * @param webUrl    优先用webUrl 无 则根据限时礼包和有奖活动的id 生成url
     */
    public static String getGiftShareAdd(String contentId, String webUrl) {
        StringBuffer giftUrl = new StringBuffer(GlobleConstant.BaseShareUrl);
        String tempUrl = giftUrl.append(GIFT_FLAG).toString();
        return getShareUrl(tempUrl, contentId, null, webUrl);
    }

    /**
     * 拼url
     *
     * @param baseShare 基础url
     * @param contentId id
     * @param sourceId  有些分享文章或者视屏有s= 参数. sourceId 可选
     * @param webUrl    优先使用web端url  拼完整@url
     */
    private static String getShareUrl(String baseShare, String contentId, String sourceId, String webUrl) {
        // The channel id comes from the application context rather than a caller's context, so
        // none of the helpers needs a Context argument.
        String channelId = PhoneUtil.getChannelID(MainApplication.getApp().getApplicationContext());
        String tempWeb = "";
        if (!TextUtils.isEmpty(webUrl)) { //有webUrl  默认走webUrl
            try {
                tempWeb = "&u=" + URLEncoder.encode(webUrl.replaceFirst("^https?://", ""), "utf-8").replace("%2F", "/");
            } catch (UnsupportedEncodingException e) {
                tempWeb = "&u=" + webUrl.replaceFirst("^https?://", "");
            }
        } else { //没传webUrl   自己拼默认webUrl
            tempWeb = "&u=" + "http://a.gamehub.example".substring(urlHead.length());
        }

        StringBuffer finalShareUrl;
        // Only null skips s=; an empty sourceId still writes "?s=" with no value. A null contentId
        // is appended by StringBuffer as the text "null".
        if (sourceId != null) { //有sourceId
            // Example: baseShare ending in "news", contentId "42", sourceId "7", channel "C" and
            // no webUrl produce base/42?s=7&c=C&u=<site host>&vid=173_android.
            StringBuffer newsUrl = new StringBuffer(baseShare).append("/").append(contentId).append("?s=").append(sourceId).append("&c=").append(channelId).append(tempWeb).append("&vid=173_android");
            finalShareUrl = newsUrl;
        } else {//没有sourceId
            // Without a source, c= becomes the first query parameter, followed by u and vid in the
            // same order as above.
            StringBuffer gameUrl = new StringBuffer(baseShare).append("/").append(contentId).append("?c=").append(channelId).append(tempWeb).append("&vid=173_android");
            finalShareUrl = gameUrl;
        }
        return finalShareUrl.toString();
    }
}
