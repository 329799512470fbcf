/*
 * Tracks which games' strategy-guide availability has changed since the last run. initOldStrategy
 * loads the saved gameCode:flag list from shared preferences into oldStrategys.
 * requestUserStrategy fetches the current flags into newStrategys and calls updateUserStrategy,
 * which compares the two lists, collects games whose flag went from "0" to "1" into newGameCodes,
 * merges the rest into oldStrategys and writes it back. readUserStrategy clears a game's new mark
 * once it is opened, and clear resets all three static lists so the next load re-reads
 * preferences.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.StrategyParser;

import java.util.ArrayList;
import java.util.List;

public class StrategyHintManager {

    /**
     * Last known per-game flags as (gameCode, flag) pairs; null until loaded, and it stays null
     * when the stored value is empty.
     */
    public static List<Pair<String, String>> oldStrategys = null;

    /**
     * Flags from the latest successful server response, as StrategyParser extracts them.
     */
    public static List<Pair<String, String>> newStrategys = null;

    /**
     * Codes whose flag changed from "0" to "1". It is rebuilt only when oldStrategys already had
     * entries; otherwise it keeps its previous value, which is null after clear.
     */
    public static List<String> newGameCodes = null;

    public interface StrategyHintListener {

        public void onHintResult();
    }

    /**
     * Loads once: later calls keep the in-memory list until clear sets it back to null. Each
     * comma-separated entry is split at ":" into code and flag, the format saveUserStrategyIntoSp
     * writes; for example "g1:1,g2:0" gives (g1,1) and (g2,0).
     */
    public static void initOldStrategy(Context mContext) {
        if (oldStrategys == null) {
            String oldStrategyJsonStr = SharedPreferenceManager.read(mContext, "sp_name_strategy",
                    "pref_key_strategy_list", "");
            L.d("Init old strategy list with sp value: " + oldStrategyJsonStr);

            if (!TextUtils.isEmpty(oldStrategyJsonStr)) {
                List<String> subGameStrategyList = StringUtils.split2List(oldStrategyJsonStr, ",");
                if (subGameStrategyList != null && subGameStrategyList.size() > 0) {
                    oldStrategys = new ArrayList<Pair<String, String>>();
                    for (String s : subGameStrategyList) {
                        String[] datas = s.split(":");
                        Pair<String, String> data = new Pair<String, String>(datas[0], datas[1]);
                        L.d("Init old strategy, add gameCode: " + datas[0] + ", hasStrategy: " + datas[1]);
                        oldStrategys.add(data);
                    }
                }
            }
        }
    }

    // 请求攻略接口, 结果与本地数据比对
    public static void requestUserStrategy(final Context cxt, final StrategyHintListener hintListener) {
        // Uses every distinct game code from the local database; a null or empty result makes the
        // overload return without sending a request.
        MyDBUtils myDBUtils = MyDBUtils.getInstance(cxt);
        List<String> gameCodes = myDBUtils.getDistinctSubAll();
        requestUserStrategy(gameCodes, cxt, hintListener);
    }

    public static void requestUserStrategy(final List<String> gameList, final Context cxt, final StrategyHintListener hintListener) {
        if (gameList == null || gameList.size() < 1) {
            return;
        }
        RequestManager.Request req = RequestBuilder.getGameContent(gameList, 1, 0, 0, 0, 0, 0);
        RequestManager.DataLoadListener dataloadListner = new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // An empty body leaves all lists unchanged, and the listener is not called.
                if (!TextUtils.isEmpty(content)) {
                    // newStrategys must be set before updateUserStrategy runs, because that method
                    // reads it.
                    newStrategys = StrategyParser.newInstance().checkGameCodeHasStrategy(content);
                    updateUserStrategy(cxt);
                    if (hintListener != null) {
                        hintListener.onHintResult();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // A failure still notifies the listener, and no list is changed.
                if (hintListener != null) {
                    hintListener.onHintResult();
                }
            }

            @Override
            public void onCacheLoaded(String content) {

            }
        };
        RequestManager.getInstance(cxt).requestData(req, dataloadListner, RequestManager.CACHE_TYPE_NOCACHE);
    }

    public static List<String> getDiffStrategyList() {
        return newGameCodes;
    }

    public static void readUserStrategy(String gameCode) {
        if (oldStrategys == null) {
            return;
        }
        for (int i = 0; i < oldStrategys.size(); i++) {
            Pair<String, String> userStrategy = oldStrategys.get(i);
            if (userStrategy.first.equals(gameCode)) {
                // Built to compare by value, since Pair equality checks both members.
                Pair<String, String> hasStrData = new Pair<String, String>(userStrategy.first, "1");
                // 曾经旧攻略列表里显示无攻略, 但是现在列表里显示有攻略,且该游戏被点击, 则该游戏从旧攻略列表里移除
                if (userStrategy.second.equals("0") && newStrategys != null && newStrategys.contains(hasStrData)) {
                    oldStrategys.remove(i);
                }
            }
        }
        // Removing the code here stops the game from counting as newly covered.
        if (newGameCodes != null) {
            newGameCodes.remove(gameCode);
        }
    }

    public static void updateUserStrategy(Context context) {
        // An empty server result keeps the stored data instead of overwriting preferences with
        // nothing.
        if (newStrategys == null || newStrategys.size() < 1) {
            L.d("Save user strategy with empty list, do nothing");
            return;
        }

        // Makes sure oldStrategys holds the stored list before the comparison.
        initOldStrategy(context);

        if (oldStrategys != null && oldStrategys.size() >= 1) {
            newGameCodes = new ArrayList<String>();
            for (Pair<String, String> userStrategy : newStrategys) {
                Pair<String, String> noStrData = new Pair<String, String>(userStrategy.first, "0");
                Pair<String, String> hasStrData = new Pair<String, String>(userStrategy.first, "1");
                String hasStr = userStrategy.second;
                // Example: stored (g1,0) and server (g1,1), so g1 goes into newGameCodes. The
                // stored (g1,0) is kept, so g1 is reported again on later updates until
                // readUserStrategy removes it.
                if (hasStr.equals("1") && oldStrategys.contains(noStrData)) {
                    // 曾经显示无攻略, 但是现在显示有攻略,　则该游戏为新游戏
                    L.d("New user strategy with old gamecode add into diff list, gamecode: " + userStrategy.first);
                    newGameCodes.add(userStrategy.first);
                } else if (hasStr.equals("0") && oldStrategys.contains(hasStrData)) {
                    // 曾经显示有攻略, 但是现在显示无攻略,　则更新该游戏存储信息
                    L.d("New user strategy with old gamecode, but strategy no longer exist, update it into old list, gamecode:" + userStrategy.first);
                    // Replaces (g1,1) with (g1,0), so a later return of the guide is detected as
                    // new.
                    oldStrategys.remove(hasStrData);
                    oldStrategys.add(userStrategy);
                } else if (oldStrategys.contains(userStrategy)) {
                    L.d("User strategy exist in old list no need to save into sp, gamecode: " + userStrategy.first);
                } else {
                    // 游戏与攻略状态都为服务端新加的数据,则加入old列表
                    L.d("New user strategy with new gamecode, save it into old list, gamecode:" + userStrategy.first);
                    // Reached when no pair for this code matches, so it is appended as-is and is
                    // not reported as new.
                    oldStrategys.add(userStrategy);
                }
            }
        } else {
            // With nothing stored, the server list becomes the baseline and newGameCodes is not
            // rebuilt, so nothing is reported as new.
            oldStrategys = new ArrayList<Pair<String, String>>();
            oldStrategys.addAll(newStrategys);
        }
        saveUserStrategyIntoSp(context, oldStrategys);
    }

    /****
     * 将用户攻略列表写入sp, 格式gamecode:hasstrategy并以逗号隔开
     */
    private static void saveUserStrategyIntoSp(final Context cxt, final List<Pair<String, String>> userStrs) {
        // 本地保存格式 gamecode:strategy,gamecode:strategy,
        StringBuffer sb = new StringBuffer();
        for (Pair<String, String> datas : userStrs) {
            // Every entry, including the last, ends with a comma.
            sb.append(datas.first + ":" + datas.second + ",");
        }

        L.d("Save user strategy to sp with value: " + sb.toString());
        SharedPreferenceManager.write(cxt, "sp_name_strategy", "pref_key_strategy_list", sb.toString());
    }

    public static void clear() {
        // The next initOldStrategy call will read preferences again.
        oldStrategys = null;
        newStrategys = null;
        newGameCodes = null;
    }

}
