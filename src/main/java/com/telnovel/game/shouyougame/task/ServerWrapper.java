/*
 * Builds and sends the app's server requests for game lists, rankings, details, images, comments
 * and installed-package lookups. Each public method gets a preconfigured Ajax from
 * AjaxTaskFactory, sets its request fields, a parser for the response and optional download-cache
 * flags. It then wraps the Ajax with the caller's task mark and result receiver in a
 * TaskOperationProxy, sends it and returns the proxy. Several methods scan the device's installed
 * packages and send their names as a comma-joined list. Every request shares the Context and
 * factory fields set up in the constructor.
 */
package com.telnovel.game.shouyougame.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.net.Ajax;
import com.zenlanor.fz.syframework.parser.ImageParser;
import com.zenlanor.fz.syframework.parser.StringParser;
import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.task.IconTaskMark;
import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.MainApplication;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.parser.CYCommentCountsParser;
import com.telnovel.game.shouyougame.parser.CyCommentListParser;
import com.telnovel.game.shouyougame.parser.GameClassifyListParser;
import com.telnovel.game.shouyougame.parser.GameDetailEvPageParser;
import com.telnovel.game.shouyougame.parser.GameDetailParser;
import com.telnovel.game.shouyougame.parser.GameListParser;
import com.telnovel.game.shouyougame.parser.GameRecommendListParser;
import com.telnovel.game.shouyougame.parser.MyReportParser;
import com.telnovel.game.shouyougame.parser.ResponseParser;
import com.telnovel.game.shouyougame.parser.ShouyouAppListParser;
import com.telnovel.game.shouyougame.parser.SlideModelParser;
import com.telnovel.game.shouyougame.parser.StringListParser;
import com.telnovel.game.shouyougame.ui.detail.DetailEvaluatFragment;
import com.telnovel.game.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Request builder shared by screens; holds no per-request state, so one instance can issue any
 * number of requests.
 */
public class ServerWrapper {

    /**
     * Used to create every Ajax and TaskOperationProxy, and to reach the PackageManager and the
     * application object.
     */
    private Context context;

    /**
     * Only getLocalAppList reads this, to use the framework's app cache manager for the local
     * package list.
     */
    private CyouSYFramework framework;

    /**
     * Source of every Ajax built here; each request method asks it for a fresh request object.
     */
    private AjaxTaskFactory ajaxTaskFactory;

    /**
     * Construction needs the application context to be an SYFrameworkApplication whose framework
     * is a CyouSYFramework; otherwise the casts throw ClassCastException.
     */
    public ServerWrapper(Context context) {
        this.context = context;
        ajaxTaskFactory = new AjaxTaskFactory();

        framework = (CyouSYFramework) ((SYFrameworkApplication) context.getApplicationContext()).getSYFramework();
    }

