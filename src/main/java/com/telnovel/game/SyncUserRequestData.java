/*
 * Keeps the user's game subscriptions in the local database in step with a server, and reports
 * each change to a subscription-count endpoint. requestData fetches the server's lists. When the
 * response reports success, onVerifySuccessData dispatches by an int tag to the merge step. The
 * merge step updates matching local rows, inserts rows that exist only on the server, and then
 * calls addSub and deleteSub to push local-only additions and pending deletions.
 * updateSubscribeGame handles a user's subscribe or cancel: it writes the database first, then
 * sends the add or delete request and the count change. The fields subscribeRelList,
 * subDelScribeRelList and uid are set before a request and read again in its success callback, so
 * a later call can replace what an earlier response acts on.
 */
package com.telnovel.game;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.bean.SubscribeRel;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.RequestManager.DataLoadListener;
import com.telnovel.game.net.RequestManager.Request;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncUserRequestData {

    /**
     * Pairs a label with an index from 1 to 8. updateSubscribe uses it to choose the position text
     * it passes to gameStatisticalData. The setters change the shared enum constant for the whole
     * process, so they also change what both static lookups return.
     */
    public enum GameType {
        /**
         * 1、手游订阅；2、端游订阅；3、攻略订阅；4、礼包订阅；5、视频订阅；6、新闻订阅;7、直播订阅;8、其他订阅
         */
        MOBILE_GAME("手游订阅", 1), DUAN_GAME("端游订阅", 2),
        STRATEGY_GAME("攻略订阅", 3), GIFT_GAME("礼包订阅", 4),
        VIDEO_GAME("视频订阅", 5), NEWS_GAME("新闻订阅", 6), LIVE_GAME("直播订阅", 7), OTHER_GAME("其他订阅", 8);

        private String name;
        private int index;

        private GameType(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * 根据索引返回名称
         *
         * @param index
         * @return
         */
        public static String getName(int index) {
            // Linear scan over all constants. Any index outside the stored ones returns null; for
            // example getName(9) gives null.
            for (GameType s : values()) {
                if (s.getIndex() == index) {
                    return s.name;
                }
            }
            return null;
        }

        /*** 根据名称返回索引
         * @param name
         * @return
         */
        public static int getIndex(String name) {
            // Returns 0 when no label matches. Because the label from getName() is the receiver of
            // equals, a null argument just yields 0.
            for (GameType s : values()) {
                if (s.getName().equals(name)) {
                    return s.index;
                }
            }
            return 0;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * 手游订阅类型
     */
    private final int SHOUYOU_TYPE = 1;

    /**
     * 端游订阅类型
     */
    private final int DUANYOU_TYPE = 2;

    /**
     * 是否查询服务器成功
     */
    private final int isCloudSuccess = 4;

    /**
     * 是否删除服务器数据成功
     */
    private final int isDelSuccess = 5;

    /**
     * 是否添加服务器数据成功
     */
    private final int isAddSuccess = 6;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 数据库工厂类
     */
    private MyDBUtils dbUtils;

    /**
     * 需要添加到服务器的订阅数据列表
     */
    private List<SubscribeRel> subscribeRelList = new ArrayList<SubscribeRel>();

    /**
     * 需要添加到服务器的删除订阅数据列表
     */
    private List<SubscribeRel> subDelScribeRelList = new ArrayList<SubscribeRel>();

    /* 用户登录成功后的唯一uid */
    private String uid = "";

    /**
     * Only stores the context. dbUtils stays null until requestData or updateSubscribeGame assigns
     * it, and every private helper that touches the database depends on one of those running
     * first.
     */
    public SyncUserRequestData(Context mContext) {
        this.context = mContext;
    }

    /**
     * 订阅逻辑：
     * 用户点击订阅，注销，重新登录检测后台订阅逻辑：
     * 1、每次启动客户端就判断是否已登录，未登录过 就请求服务器，是否有游客模式下的订阅数据。
     * 2、若是用户已登录，则判断本地数据是否与服务器的数据相同，相同则无需任何操作，不相同则取差集部分。
     * 游客模式下订阅数据 -- differentiate（需和服务器求的差集） = add（新增添加到本地的数据）
     * 服务器上的订阅数据-- differentiate（需和服务器求的差集） = add（新增添加到服务器的数据）
     * 3、若服务器上没有任何订阅数据、则本地直接同步到服务器上
     */
    public void requestData() {
        // All the work happens asynchronously after getCloudSub's response arrives, so this
        // returns before anything is synced.
        requestMyRequest();
    }

    private void requestMyRequest() {
// 请求个人订阅游戏信息
        RequestManager rm = RequestManager.getInstance(context);
        // The field is assigned here because the network callbacks later reach dbUtils through the
        // merge, add and delete helpers.
        dbUtils = MyDBUtils.getInstance(context);
// 检测用户是否已经登陆，若登陆成功才有个人同步数据
        if (PPUtil.isLogined()) {
// 同步个人的订阅数据到本地、
            uid = PPUtil.getLoginedUser().getUid();
        } else {
            // uid is left unchanged rather than cleared, so it stays "" on a fresh instance. On an
            // instance reused after a logout it keeps the previous uid, which getCloudSub then
            // sends.
            TestUtils.logI("用户没有登录或是失效了， 没有同步个人数据，只同步了包名");
        }
        // The response is routed to onVerifySuccessData with the isCloudSuccess tag, which leads
        // to handlerMergeCloudData.
        getCloudSub(uid, rm);
    }

    /**
     * @param isLocalPackageData 是否是服务器包名的数据
     */
    private void deleteSub(List<SubscribeRel> subDelScribeRelList, boolean isLocalPackageData) {
        // Both callers pass null, so the list is always reloaded from the rows that
        // getDelSubRelAll returns.
        if (subDelScribeRelList == null) {
            subDelScribeRelList = dbUtils.getDelSubRelAll();
        }
        RequestManager rm = RequestManager.getInstance(context);
// 赋值全局变量，需要删除的数据列表
        this.subDelScribeRelList = subDelScribeRelList;

        try {
// 通知服务器，删除订阅数据。
            deleteGameCodeForServer(subDelScribeRelList);
            // The package path passes true and sends no count change. The subscribe path passes
            // false, so the counts are decremented by 1 per deleted game.
            if (!isLocalPackageData) {
//服务器包名的数据是 不需要再去提交服务器
// 发送服务器，同步订阅数量
                updateSubCountForServer(subDelScribeRelList, false, rm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理需要删除或订阅的数据
     *
     * @param subscribeRelList
     */
    private void handlerDelSyncData(List<SubscribeRel> subscribeRelList) {
        // Runs after the server confirms a delete. It removes each game's subscription row, its
        // linked subscription row and its strategy data. A non-numeric game code makes
        // Long.valueOf throw NumberFormatException here, which nothing in this method catches.
        for (int i = 0; i < subscribeRelList.size(); i++) {
            SubscribeRel subscribeRel = subscribeRelList.get(i);
            long gameCode = Long.valueOf(subscribeRel.getGameCode());
// 再删除数据库
            dbUtils.deleteSubRel(gameCode);
// 再删除 关联订阅 数据表
            dbUtils.deleteGameSub(gameCode);
// 再删除 关联攻略 数据表
            DBUtil.deleteStrategyByGameCode(context, gameCode);
        }
    }

    /**
     * 添加订阅信息
     *
     * @param mUpdateList 需要更新的内容
     */
    private void addSub(List<SubscribeRel> mUpdateList) {

        // A non-empty list holds local rows that the server no longer has. Rows whose isCloud is
        // "1" were on the server earlier, so they are marked deleted locally; the rest are queued
        // for upload. For example, A(isCloud "1") and B(isCloud "0") give A updated with isDelete
        // "1" and subscribeRelList = [B].
        List<SubscribeRel> tempSubscribeRelList = null;
        if (mUpdateList != null && mUpdateList.size() != 0) {
            tempSubscribeRelList = new ArrayList<SubscribeRel>();
            for (int i = 0; i < mUpdateList.size(); i++) {
                SubscribeRel subscribeRel = mUpdateList.get(i);
// 条件 1：存在于本地已订阅，但是服务需要取消订阅。TRUE is_cloud : 1 , is_local : 0所以去更新状态 is_cloud :
// 1, is_local : 1, is_delete : 1
                if ("1".equals(subscribeRel.getIsCloud())) {
                    subscribeRel.setIsDelete("1");
                    dbUtils.updateSubRel(subscribeRel);
                } else {
                    tempSubscribeRelList.add(subscribeRel);
                }
            }
// 重新获取需要 订阅数据列表，并且保存到全局
            subscribeRelList = tempSubscribeRelList;
        } else {
            // A null or empty argument falls back to the rows that
            // getSyncSubNoCloudAndNoDeleteRelAll returns.
            subscribeRelList = dbUtils.getSyncSubNoCloudAndNoDeleteRelAll();
        }

        RequestManager rm = RequestManager.getInstance(context);

        try {
            JSONArray jsonArray = changeSendDataForServer(subscribeRelList, true);
            // If every queued row was marked deleted above, the array is empty and no request is
            // made.
            if (jsonArray.length() > 0) {
                // Uses the uid field, which requestMyRequest set when it found a logged-in user.
                Request mRequest = RequestBuilder.getAddGameSubscribe(uid, jsonArray);
                rm.requestData(mRequest, new DataLoadListener() {
                    @Override
                    public void onCacheLoaded(String content) {
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        onVerifySuccessData(isAddSuccess, statusCode, content);
                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        TestUtils.logI("订阅失败！");
                    }
                }, RequestManager.CACHE_TYPE_NOCACHE);
            } else {
                TestUtils.logI("订阅的数据总大小为空，不向服务器发送请求");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

// ========================================订阅和取消订阅操作开始===========================================//

    /**
     * 修改订阅游戏，添加或取消订阅
     *
     * @param context
     * @param list    gameCode=游戏代码，name=游戏名字，type=游戏类型
     * @param isSub   是否订阅
     */
    public void updateSubscribeGame(Context context, GameType gameType, List<Map<String, String>> list,
                                    Boolean isSub) {
        // Builds one SubscribeRel per map from its "name", "gameCode" and "type" entries. All of
        // them go through a single updateSubscribe call, so one add or delete request covers the
        // whole list.
        List<SubscribeRel> subscribeRelList = new ArrayList<SubscribeRel>();
        dbUtils = MyDBUtils.getInstance(context);
        if (list != null) {
// 只需要一次请求，通知后台处理。
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < list.size(); i++) {
// 游戏类型:1:手游；2:单机；3:网页
                map = list.get(i);
                String gameName = map.get("name");
                String gameCode = map.get("gameCode");
                String gameKind = map.get("type");
                SubscribeRel subscribeRel = dbUtils.getSubscribeRel(gameName, gameCode, gameKind, false, true,
                        false, false);
                subscribeRelList.add(subscribeRel);
            }
            updateSubscribe(context, gameType, subscribeRelList, isSub);
        } else {
            // Only a null list stops here. An empty list still reaches updateSubscribe, which
            // sends a count request with an empty array.
            TestUtils.logI("List<Map<String, String>> list 列表数据为空，不会更新");
        }
    }

    /**
     * 修改订阅游戏，添加或删除订阅
     *
     * @param context
     * @param gameCode game的代码
     * @param gameName game的名字
     * @param gameKind game的类型 手游 = 0x00000001;端游 = 0x00000002
     */
    public void updateSubscribeGame(Context context, GameType gameType, String gameCode, String gameName,
                                    int gameKind, Boolean isSub) {
        dbUtils = MyDBUtils.getInstance(context);
        // The int kind is turned into its decimal string, so 1 becomes "1".
        SubscribeRel subscribeRel = dbUtils.getSubscribeRel(gameName, gameCode, gameKind + "", false, true,
                false, false);
        List<SubscribeRel> subscribeRelList = new ArrayList<SubscribeRel>();
        subscribeRelList.add(subscribeRel);
        updateSubscribe(context, gameType, subscribeRelList, isSub);
    }

    /**
     * 更新本地订阅数据并同步到服务器
     *
     * @param subScribeRelList 需要订阅或取消订阅的数据
     * @param isSub            是否订阅
     */
    private void updateSubscribe(Context context, GameType gameType, List<SubscribeRel> subScribeRelList,
                                 Boolean isSub) {
        // A null gameType, and VIDEO_GAME, NEWS_GAME, LIVE_GAME and OTHER_GAME, all keep this
        // default text.
        String positionText = "其他";
        if (gameType != null) {
            switch (gameType) {
                case DUAN_GAME:
                    positionText = "端游";
                    break;
                case MOBILE_GAME:
                    positionText = "手游";
                    break;
                case STRATEGY_GAME:
                    positionText = "攻略";
                    break;
                case GIFT_GAME:
                    positionText = "礼包";
                    break;
                default:
                    break;
            }
        }
        // When offline, nothing is written locally or remotely, so the local database and the
        // server stay as they were; only a toast is shown.
        if (PhoneUtils.isNetworkAvailable(context)) {
            try {
                // Replaces the field with an instance built from the application context rather
                // than the context that was passed in.
                dbUtils = MyDBUtils.getInstance(MainApplication.getContext());
                for (int i = 0; i < subScribeRelList.size(); i++) {
                    SubscribeRel subscribeRel = subScribeRelList.get(i);
                    long gameCode = Long.valueOf(subscribeRel.getGameCode());
                    if (isSub) {
// 订阅
                        if (!dbUtils.isExistedInSubRelForHavePackage("" + gameCode)) {
// 不存在于本地订阅
                            dbUtils.addSubRel(subscribeRel);
                        } else {
// subScribeRelList,就是修改订阅或
// sub_cloud_rel_local_package_tab:是添加订阅或
                            dbUtils.updateSubRel(subscribeRel);
                            TestUtils.logI("要订阅的游戏已经存在, 更新数据库，但是更新了订阅数：" + gameCode);
                        }
                    } else {
// 取消订阅
                        if (dbUtils.isSubRel(gameCode)) {
 // 当删除本地包名订阅数据时候，才会删除服务器订阅数据。
                            dbUtils.deleteSubRel(gameCode);
                        } else {
                            TestUtils.logI("要删除订阅的游戏不存在数据库，但是更新了订阅数：" + gameCode);
                        }
 // 再删除订阅关联攻略 数据表
                        deleteStrategyAndGameDataForGameCode(gameCode);
                    }
                    // Runs per item, so each game gets its own push-tag change and statistics
                    // event.
                    gameStatisticalData(isSub, positionText, subscribeRel);
                }
// 网络终端同步
                RequestManager rm = RequestManager.getInstance(context);
                // The server calls follow the local writes. deleteGameCodeForServer repeats the
                // per-code local deletions before it sends anything.
                if (isSub) {
                    subGameCodeForServer(subScribeRelList);
                } else {
                    deleteGameCodeForServer(subScribeRelList);
                }
                // This request takes no uid and has no login check, so counts change even for a
                // user who is not logged in.
                updateSubCountForServer(subScribeRelList, isSub, rm);
            } catch (JSONException e) {
                // A JSONException raised while building the request arrays skips the remaining
                // server calls, but the local writes already made are kept.
                e.printStackTrace();
            }
        } else {
            ToastUtil.showMessageText(context, context.getResources().getString(R.string.no_net));
        }
    }

    /**
     * 直接根据 GameCode 删除 关联订阅 数据表和攻略数据。
     *
     * @param gameCode
     */
    private void deleteStrategyAndGameDataForGameCode(long gameCode) {
// 删除攻略关联订阅数据表，在服务中添加
        dbUtils.deleteGameSub(gameCode);
        // Depends on dbUtils having been assigned by one of the public entry points.
        DBUtil.deleteStrategyByGameCode(MainApplication.getContext(), gameCode);
    }

    /**
     * The parameter is final so the anonymous listener can capture it. Unlike deletion, an empty
     * array is not checked, so a logged-in user with an empty list still sends a request.
     */
    private void subGameCodeForServer(final List<SubscribeRel> subScribeRelList) throws JSONException {
        RequestManager rm = RequestManager.getInstance(MainApplication.getContext());
        JSONArray jsonArray = changeSendDataForServer(subScribeRelList, true);

// 向服务孔提交订阅的数据如果用户已经登陆了，再提交，如果没有登陆就不提交啦
        PPUserBean ppUserBean = PPUtil.getLoginedUser();
        // When nobody is logged in, the subscription exists only locally and no add request is
        // sent.
        if (null != ppUserBean && PPUtil.isLogined()) {
            Request mRequest = RequestBuilder.getAddGameSubscribe(ppUserBean.getUid(), jsonArray);
            rm.requestData(mRequest, new DataLoadListener() {
                @Override
                public void onCacheLoaded(String content) {
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    TestUtils.logI("订阅成功。");
                    // The field is set inside the callback, unlike addSub, which sets it before
                    // the request. handlerAddSyncData then acts on exactly this request's list.
                    subscribeRelList = subScribeRelList;
                    onVerifySuccessData(isAddSuccess, statusCode, content);
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    TestUtils.logI("订阅失败！！！");
                }
            }, RequestManager.CACHE_TYPE_NOCACHE);
        }
    }

    /**
     * Delete entries carry only code and type. The array is built from the list objects, not from
     * the database, so the local deletions that follow do not change its contents.
     */
    private void deleteGameCodeForServer(List<SubscribeRel> deleteScribeRelList) throws JSONException {
        RequestManager rm = RequestManager.getInstance(MainApplication.getContext());
        JSONArray jsonArray = changeSendDataForServer(deleteScribeRelList, false);

        for (SubscribeRel subscribeRel : deleteScribeRelList) {
            long gameCode = Long.valueOf(subscribeRel.getGameCode());
// 再删除 关联攻略 数据表
            deleteStrategyAndGameDataForGameCode(gameCode);
// 再删除数据库,订阅数据
            dbUtils.deleteSubRel(gameCode);
        }

// 向服务孔提交订阅的数据如果用户已经登陆了，再提交，如果没有登陆就不提交啦
        PPUserBean ppUserBean = PPUtil.getLoginedUser();
        // Local rows are already gone by this point, whatever this check decides.
        if (null != ppUserBean && PPUtil.isLogined() && jsonArray.length() > 0) {
            Request mRequest = RequestBuilder.getDelGameSubscribe(ppUserBean.getUid(), jsonArray);
            rm.requestData(mRequest, new DataLoadListener() {
                @Override
                public void onCacheLoaded(String content) {
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    TestUtils.logI("删除订阅成功。");
                    // handlerDelSyncData reads the field subDelScribeRelList, which only deleteSub
                    // assigns. After an updateSubscribe cancel, it therefore holds the last list
                    // deleteSub stored, or the initial empty list.
                    onVerifySuccessData(isDelSuccess, statusCode, content);
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    TestUtils.logI("删除订阅失败！！！");
                }
            }, RequestManager.CACHE_TYPE_NOCACHE);
        }
    }

    /**
     * 同步订阅数量到服务器
     *
     * @param subScribeRelList
     * @param isSub
     * @param rm
     * @throws JSONException
     */
    private void updateSubCountForServer(List<SubscribeRel> subScribeRelList, Boolean isSub, RequestManager rm)
            throws JSONException {
        // Each game contributes one entry with add = 1 when subscribing and add = -1 when
        // cancelling. For example, cancelling two games sends two entries, each with "add": -1.
        JSONArray changeSubArray = changeSubCountForServer(subScribeRelList, isSub);

        Request changeMRequest = RequestBuilder.getChangeSubCountSubscribe(changeSubArray);
        rm.requestData(changeMRequest, new DataLoadListener() {
            @Override
            public void onCacheLoaded(String content) {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The response is only parsed and logged; no local state depends on it.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (!jsonObject.isNull("success")) {
                            boolean state = jsonObject.getBoolean("success");
                            if (state) {
                                TestUtils.logI("订阅数更新成功！");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                TestUtils.logI("订阅数失败 :" + error + ", errMsg:" + errMsg);
            }
        }, RequestManager.CACHE_TYPE_NOCACHE);
    }

    /**
     * A null list yields an empty array. Subscribe entries carry code, name and type; cancel
     * entries carry only code and type. For example, code 123, type "1" and name "X" become
     * {"code":"123","name":"X","type":1}.
     */
    private JSONArray changeSendDataForServer(List<SubscribeRel> subscribeRelList, boolean isSub) throws JSONException {
// 将数据转换成json数组的形式传给后台
        JSONArray jsonArray = new JSONArray();
        if (subscribeRelList != null) {
            for (int i = 0; i < subscribeRelList.size(); i++) {
                SubscribeRel subscribeRel = subscribeRelList.get(i);
                JSONObject jsonObject = new JSONObject();
                // Appending "" turns the code into a string whatever getGameCode returns, so a
                // null code is sent as "null".
                String gameCode = subscribeRel.getGameCode() + "";
                // The type must be numeric text; anything else makes Integer.valueOf throw
                // NumberFormatException.
                int type = Integer.valueOf(subscribeRel.getType());
                String name = subscribeRel.getGameName();
                if (isSub) {
// 订阅
                    jsonObject.put("code", gameCode);
                    jsonObject.put("name", name);
                    jsonObject.put("type", type);
                } else {
// 取消订阅
                    jsonObject.put("code", gameCode);
                    jsonObject.put("type", type);
                }
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }

    /**
     * Unlike changeSendDataForServer, this iterates the list without a null check, and it puts
     * code and type in exactly as the getters return them.
     */
    private JSONArray changeSubCountForServer(List<SubscribeRel> subScribeRelList, boolean isSub) throws JSONException {
        JSONArray changeSubArray = new JSONArray();
        for (int i = 0; i < subScribeRelList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", subScribeRelList.get(i).getGameCode());
            jsonObject.put("type", subScribeRelList.get(i).getType());
            jsonObject.put("add", isSub ? 1 : -1);
            changeSubArray.put(jsonObject);
        }
        return changeSubArray;
    }

// ========================================订阅和取消订阅操作结束===========================================//

    /**
     * 同步添加数据到本地 如果是订阅成功，则都直接修改订阅状态
     *
     * @param subscribeRelList
     */
    private void handlerAddSyncData(List<SubscribeRel> subscribeRelList) {
        // Runs after a successful add request. Each row is marked as present on the server, not
        // deleted and locally subscribed, and is then written with addSubRel rather than
        // updateSubRel.
        for (int i = 0; i < subscribeRelList.size(); i++) {
            SubscribeRel subscribeRel = subscribeRelList.get(i);
// 1、更新 is_cloud = 1 说明服务器订阅成功，（之前服务器也有该订阅数据）。
// 2、更新 is_delete = 0 说明服务器订阅成功，后更新删除状态。
            subscribeRel.setIsCloud(dbUtils.boolean2String(true));
            subscribeRel.setIsDelete(dbUtils.boolean2String(false));
            subscribeRel.setIsLocalSubscribe(dbUtils.boolean2String(true));
            dbUtils.addSubRel(subscribeRel);
        }
    }

    /**
     * 获取服务器终端的订阅数据
     *
     * @param uid
     * @param rm
     */
    private void getCloudSub(String uid, RequestManager rm) {
        // The uid may be "" when nobody is logged in; the merge step then processes only the
        // package section of the response.
        Request mRequest = RequestBuilder.getAllSubGameList(uid);
        rm.requestData(mRequest, new DataLoadListener() {
            @Override
            public void onCacheLoaded(String content) {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                onVerifySuccessData(isCloudSuccess, statusCode, content);
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                TestUtils.logI("同步服务器订阅数据失败！");
            }
        }, RequestManager.CACHE_TYPE_NOCACHE);
    }

    /**
     * 同步本地终端的手游或者端游数据
     *
     * @param type
     * @param statusCode
     * @param content
     */
    private void onVerifySuccessData(int type, int statusCode, String content) {
        // Shared handler for the fetch, add and delete responses. Empty content, invalid JSON or a
        // missing "success" key all lead to no action apart from logging.
        TestUtils.logI("获取服务器订阅数据：statusCode:" + statusCode + ", content:" + content);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (!jsonObject.isNull("success")) {
                    // Only a true "success" value dispatches. A false value just logs which
                    // operation failed.
                    if (true == Boolean.valueOf(jsonObject.getBoolean("success"))) {
                        switch (type) {
                            // Switching on the final int fields compiles because they are
                            // initialised with constants, which makes them constant variables.
                            case isCloudSuccess:
                                handlerMergeCloudData(content);
                                break;
                            case isAddSuccess:
                                // Works on the field subscribeRelList as last set by addSub or
                                // by the subscribe request's success callback.
                                handlerAddSyncData(subscribeRelList);
                                break;
                            case isDelSuccess:
                                handlerDelSyncData(subDelScribeRelList);
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (type) {
                            case isCloudSuccess:
                                TestUtils.logI("isCloudSuccess：操作失败");
                                break;
                            case isAddSuccess:
                                TestUtils.logI("isAddSuccess：操作失败");
                                break;
                            case isDelSuccess:
                                TestUtils.logI("isDelSuccess：操作失败");
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 合并服务器返回的订阅数据和包名数据
     *
     * @param content
     */
    private void handlerMergeCloudData(String content) {
        // Expects a "datas" object holding optional "subscribe" and "package" arrays. The
        // subscribe array is processed first and only when logged in; the package array is
        // processed whenever present. Each path ends in deleteSub(null, ...), so pending deletions
        // can be sent twice.
        TestUtils.logI("服务器获取的passport信息和包名：" + content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.isNull("datas") == false) {
                JSONObject subscribeObj = jsonObject.getJSONObject("datas");
                if (subscribeObj.isNull("subscribe") == false) {
                    if (PPUtil.isLogined()) {
                        // A JSONException thrown inside this call jumps to the catch below, which
                        // also skips the package step.
                        subscribeDataFromServer(subscribeObj);
                    }
                }
                if (subscribeObj.isNull("package") == false) {
                    subscribePackageFromServer(subscribeObj);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理服务器上的包名数据
     *
     * @param subscribeObj
     * @throws JSONException
     */
    private void subscribePackageFromServer(JSONObject subscribeObj) throws JSONException {
        // Matches local package rows to the server's package codes. For example, local codes {1,
        // 2} and server codes {2, 3} update row 2, insert 3, and leave row 1 unchanged here.
        List<SubscribeRel> localPackageSubList = dbUtils.getLocalPackageSubRelAll();
        List<SubscribeRel> mLocalList = new ArrayList<SubscribeRel>();
        mLocalList.addAll(localPackageSubList);
        JSONArray packageArray = subscribeObj.getJSONArray("package");

        List<JSONObject> packageArrayList = new ArrayList<JSONObject>();
        List<JSONObject> mPackageArray = new ArrayList<JSONObject>();
        for (int i = 0; i < packageArray.length(); i++) {
            mPackageArray.add(packageArray.getJSONObject(i));
        }

        // The loop iterates packageArrayList while removing from mPackageArray, which avoids a
        // ConcurrentModificationException and leaves mPackageArray holding only the server-only
        // entries.
        packageArrayList.addAll(mPackageArray);
        for (SubscribeRel localPackageSub : localPackageSubList) {
            for (JSONObject packageBeans : packageArrayList) {
                long cloudCode = packageBeans.getLong("code");
                long localCode = Long.valueOf(localPackageSub.getGameCode());
                if (cloudCode == localCode) {
// 更新本地包名存在服务器终端
                    localPackageSub.setIsCloud(dbUtils.boolean2String(true));
// 存在于本地包名数据
                    localPackageSub.setIsLocalPackage(dbUtils.boolean2String(true));
                    dbUtils.updateSubRel(localPackageSub);
// 移除
                    mPackageArray.remove(packageBeans);
                    break;
                }
            }
        }
        for (int i = 0; i < mPackageArray.size(); i++) {
            JSONObject object = mPackageArray.get(i);
            // A malformed entry is logged and skipped, and the remaining entries are still
            // inserted.
            try {

                SubscribeRel subscribeRel = dbUtils.getSubscribeRel(object.getString("name"),
                        String.valueOf(object.getString("code")), String.valueOf(object.getString("type")), true, false,
                        false, true);
                dbUtils.addSubRelForHavePackage(subscribeRel);

            } catch (Exception e) {
                TestUtils.logI("解析服务器字段异常：" + e);
            }
        }

// 在服务器、本地包名删除后，同步到本地数据
        deleteSub(null, true);
    }

    /**
     * 处理服务器上的数据
     *
     * @param subscribeObj
     * @throws JSONException
     */
    private void subscribeDataFromServer(JSONObject subscribeObj) throws JSONException {

        // Two passes over local rows that are not marked deleted and the server list. For example,
        // local {A, B} and server {B, C} update B, leave localList = [A] and cloudArray = [C]; C
        // is then inserted locally and A is passed to addSub.
        List<SubscribeRel> noDelSubList = dbUtils.getSyncNoDelSubRelAll();
// 以服务器的数据为标准，比较那些数据是本地未订阅的数据。
        List<SubscribeRel> localList = new ArrayList<SubscribeRel>();
        localList.addAll(noDelSubList);
        JSONArray subscribeArray = subscribeObj.getJSONArray("subscribe");
        List<JSONObject> mCloudArray = new ArrayList<JSONObject>();
        List<JSONObject> cloudArray = new ArrayList<JSONObject>();
        for (int i = 0; i < subscribeArray.length(); i++) {
            mCloudArray.add(subscribeArray.getJSONObject(i));
        }
        // Working copies let the passes remove matched items without disturbing the lists being
        // iterated.
        cloudArray.addAll(mCloudArray);

// 从服务器获取的数据与本地数据做对比以服务器为基准，找出需要同步到本地的数据
        for (JSONObject mCloud : mCloudArray) {
            for (SubscribeRel subLocalRel : noDelSubList) {
                long cloudCode = mCloud.getLong("code");
                long localCode = Long.valueOf(subLocalRel.getGameCode());
                if (cloudCode == localCode) {
// 1、存在于服务器，也存在于本地的数据。
// 更新本地终端，服务器是否存在
                    subLocalRel.setIsCloud(dbUtils.boolean2String(true));
// 存在于本地包名数据
                    subLocalRel.setIsLocalPackage(dbUtils.boolean2String(false));
                    dbUtils.updateSubRel(subLocalRel);
// 移除
                    localList.remove(subLocalRel);
                    break;
                }
            }
        }

 // 以服务器的数据为标准，比较那些数据是本地已经优势哦的但是在服务器终端未订阅的数据。
        for (SubscribeRel subLocalRel : noDelSubList) {
            for (JSONObject mCloud : mCloudArray) {
                long cloudCode = mCloud.getLong("code");
                long localCode = Long.valueOf(subLocalRel.getGameCode());
                if (localCode == cloudCode) {
                    // Removing from cloudArray while iterating mCloudArray is fine because they
                    // are separate lists that hold the same objects.
                    cloudArray.remove(mCloud);
                    break;
                }
            }
        }

        for (int i = 0; i < cloudArray.size(); i++) {
            JSONObject object = cloudArray.get(i);
            // 服务器上的订阅不是本地包名数据（isLocalPackage 为 1 的订阅不显示，也不会请求攻略）
            SubscribeRel subscribeRel = dbUtils.getSubscribeRel(object.getString("name"),
                    String.valueOf(object.getLong("code")), String.valueOf(object.getInt("type")), false, true, false,
                    true);
            dbUtils.addSubRel(subscribeRel);
        }

// 以服务器为基准数据，取出本地需要同步到服务器的数据
        addSub(localList);

// 在服务器、本地删除后，同步到本地数据
        deleteSub(null, false);

    }

    private void setAnchorId(String text, String content) {
    }

    /**
     * The push tags are changed in two calls, first with null and then with the game code,
     * followed by a statistics event of SUBSCRIBE or CANCEL_SUBSCRIBE carrying the game name and
     * code.
     */
    private void gameStatisticalData(Boolean isSub, String positionText, SubscribeRel subscribeRel) {
        if (!isSub) {
        }
        if (isSub) {
// 订阅游戏
            PushInit.setTag(7, null);
            PushInit.setTag(7, subscribeRel.getGameCode());
            StatisticalDataUtil.setV3Data(subscribeRel.getGameName(), subscribeRel.getGameCode() + "",
                    subscribeRel.getGameCode() + "", StatisticalDataUtil.ItemType.GAME,
                    StatisticalDataUtil.OperatorType.SUBSCRIBE);
        } else {
// 取消订阅游戏
            PushInit.deleteTag(7, null);
            PushInit.deleteTag(7, subscribeRel.getGameCode());
            StatisticalDataUtil.setV3Data(subscribeRel.getGameName(), subscribeRel.getGameCode() + "",
                    subscribeRel.getGameCode() + "", StatisticalDataUtil.ItemType.GAME,
                    StatisticalDataUtil.OperatorType.CANCEL_SUBSCRIBE);
        }
    }


}