    /**
     * 交互外部接口url
     * 
     * @param resultReceiver
     * @param mark
     * @param interFaceUrl
     * @return
     */
    public TaskOperationProxy requestExternalInterface(IResultReceiver resultReceiver, ATaskMark mark, String interFaceUrl) {
        // Plain JSON GET to any given URL; StringParser delivers the body as text, with no cache
        // settings applied.
        Ajax ajax = AjaxUtil.getJSON(context, interFaceUrl);
        ajax.setParser(new StringParser());
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 加载资源图片
     * 
     * @param resultReceiver
     * @param mark
     * @param imageParser
     * @return
     */
    public TaskOperationProxy loadImageResource(IResultReceiver resultReceiver, IconTaskMark mark, ImageParser imageParser) {
        // The image URL comes from the icon mark itself, so the mark identifies the request and
        // also carries its target.
        Ajax ajax = ajaxTaskFactory.getImageResourceAjax(context, mark.getPicUrl());
        // The data timeout here is 10, set only on image loads; other requests keep the Ajax
        // default except getRankAwaitList.
        ajax.setDataTimeout(10);
        // A null parser falls back to a new default ImageParser, so callers pass their own only
        // when they need custom decoding.
        ajax.setParser(imageParser == null ? new ImageParser() : imageParser);
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取游戏排行
     * 
     * @param resultReceiver
     * @param mark
     * @param page 页码
     * @param pageSize 页面大小
     * @return
     */
    public TaskOperationProxy getGameList(IResultReceiver resultReceiver, GameListTaskMark mark, int page, int pageSize, boolean isIgnoreCache) {
        // Filter fields are all read from the mark, while paging comes from the arguments, so one
        // mark can be reused across pages.
        Ajax ajax = ajaxTaskFactory.getGameListAjax(context);
        // set param value
        ajax.setData("level", mark.getLevel());
        ajax.setData("type", mark.getType());
        ajax.setData("id", mark.getId());
        ajax.setData("class", mark.getGameClass());
        ajax.setData("page", page);
        ajax.setData("pageSize", pageSize);
        // Parsed with GameRankListParser, the same parser used by the ranking and latest-added
        // lists.
        ajax.setParser(new GameRankListParser());
        // 设置缓存
        ajax.setDownLoadCache(true);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);

        // The mark goes into the proxy so the receiver can tell which request a result belongs to.
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取新版的游戏排行
     * 
     * @param resultReceiver
     * @param mark
     * @param page 页码
     * @param pageSize 页面大小
     * @return
     */
    public TaskOperationProxy getNewGameList(IResultReceiver resultReceiver, GameFilterTaskMark mark, int page, int pageSize, boolean bRefresh, boolean isIgnoreCache) {
        // Sends type, id and the mark's is_crack value instead of the level and class fields sent
        // by getGameList.
        Ajax ajax = ajaxTaskFactory.getNewGameListAjax(context);
        // set param value
        ajax.setData("type", mark.getType());
        ajax.setData("id", mark.getId());
        ajax.setData("is_crack", mark.getIscrack());
        ajax.setData("page", page);
        ajax.setData("pageSize", pageSize);
        // Unlike getGameList, the download cache here follows bRefresh rather than being always
        // on.
        ajax.setParser(new GameRankListParser());
        // 设置缓存
        ajax.setDownLoadCache(bRefresh);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取首页游戏数据
     * 
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getHomeGameList(IResultReceiver resultReceiver, GameListTaskMark mark, boolean isIgnoreCache) {
        // No request fields are set; the home data is fetched as-is, with the download cache
        // always enabled.
        Ajax ajax = ajaxTaskFactory.getHomeGameList(context);
        ajax.setParser(new GameRecommendListParser());
        // 设置缓存
        ajax.setDownLoadCache(true);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取焦点图
     * 
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getSlidePlayList(IResultReceiver resultReceiver, ATaskMark mark, boolean ignoreCache) {
        // The slide data is always cached for download; ignoreCache only decides whether an
        // existing cached copy is skipped.
        Ajax ajax = ajaxTaskFactory.getSlidePlayAjax(context);
        ajax.setParser(new SlideModelParser());
        // 设置缓存
        ajax.setDownLoadCache(true);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(ignoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取游戏详情数据
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getGameIntroduce(IResultReceiver resultReceiver, GameTaskMark mark) {
        // Sends the game code from the mark together with the device id from ToolUtil, so the
        // detail request is tied to this device.
        Ajax ajax = ajaxTaskFactory.getGameIntroduceAjax(context);

        // set param value
        ajax.setData("gameCode", mark.getGameId());
        ajax.setData("deviceToken", ToolUtil.getDeviceId(context));
        ajax.setParser(new GameDetailParser());

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取游戏评测列表
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getDetailEvaluatList(IResultReceiver resultReceiver, GameDetailEvaluatTaskMark mark, int page, int pageSize) {
        // The game code is passed to the factory, not set as a field, so it becomes part of how
        // the factory builds this request.
        Ajax ajax = ajaxTaskFactory.getDetailEvaluatAjax(context, mark.getGameCode());

        // set param value
        ajax.setData("orderts", DetailEvaluatFragment.orderts);
        // Only the page size is sent here, under the name size rather than pageSize.
        ajax.setData("size", pageSize);
        // The ignore-cache flag is taken from the mark rather than from an argument, unlike the
        // other cached list requests.
        ajax.setParser(new GameDetailEvPageParser());
        // 设置缓存
        ajax.setDownLoadCache(true);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(mark.getIsIgnoreCache());

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取今日测试列表
     * @param resultReceiver
     * @param mark
     * @param page
     * @param pageSize
     * @param time
     * @return
     */
    public TaskOperationProxy getTestList(IResultReceiver resultReceiver, APageTaskMark mark, int page, int pageSize, boolean bRefresh, boolean isIgnoreCache, String time) {
        // Today's-test list: the time string is sent unchanged, so its format must match what the
        // server expects.
        Ajax ajax = ajaxTaskFactory.getTestTodayAjax(context);

        // set param value
        ajax.setData("time", time);
        ajax.setData("page", page);
        ajax.setData("pageSize", pageSize);
        // GameTestListParser is used only by this method.
        ajax.setParser(new GameTestListParser());
        // 设置缓存
        ajax.setDownLoadCache(bRefresh);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取开服列表
     * @param resultReceiver
     * @param mark
     * @param page
     * @param pageSize
     * @param time
     * @return
     */
    public TaskOperationProxy getServeList(IResultReceiver resultReceiver, APageTaskMark mark, int page, int pageSize, boolean bRefresh, boolean isIgnoreCache, String time) {
        // Built the same way as getTestList, differing only in the factory call and
        // GameServeListParser.
        Ajax ajax = ajaxTaskFactory.getServeAjax(context);

        // set param value
        ajax.setData("time", time);
        ajax.setData("page", page);
        ajax.setData("pageSize", pageSize);
        ajax.setParser(new GameServeListParser());
        // 设置缓存
        ajax.setDownLoadCache(bRefresh);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取免安装区列表
     * @param resultReceiver
     * @param mark
     * @param page
     * @param pageSize
     * @return
     */
    public TaskOperationProxy getRankNineNineList(IResultReceiver resultReceiver, APageTaskMark mark, int page, int pageSize, boolean bRefresh, boolean isIgnoreCache) {
        // The following four ranking methods share one shape: page and pageSize fields,
        // GameRankListParser, and cache flags from the arguments.
        Ajax ajax = ajaxTaskFactory.getRankNineNineAjax(context);

        // set param value
        ajax.setData("page", page);
        ajax.setData("pageSize", pageSize);
        ajax.setParser(new GameRankListParser());
        // 设置缓存
        ajax.setDownLoadCache(bRefresh);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取全部游戏列表
     * @param resultReceiver
     * @param mark
     * @param page
     * @param pageSize
     * @return
     */
    public TaskOperationProxy getRankAllList(IResultReceiver resultReceiver, APageTaskMark mark, int page, int pageSize, boolean bRefresh, boolean isIgnoreCache) {
        // Differs from getRankNineNineList only in the factory call used.
        Ajax ajax = ajaxTaskFactory.getRankAllAjax(context);

        // set param value
        ajax.setData("page", page);
        ajax.setData("pageSize", pageSize);
        ajax.setParser(new GameRankListParser());
        // 设置缓存
        ajax.setDownLoadCache(bRefresh);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取一触即发列表
     * @param resultReceiver
     * @param mark
     * @param page
     * @param pageSize
     * @return
     */
    public TaskOperationProxy getRankAwaitList(IResultReceiver resultReceiver, APageTaskMark mark, int page, int pageSize, boolean bRefresh, boolean isIgnoreCache) {
        // Same paging and parser as the other rankings, with an added connect timeout.
        Ajax ajax = ajaxTaskFactory.getRankAwaitAjax(context);

        // set param value
        ajax.setData("page", page);
        ajax.setData("pageSize", pageSize);
        ajax.setParser(new GameRankListParser());
        // 设置缓存
        ajax.setDownLoadCache(bRefresh);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);
        // Connect timeout of 15000 applies to this request only; the other rankings keep the
        // default.
        ajax.setConnectTimeout(15000);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取排行-上升最快接口
     * @param resultReceiver
     * @param mark
     * @param page
     * @param pageSize
     * @return
     */
    public TaskOperationProxy getRankUpList(IResultReceiver resultReceiver, APageTaskMark mark, int page, int pageSize, boolean bRefresh, boolean isIgnoreCache) {
        // Differs from the other ranking methods only in the factory call used.
        Ajax ajax = ajaxTaskFactory.getRankUpAjax(context);

        // set param value
        ajax.setData("page", page);
        ajax.setData("pageSize", pageSize);
        ajax.setParser(new GameRankListParser());
        // 设置缓存
        ajax.setDownLoadCache(bRefresh);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 图片浏览数据请求
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getGamePicList(IResultReceiver resultReceiver, GameTaskMark mark) {
        // Sends only the game code; StringListParser turns the response into a list of strings for
        // the picture viewer.
        Ajax imageAjax = ajaxTaskFactory.getGamePicList(context);

        imageAjax.setData("gameCode", mark.getGameId());
        imageAjax.setParser(new StringListParser());

        TaskOperationProxy proxy = new TaskOperationProxy(context, imageAjax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 游戏评论列表读取，WRAPPER层处理缓存(第一次)
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getGameCommentLoad(IResultReceiver resultReceiver, CommentLoadTaskMark mark, boolean isIgnoreCache) {
        // First comment load for a topic, identified by the resource id rather than a numeric
        // topic id; cached for download.
        Ajax ajax = ajaxTaskFactory.getGameCommentLoadAjax(context);
        // 解析器
        ajax.setParser(new CyCommentListParser());
        // 设置缓存
        ajax.setDownLoadCache(true);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);
        // The same fixed client_id value is sent by each of the three comment requests.
        ajax.setData("client_id", "YOUR_CY_CLIENT_ID");
        // One value, the mark's topic resource id, is sent as both topic_url and topic_source_id.
        ajax.setData("topic_url", mark.getTopicResourceId());
        ajax.setData("topic_source_id", mark.getTopicResourceId());

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 游戏评论列表读取
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getGameCommentList(IResultReceiver resultReceiver, CommentListTaskMark mark, boolean isIgnoreCache) {
        // Follow-up comment pages use the topic id and the paging held in the mark, rather than
        // the resource id used for the first load.
        Ajax ajax = ajaxTaskFactory.getGameCommentListAjax(context);
        // 解析器
        ajax.setParser(new CyCommentListParser());
        // 设置缓存
        ajax.setDownLoadCache(true);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);

        ajax.setData("client_id", "YOUR_CY_CLIENT_ID");
        // The page number is the mark's next page, so the caller must advance the mark's page info
        // between calls to avoid refetching a page.
        ajax.setData("page_no", mark.getPageInfo().getNextPageNum());
        ajax.setData("page_size", mark.getPageInfo().getPageSize());
        ajax.setData("topic_id", mark.getTopicId());

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;

    }

    /**
     * 发表评论
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy postGameComment(IResultReceiver resultReceiver, GameCommentTaskMark mark) {
        // Posting sends comment id, author, content and game code; ResponseParser reads the
        // server's reply, and no cache flags are set.
        Ajax ajax = ajaxTaskFactory.postGameCommentAjax(context);
        ajax.setData("commentId", mark.getCommentId());
        ajax.setData("author", mark.getCommentAuthor());
        ajax.setData("content", mark.getCommentContent());
        ajax.setData("gameCode", mark.getGameId());
        ajax.setParser(new ResponseParser());
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取CYComment评论总数
     */
    public TaskOperationProxy getGameCommentCounts(IResultReceiver resultReceiver, GameCommentTaskMark mark, boolean isIgnoreCache) {
        // The parser is built with the topic resource id, so it can pick this topic's count out of
        // the response.
        Ajax ajax = ajaxTaskFactory.getGameCommentCountsAjax(context);
        ajax.setParser(new CYCommentCountsParser(mark.getTopicResourceId()));
        ajax.setData("client_id", "YOUR_CY_CLIENT_ID");
        ajax.setData("topic_source_id", mark.getTopicResourceId());
        // 设置缓存
        ajax.setDownLoadCache(true);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;

    }

    /**
     * 我的评测
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getMyReport(IResultReceiver resultReceiver, MyReportTaskMark mark) {
        // Builds a list of user-installed packages, stores it in the local cache, then sends their
        // names so the server can return matching reports.
        Ajax ajax = ajaxTaskFactory.getMyReportAjax(context);
        ajax.setParser(new MyReportParser());
        
        List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
        PackageManager manager = context.getPackageManager();
        String appPackageName = context.getApplicationInfo().packageName;
        // Flag 0 asks PackageManager for basic package info only, which is all that is read here.
        List<PackageInfo> allPkgList = manager.getInstalledPackages(0);
        for (PackageInfo packageInfo : allPkgList) {
            //非系统应用
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !appPackageName.equals(packageInfo.packageName)) {
                packageInfos.add(packageInfo);
            }
        }
        MainApplication app = (MainApplication) context.getApplicationContext();
        // The filtered list is handed to the local cache manager before the request is sent, so
        // other code can reuse it without rescanning.
        app.getLocalCacheManager().setPackageInfos(packageInfos);
        
        // Each name is followed by a comma; for packages a and b this gives "a,b,".
        StringBuffer arrs = new StringBuffer();
        for(PackageInfo packageInfo : packageInfos){
            arrs.append(packageInfo.packageName);
            arrs.append(",");
        }
        String str = arrs.toString();
        L.i(str);
        // 去掉末尾的逗号
        ajax.setData("package", str.length() > 0 ? str.subSequence(0, str.length() - 1) : str);
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 游戏分类
     * 
     * @param resultReceiver
     * @param taskMark
     * @return
     */
    public TaskOperationProxy getGameClassifyList(IResultReceiver resultReceiver, ATaskMark taskMark) {
        // The classification list always uses the download cache and never skips it; callers have
        // no way to force a refresh here.
        Ajax ajax = ajaxTaskFactory.getGameClassifyAjax(context);
        // 解析器
        ajax.setParser(new GameClassifyListParser());
        // 设置缓存
        ajax.setDownLoadCache(true);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(false);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取必玩游戏或者精品游戏列表
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getMustPlayList(IResultReceiver resultReceiver, ATaskMark mark, boolean bRefresh, boolean isIgnoreCache) {
        // Same factory request as getBoutiqueList, but without paging fields and with cache flags
        // from the arguments.
        Ajax ajax = ajaxTaskFactory.getMustPlayAjax(context);

        ajax.setParser(new GameListParser());
        // 设置缓存
        ajax.setDownLoadCache(bRefresh);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取精品游戏列表
     * 
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getBoutiqueList(IResultReceiver resultReceiver, APageTaskMark mark, int page, int pageSize) {
        // Reuses the must-play request with added page and pageSize fields, cache on and never
        // ignored.
        Ajax ajax = ajaxTaskFactory.getMustPlayAjax(context);
        ajax.setData("page", page);
        ajax.setData("pageSize", pageSize);
        ajax.setParser(new GameListParser());
        // 设置缓存
        ajax.setDownLoadCache(true);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(false);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取最新添加列表
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getLatestAddedList(IResultReceiver resultReceiver, ATaskMark mark) {
        // Always asks for the first page of 16 entries and turns the download cache off.
        Ajax ajax = ajaxTaskFactory.getLatestAddedList(context);
        // 解析器
        ajax.setParser(new GameRankListParser());
        // 不设置缓存
        ajax.setDownLoadCache(false);
        // Fixed paging: page 1 with 16 items, regardless of the mark.
        ajax.setData("page", 1);
        ajax.setData("pageSize", 16);
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取即将开测列表
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getSoonAddedList(IResultReceiver resultReceiver, APageTaskMark mark, boolean isIgnoreCache) {
        // Paging comes from the mark's page info, like getGameCommentList, and the download cache
        // is off.
        Ajax ajax = ajaxTaskFactory.getSoonAddedList(context);
        // 解析器
        ajax.setParser(new GameListParser());
        ajax.setData("page", mark.getPageInfo().getNextPageNum());
        ajax.setData("pageSize", mark.getPageInfo().getPageSize());
        // 不设置缓存
        ajax.setDownLoadCache(false);
        // 是否跳过缓存
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 初始化已安装游戏
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy initInstalledGameList(IResultReceiver resultReceiver, ATaskMark mark) {
        Ajax ajax = ajaxTaskFactory.getInstalledGameAjax(context);
        // Collects user-installed packages with the same filter as getMyReport; the list is not
        // stored in the local cache here.
        List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
        if (packageInfos.size() == 0) {
            PackageManager manager = context.getPackageManager();
            String appPackageName = context.getApplicationInfo().packageName;
            // Scans all packages with flag 0, keeping those without FLAG_SYSTEM and not this app's
            // own package.
            List<PackageInfo> allPkgList = manager.getInstalledPackages(0);
            packageInfos = new ArrayList<PackageInfo>();
            for (PackageInfo packageInfo : allPkgList) {
                //非系统应用
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !appPackageName.equals(packageInfo.packageName)) {
                    packageInfos.add(packageInfo);
                }
            }
        }
        // Names are joined with a comma after each one, and unlike getMyReport the trailing comma
        // is kept: a and b give "a,b,".
        StringBuffer arrs = new StringBuffer();
        for(PackageInfo packageInfo : packageInfos){
            arrs.append(packageInfo.packageName);
            arrs.append(",");
        }
        ajax.setData("packages", arrs.toString());
        // ShouyouAppListParser reads the server's list of apps matching the sent package names.
        ajax.setParser(new ShouyouAppListParser());

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 更新游戏列表
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy initUpdateGameList(IResultReceiver resultReceiver, ATaskMark mark) {
        // Builds the package string in one pass, without an intermediate list, using the same
        // filter as initInstalledGameList.
        Ajax ajax = ajaxTaskFactory.getUpdateGameAjax(context);
        PackageManager manager = context.getPackageManager();
        String appPackageName = context.getApplicationInfo().packageName;
        StringBuffer arrs = new StringBuffer();
        for (PackageInfo packageInfo : manager.getInstalledPackages(0)) {
            //非系统应用
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !appPackageName.equals(packageInfo.packageName)) {
                arrs.append(packageInfo.packageName);
                arrs.append(",");
            }
        }
        // Sent with a trailing comma after each name, for example "a,b," for two packages; empty
        // when none match.
        ajax.setData("packages", arrs.toString());
        ajax.setParser(new ShouyouAppListParser());

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 下载播放量统计
     * @param resultReceiver
     * @param mark
     * @param type
     * @return
     */
    public TaskOperationProxy downloadCount(IResultReceiver resultReceiver, GameTaskMark mark, int type) {
        // Reports a count for the game id in the mark; type is passed straight through and no
        // parser is set for the reply.
        Ajax ajax = ajaxTaskFactory.updateDownloadCountAjax(context);
        ajax.setData("id", mark.getGameId());
        // platform_id and info_compatible are both sent as the fixed value 1 on every call.
        ajax.setData("platform_id", 1);
        ajax.setData("info_compatible", 1);
        ajax.setData("type", type);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 猜你喜欢
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy syGameRecommend(IResultReceiver resultReceiver, GameListTaskMark mark) {
        // Recommendation request with a fixed queryType of 3 and no other fields; the mark's own
        // fields are not read.
        Ajax ajax = ajaxTaskFactory.syGameRecommendAjax(context);
        // 解析器
        ajax.setParser(new ShouyouAppListParser());
        ajax.setData("queryType", 3);
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }

    /**
     * 今日推荐
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getDailyRecommend(IResultReceiver resultReceiver, MPageTaskMark mark, int page, int pageSize, boolean isIgnoreCache) {
        // Daily recommendations are paged by the arguments and always sent with order 1, with the
        // download cache on.
        Ajax ajax = ajaxTaskFactory.getDailyRecommendAjax(context);
        // 解析器
        ajax.setParser(new GameListParser());
        ajax.setData("page", page);
        ajax.setData("pageSize", pageSize);
        ajax.setData("order", 1);

        ajax.setDownLoadCache(true);
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;

    }

    /**
     * 游戏下载获取信息
     * @param resultReceiver
     * @param mark
     * @return
     */
    public TaskOperationProxy getGameDownload(IResultReceiver resultReceiver, GameTaskMark mark) {
        Ajax ajax = ajaxTaskFactory.getGameDownloadAjax(context);
        ajax.setParser(new ShouyouAppListParser());
        // The game id is concatenated onto an empty string so it is sent as text.
        ajax.setData("gameCode", "" + mark.getGameId());

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }
    
    /**
     * 初始化已安装游戏
     * @param resultReceiver
     * @param mark
     * @param appType
     * @return
     */
    public TaskOperationProxy getLocalAppList(IResultReceiver resultReceiver, ATaskMark mark, int appType) {
        // Uses the same factory request as initInstalledGameList but adds appType, so the server
        // can narrow the match by kind.
        Ajax ajax = ajaxTaskFactory.getInstalledGameAjax(context);
        // Package list comes from the framework's app cache manager instead of a direct
        // PackageManager scan, with true passed as its second argument.
        List<PackageInfo> packageInfos = framework.getAppCacheManager().getLocalPackageInfos(context,true);
        ajax.setData("appType", appType);
        // Joins the names with a comma after each one, keeping the trailing comma as
        // initInstalledGameList does.
        StringBuffer arrs = new StringBuffer();
        for(PackageInfo packageInfo : packageInfos){
            arrs.append(packageInfo.packageName);
            arrs.append(",");
        }
        ajax.setData("packages", arrs.toString());
        ajax.setParser(new ShouyouAppListParser());

        // Sent like every other request here, with the mark letting the receiver match the result
        // to this call.
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, mark, resultReceiver);
        proxy.send();
        return proxy;
    }
}
