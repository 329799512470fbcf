/*
 * Reads and writes five tables behind content providers: subscription relations, subscribed games,
 * saved news, saved galleries and push messages. Public methods choose a selection, which is
 * either a literal where string, one "column = ?" with a bound value, or "column = number" for
 * deletes and updates, and pass it to private helpers that call insert, query, update or delete on
 * a single ContentResolver. Add methods first run an existence query, which isExisted answers and
 * closes, and insert only when nothing matched. Every method that reaches the resolver is
 * synchronized on the one instance, so such a check and its insert run without another of these
 * methods in between. getInstance must be called first, since it is the only place the resolver is
 * set.
 */
package com.telnovel.game.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.GalleryTable;
import com.telnovel.game.bean.GameSubscribe;
import com.telnovel.game.bean.NewsTab;
import com.telnovel.game.bean.PushTab;
import com.telnovel.game.bean.SubscribeRel;
import com.telnovel.game.db.GalleryTableProvider;
import com.telnovel.game.db.GameSubscribeProvider;
import com.telnovel.game.db.NewsTabProvider;
import com.telnovel.game.db.PushTabProvider;
import com.telnovel.game.db.SubscribeRelProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据库工具类
 */
public class MyDBUtils {

    /**
     * Newest row first by _id; in this class only getNewsAll sorts with it.
     */
    public static final String DEFAULT_SORT_ORDER = "_id desc";

    /**
     * Created lazily by getInstance and then returned on every later call, whatever context is
     * passed.
     */
    private static MyDBUtils instance = null;

    private MyDBUtils() {

    }

    /**
     * Assigned only in getInstance, right after construction, so it is set on every instance
     * handed out.
     */
    private ContentResolver contentResolver;

    /**
     * Synchronized on the class so two threads cannot both build an instance. The context is used
     * only on the first call, and a null context falls back to MainApplication.getContext().
     */
    public static synchronized MyDBUtils getInstance(Context context) {

        if (null == instance) {

            instance = new MyDBUtils();
            Context contextSingle = null == context
                    ? MainApplication.getContext()
                    : context;
            instance.contentResolver = contextSingle.getContentResolver();

        }

        return instance;
    }

    /********************************************** 订阅历史 START ***********************************************/
    /**
     * 订阅关系表
     *
     * @param subRel
     *            body : gameCode 要新增的那条 subRel
     */
    public synchronized void addSubRel(SubscribeRel subRel) {

        // The existence check ignores local-package rows, so a code stored only with
        // isLocalPackage = '1' still gets a second row: code "42" with only a local row gives
        // false from isExistedInSubRel, and the new row is inserted.
        String gameCode = subRel.getGameCode();

        // 插入时候 判断是否已经存在
        // 保证主键不重复
        if (!isExistedInSubRel(gameCode)) {
            ContentValues values = SubscribeRel.buildContentValues(subRel);
            dbUtilsAdd(SubscribeRelProvider.CONTENT_URI, values);
        } else {
            TestUtils.logI("游戏订阅关系表：" + gameCode + "，已经存在，不插入数据库");
        }
    }

    /**
     * 订阅关系表 主要是本地的 subRel
     *
     * @param subRel
     *            body : gameCode 要新增的那条 subRel
     */
    public synchronized void addSubRelForHavePackage(SubscribeRel subRel) {

        // Unlike addSubRel, the check here matches the gameCode against every row, whatever its
        // flags, so any existing row for the code blocks the insert.
        String gameCode = subRel.getGameCode();

        // 插入时候 判断是否已经存在
        // 保证主键不重复
        if (!isExistedInSubRelForHavePackage(gameCode)) {
            ContentValues values = SubscribeRel.buildContentValues(subRel);
            dbUtilsAdd(SubscribeRelProvider.CONTENT_URI, values);
        } else {
            TestUtils.logI("游戏订阅关系表：" + gameCode + "，已经存在，不插入数据库");
        }
    }

    /**
     * 订阅关系表
     *
     * @param gameCode
     *            body gameCode
     */
    private synchronized boolean isExistedInSubRel(String gameCode) {

        // Only the gameCode is bound as an argument; the flag is compared as the text '0', the
        // form boolean2String produces.
        String where = "isLocalPackage = '0' and gameCode = ?";

        Cursor cursor = dbUtilsQueryWithArgs(SubscribeRelProvider.CONTENT_URI, where, new String[] { String.valueOf(gameCode) }, null);

        return isExisted(cursor);
    }

    /**
     * 获取订阅关系表跟 package 表里面的数据一样的 subrel
     *
     * @param gameCode
     *            body gameCode
     */
    public synchronized boolean isExistedInSubRelForHavePackage(String gameCode) {

        // Matches the gameCode against every row, local or not and deleted or not.
        Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, "gameCode", gameCode, null);

        return isExisted(cursor);
    }

    /**
     * 删除游戏订阅关系表
     *
     * @param gameCode
     *            body gameCode
     */
    public synchronized boolean deleteSubRel(long gameCode) {

        // The long is written into the where text as a number, and every row with that gameCode is
        // removed, whatever its flags.
        int deleteCount = dbUtilsDelete(SubscribeRelProvider.CONTENT_URI, "gameCode", gameCode);

        return deleteCount > 0;
    }

    /**
     * 更新订阅关系表
     *
     * @param subRel
     *            body
     */
    public synchronized boolean updateSubRel(SubscribeRel subRel) {

        // Each field of the bean is written to every row that has this gameCode.
        ContentValues values = SubscribeRel.buildContentValues(subRel);

        // The gameCode string is parsed as a long here, so a code that is not numeric throws
        // NumberFormatException before any update is made.
        int result = dbUtilsUpdateTable(SubscribeRelProvider.CONTENT_URI, "gameCode", Long.valueOf(subRel.getGameCode()),
                values);

        return result > 0;
    }

    /**
     * 判断该 gameCode 是否订阅
     *
     * @param gameCode
     *            body gameCode
     */
    public synchronized boolean isSubRel(long gameCode) {

        // Answers from non-local rows only; a row flagged isDelete = '1' still counts as
        // subscribed.
        return isExistedInSubRel(String.valueOf(gameCode));
    }

    /**
     * 获取所有订阅
     *
     * @return mSubRel 所有订阅
     */
    public synchronized List<SubscribeRel> getSubRelAll() {

        // 非同步 get all 使用 不是删除的 并且 不是本地默认的数据
        return getSyncNoDelAndNoPackageSubRelAll();
    }

    /**
     * 获取所有同步数据，没有上传到云端的 不是删除的 数据
     *
     * @return mSubRel 所有订阅
     */
    public synchronized List<SubscribeRel> getSyncSubNoCloudAndNoDeleteRelAll() {

        // The list stays null when the provider returns no cursor, while a cursor with no rows
        // gives an empty list; the list readers below behave the same way.
        List<SubscribeRel> list = null;

        // Rows not yet uploaded and not flagged deleted, local-package rows included.
        String where = "isCloud = '0' and isDelete = '0'";

        Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, where, null);

        if (cursor != null) {

            list = new ArrayList<SubscribeRel>();

            while (cursor.moveToNext()) {

                SubscribeRel newsTab = SubscribeRel.createFromCursor(cursor);
                list.add(newsTab);
            }

            cursor.close();
        }

        return list;
    }

    /**
     * 不是删除的 数据
     *
     * @return mSubRel 所有订阅
     */
    public synchronized List<SubscribeRel> getSyncNoDelSubRelAll() {

        List<SubscribeRel> list = null;

        // Unlike getSyncNoDelAndNoPackageSubRelAll, local-package rows are kept here.
        Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, "isDelete", "0", null);

        if (cursor != null) {

            list = new ArrayList<SubscribeRel>();

            while (cursor.moveToNext()) {

                SubscribeRel newsTab = SubscribeRel.createFromCursor(cursor);
                list.add(newsTab);
            }

            cursor.close();
        }

        return list;
    }

    /**
     * 不是删除的 并且 不是本地默认的数据
     *
     * @return mSubRel 所有订阅
     */
    public synchronized List<SubscribeRel> getSyncNoDelAndNoPackageSubRelAll() {

        List<SubscribeRel> list = null;

        String where = "isLocalPackage = '0' and isDelete = '0'";

        Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, where, null);

        if (cursor != null) {

            list = new ArrayList<SubscribeRel>();

            while (cursor.moveToNext()) {

                SubscribeRel newsTab = SubscribeRel.createFromCursor(cursor);
                list.add(newsTab);
            }

            cursor.close();
        }

        return list;
    }

    /**
     * 本地默认的数据
     *
     * @return mSubRel 所有订阅
     */
    public synchronized List<SubscribeRel> getLocalPackageSubRelAll() {

        List<SubscribeRel> list = null;

        // Local-package rows, whatever their delete flag.
        Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, "isLocalPackage", "1", null);

        if (cursor != null) {

            list = new ArrayList<SubscribeRel>();

            while (cursor.moveToNext()) {

                SubscribeRel newsTab = SubscribeRel.createFromCursor(cursor);
                list.add(newsTab);
            }

            cursor.close();
        }

        return list;
    }

    /**
     * 获取所有删除的订阅
     *
     * @return mSubRel 所有订阅
     */
    public synchronized List<SubscribeRel> getDelSubRelAll() {

        List<SubscribeRel> list = null;

        // Rows flagged deleted, local or not.
        Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, "isDelete", "1", null);

        if (cursor != null) {

            list = new ArrayList<SubscribeRel>();

            while (cursor.moveToNext()) {

                SubscribeRel newsTab = SubscribeRel.createFromCursor(cursor);
                list.add(newsTab);
            }

            cursor.close();
        }

        return list;
    }

    /**
     * 获取不重复的订阅游戏
     *
     * @return ArrayList<String> GameCode
     */
    public synchronized List<String> getDistinctSubAll() {

        // Returns null when no cursor comes back, otherwise a list that may be empty.
        ArrayList<String> list = null;

        // The HashSet drops repeated codes, and its order is unspecified, so the result does not
        // follow row order: rows "7", "7", "9" and "" give "7" and "9" in either order.
        Set<String> SetList = new HashSet<String>();

        // No selection, so deleted and local-package rows are included.
        Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, null, null);

        if (cursor != null) {

            while (cursor.moveToNext()) {

                SubscribeRel newsTab = SubscribeRel.createFromCursor(cursor);
                String gameCode = newsTab.getGameCode();
                if (!TextUtils.isEmpty(gameCode)) {
                    SetList.add(gameCode);
                }
            }

            cursor.close();

            list = new ArrayList<String>();

            for (String s : SetList) {
                list.add(s);

            }
        }

        return list;
    }

    /**
     * 需要同步订阅的游戏列表----订阅关系表，没有删除的，不是本地默认的
     *
     * @return List<String>
     */

    public synchronized List<String> getGameCodeForSubRelTabNoPackage() {
        // The list comes back null when there is no cursor, and then an empty list is returned
        // instead. Codes are added as they are, with no empty check, unlike getDistinctSubAll.
        List<SubscribeRel> listSubRel = getSyncNoDelAndNoPackageSubRelAll();

        List<String> list = new ArrayList<String>();
        if (listSubRel != null) {
            for (int i = 0; i < listSubRel.size(); i++) {
                SubscribeRel subscribeRel = listSubRel.get(i);
                list.add(subscribeRel.getGameCode());
            }
        }

        return list;
    }

    /**
     * 清空Rel表所有数据
     */
    public synchronized void clearSubRel() {

        // A null selection deletes every row of the table.
        dbUtilsClear(SubscribeRelProvider.CONTENT_URI);
    }

    /********************************************** 订阅历史 END ***********************************************/

    /********************************************** 游戏 START ***********************************************/
    // 增
    public synchronized void addGameSub(GameSubscribe mGameSub) {

        // 添加的时候 判断是否已经存在于数据库中 有则不插入 没有则插入
        if (!isExistedInGameSubscribe(String.valueOf(mGameSub.getGameCode()))) {
            ContentValues values = GameSubscribe.buildContentValues(mGameSub);// 封装游戏信息
            dbUtilsAdd(GameSubscribeProvider.CONTENT_URI, values);
        } else {
            // 有重复 添加的 就不往数据库里面添加
            TestUtils.logI("没有插入到Game 表中，Game 表已经存在gameCode：" + mGameSub.getGameCode());
        }

    }

    // 删
    public synchronized boolean deleteGameSub(long gameCode) {

        // Deletes every row whose gameCode equals the number.
        int deleteCount = dbUtilsDelete(GameSubscribeProvider.CONTENT_URI, "gameCode", gameCode);

        return deleteCount > 0;
    }

    /**
     * 清空Game表所有数据
     */
    public synchronized void clearGameSub() {

        dbUtilsClear(GameSubscribeProvider.CONTENT_URI);
    }

    // 判断该游戏是否在数据库中
    public synchronized boolean isExistedInGameSubscribe(String gameCode) {

        Cursor cursor = dbUtilsQuery(GameSubscribeProvider.CONTENT_URI, "gameCode", gameCode, null);

        return isExisted(cursor);
    }

    // 获取所有游戏数据
    public synchronized List<GameSubscribe> getGameDataAll() {

        List<GameSubscribe> list = null;

        // All rows with no filter, in ascending indexPosition.
        Cursor cursor = dbUtilsQuery(GameSubscribeProvider.CONTENT_URI, null, null, "indexPosition asc");

        if (cursor != null) {

            list = new ArrayList<GameSubscribe>();

            while (cursor.moveToNext()) {

                GameSubscribe newsTab = GameSubscribe.createFromCursor(cursor);
                list.add(newsTab);
            }

            cursor.close();
        }

        return list;
    }

    /********************************************** 游戏 END ***********************************************/

    /********************************************** 新闻 START ***********************************************/
    // 添加新闻
    public synchronized void addNews(NewsTab newsTab) {

        // A newsId that is already stored is skipped, so each id is saved at most once through
        // this method.
        if (!isExistedInNewsTab(newsTab.getNewsId())) {
            ContentValues values = NewsTab.buildContentValues(newsTab);
            dbUtilsAdd(NewsTabProvider.CONTENT_URI, values);
        } else {
            TestUtils.logI("新闻收藏：" + newsTab.getNewsId() + "，已经存在，不插入数据库");
        }
    }

    // 删
    public synchronized boolean deleteNews(String newsId) {

        // Long.valueOf throws NumberFormatException for a null or non-numeric id before anything
        // is deleted.
        int deleteCount = dbUtilsDelete(NewsTabProvider.CONTENT_URI, "newsId", Long.valueOf(newsId));

        return deleteCount > 0;
    }

    // 查询所有数据
    public synchronized List<NewsTab> getNewsAll() {

        List<NewsTab> list = null;

        // Newest first by _id, so the last saved news comes first.
        Cursor cursor = dbUtilsQuery(NewsTabProvider.CONTENT_URI, null, null, DEFAULT_SORT_ORDER);

        if (cursor != null) {

            list = new ArrayList<NewsTab>();

            while (cursor.moveToNext()) {

                NewsTab newsTab = NewsTab.createFromCursor(cursor);
                list.add(newsTab);
            }

            cursor.close();
        }

        return list;
    }

    /**
     * 清空NewsTab表所有数据
     */
    public synchronized void clearNews() {
        dbUtilsClear(NewsTabProvider.CONTENT_URI);
    }

    // 判断该新闻是否在数据库中
    public synchronized boolean isExistedInNewsTab(String newsId) {

        Cursor cursor = dbUtilsQuery(NewsTabProvider.CONTENT_URI, "newsId", newsId, null);

        return isExisted(cursor);
    }

    /********************************************** 新闻 END ***********************************************/

    /********************************************** 图库收藏表 START ***********************************************/

    // 添加图库
    public synchronized void addGallery(GalleryTable galleryTab) {

        // Deduplicates on groupId, turned into a string for the bound-argument query.
        if (!isExistedInGalleryTab(String.valueOf(galleryTab.getGroupId()))) {
            ContentValues values = GalleryTable.buildContentValues(galleryTab);
            dbUtilsAdd(GalleryTableProvider.CONTENT_URI, values);
        } else {
            TestUtils.logI("收藏图册：" + galleryTab.getGroupId() + "，已经存在，不插入数据库");
        }
    }

    // 删除图库
    public synchronized boolean deleteGalleryByGroupId(String groupId) {

        boolean flag = false;
        // An empty or null groupId returns false without touching the resolver; a non-numeric one
        // throws NumberFormatException from Long.valueOf.
        if (!TextUtils.isEmpty(groupId)) {
            int deleteCount = dbUtilsDelete(GalleryTableProvider.CONTENT_URI, "groupId", Long.valueOf(groupId));
            if (deleteCount > 0) {
                flag = true;
            }
        }

        return flag;
    }

    // 查询所有数据
    public synchronized List<GalleryTable> getGalleryAll() {

        List<GalleryTable> list = null;

        // All rows, most recent timestamp first.
        Cursor cursor = dbUtilsQuery(GalleryTableProvider.CONTENT_URI, null, null, "timestamp desc");

        if (cursor != null) {

            list = new ArrayList<GalleryTable>();

            while (cursor.moveToNext()) {

                GalleryTable newsTab = GalleryTable.createFromCursor(cursor);
                list.add(newsTab);
            }

            cursor.close();
        }

        return list;
    }

    /**
     * 清空GalleryTab表所有数据
     */
    public synchronized void clearGallery() {

        dbUtilsClear(GalleryTableProvider.CONTENT_URI);
    }

    // 判断该图册是否在数据库中
    public synchronized boolean isExistedInGalleryTab(String groupId) {

        Cursor cursor = dbUtilsQuery(GalleryTableProvider.CONTENT_URI, "groupId", groupId, null);

        return isExisted(cursor);
    }

    /********************************************** 图库收藏表 END ***********************************************/

    /********************************************** 推送 START ***********************************************/

    // 添加推送
    public synchronized void addPush(PushTab pushTab) {

        // No existence check, so the same pushTime can be inserted more than once; updatePush then
        // changes every row with that time.
        ContentValues values = PushTab.buildContentValues(pushTab);
        dbUtilsAdd(PushTabProvider.CONTENT_URI, values);

    }

    /**
     * 更新信息数据
     *
     * @param pushTab
     *            body
     */
    public synchronized boolean updatePush(PushTab pushTab) {

        ContentValues values = PushTab.buildContentValues(pushTab);

        // pushTime is parsed as a long and used as the key; every row with that time is
        // overwritten with all fields of the bean.
        int result = dbUtilsUpdateTable(PushTabProvider.CONTENT_URI, "pushTime", Long.valueOf(pushTab.getPushTime()), values);
        return result > 0;
    }

    // 判断该推送是否在数据库中
    public synchronized boolean isPush(String pushTime) {

        Cursor cursor = dbUtilsQuery(PushTabProvider.CONTENT_URI, "pushTime", pushTime, null);

        return isExisted(cursor);
    }

    /**
     * 返回 true 为有未读消息
     */

    public synchronized boolean isMessageReader() {

        // reader = 0 为未读 都没有读的消息
        // isDelete = 1 显示消息 没有删除的
        String where = "reader = '0' and isDelete = '1'";
        // True as soon as at least one row matches; the cursor is closed inside isExisted.
        Cursor cursor = dbUtilsQuery(PushTabProvider.CONTENT_URI, where, null);
        return isExisted(cursor);
    }

    // 根据用户名 获取未读消息

    public synchronized int getUnReadMessage(String username) {

        int unReaderCount = 0;

        // reader = 0 为未读 都没有读的消息
        // isDelete = 1 显示消息 没有删除的
        String where = "reader = '0' and isDelete = '1' and username = ?";
        // The count comes from stepping through the cursor, so it equals the number of matching
        // rows: three unread, undeleted rows for this username give 3.
        Cursor cursor = dbUtilsQueryWithArgs(PushTabProvider.CONTENT_URI, where, new String[] { String.valueOf(username) }, null);
        while (cursor.moveToNext()) {

            unReaderCount = unReaderCount + 1;

        }

        cursor.close();

        return unReaderCount;
    }

    // 获取 数据库存在的数据 根据删除标记来判断

    public synchronized List<PushTab> getPushTabExist(String isDelete, String username) {

        // Both values are bound; isDelete is taken as the text the caller gives and compared as it
        // is.
        String selection = "username = ? and isDelete = ?";

        // Latest push first.
        String sortOrder = "pushTime desc";

        Cursor cursor = dbUtilsQueryWithArgs(PushTabProvider.CONTENT_URI, selection,
                new String[] { String.valueOf(username), String.valueOf(isDelete) }, sortOrder);

        List<PushTab> list = null;
        if (cursor == null) {
            return null;
        }

        list = new ArrayList<PushTab>();

        while (cursor.moveToNext()) {

            PushTab newsTab = PushTab.createFromCursor(cursor);
            list.add(newsTab);
        }

        cursor.close();

        return list;
    }

    /********************************************** 推送 END ***********************************************/

    private synchronized void dbUtilsAdd(Uri uri, ContentValues values) {

        // The Uri returned by insert is not used, so callers cannot tell whether a row was added.
        contentResolver.insert(uri, values);
    }

    private synchronized int dbUtilsDelete(Uri uri, String columnOfTab, long whereId) {

        // The value is written as a number with no quoting: column "gameCode" and 42 give
        // "gameCode = 42". The returned count is the number of rows removed.
        int deleteCount = contentResolver.delete(uri, columnOfTab + " = " + whereId, null);

        return deleteCount;
    }

    /**
     * 清空数据库表
     *
     * @param uri
     */
    private synchronized void dbUtilsClear(Uri uri) {

        contentResolver.delete(uri, null, null);
    }

    private synchronized int dbUtilsUpdateTable(Uri uri, String columnOfTab, long gameCode, ContentValues values) {

        // The where text is built the same way as in dbUtilsDelete.
        int result = contentResolver.update(uri, values, columnOfTab + " = " + gameCode, null);
        // Observers of the uri are notified after every update, even one that changed no rows.
        contentResolver.notifyChange(uri, null);
        return result;
    }

    /**
     * 查询
     *
     * @param uri
     * @param columnOfTab
     * @param gameCode
     * @param sort
     * @return
     */
    private synchronized Cursor dbUtilsQuery(Uri uri, String columnOfTab, String gameCode, String sort) {

        String where = null;
        String[] whereArgs = null;
        // Filters only when both the column and the value are non-empty; otherwise the query runs
        // on the whole table, which is how getGameDataAll reads every row.
        if (!TextUtils.isEmpty(columnOfTab) && !TextUtils.isEmpty(gameCode)) {
            where = columnOfTab + " = ?";
            whereArgs = new String[] { gameCode };
        }

        Cursor cursor;
        // An empty sort string is passed as null, leaving the order to the provider.
        if (!TextUtils.isEmpty(sort)) {
            cursor = dbUtilsQueryWithArgs(uri, where, whereArgs, sort);
        } else {
            cursor = dbUtilsQueryWithArgs(uri, where, whereArgs, null);
        }

        if (null == cursor) {
            // A null cursor is only logged; it is still returned, so callers must check it.
            TestUtils.logI("dbUtilsQuery " + uri + " 查询结果 cursor 为空。 查询条件是：从 " + columnOfTab + " 中查找 " + gameCode);
        }
        return cursor;
    }

    /**
     * 查询
     *
     * @param uri
     * @param selection
     * @param sortOrder
     * @return
     */
    private synchronized Cursor dbUtilsQuery(Uri uri, String selection, String sortOrder) {

        // The selection is used as literal text with no bound arguments.
        Cursor cursor = contentResolver.query(uri, null, selection, null, sortOrder);

        return cursor;
    }

    /**
     * 带参数绑定的查询
     *
     * @param uri
     * @param selection
     * @param selectionArgs
     * @param sortOrder
     * @return
     */
    private synchronized Cursor dbUtilsQueryWithArgs(Uri uri, String selection, String[] selectionArgs, String sortOrder) {

        // A null projection asks the provider for every column.
        return contentResolver.query(uri, null, selection, selectionArgs, sortOrder);
    }

    /**
     * 判断该该条数据是否存在于数据库里面
     *
     * @param cursor
     * @return
     */
    private synchronized boolean isExisted(Cursor cursor) {

        // Any row counts as existing. The cursor is closed on both paths, so callers must not use
        // it after this call.
        if (null != cursor && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }

        if (null != cursor) {
            cursor.close();
        }
        return false;
    }

    /**
     * Builds a bean in memory without touching the database; each boolean becomes "1" or "0"
     * through boolean2String, and extend1 is set to an empty string.
     */
    public SubscribeRel getSubscribeRel(String gameName, String gameCode, String gameKind, boolean isLocalPackage, boolean isLocalSubscribe, boolean isDelete,
                                        boolean isCloud) {
        SubscribeRel subscribeRel = new SubscribeRel();
        subscribeRel.setGameName(gameName);
        subscribeRel.setGameCode(gameCode);
        subscribeRel.setType(gameKind);
        subscribeRel.setIsCloud(boolean2String(isCloud));
        subscribeRel.setIsDelete(boolean2String(isDelete));
        subscribeRel.setIsLocalPackage(boolean2String(isLocalPackage));
        subscribeRel.setIsLocalSubscribe(boolean2String(isLocalSubscribe));
        subscribeRel.setExtend1("");
        return subscribeRel;
    }

    public String boolean2String(boolean b) {
        // Gives the "1"/"0" text that the where clauses above compare against, such as isDelete =
        // '0'.
        return b ? "1" : "0";
    }

    /**
     * 订阅类型枚举
     *
     */
    public enum SubscibeEnum {

        /**
         * The indices are 0 and 2; no constant has 1, so getName(1) returns null.
         */
        GAME("订阅游戏", 0),

        STRATEGY("订阅攻略", 2);

        private String name;
        private int index;

        private SubscibeEnum(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Linear scan over the constants; an index no constant has gives null.
         */
        public static String getName(int index) {
            for (SubscibeEnum s : SubscibeEnum.values()) {
                if (s.getIndex() == index) {
                    return s.name;
                }
            }
            return null;
        }

        /**
         * A name no constant has, null included, returns 0, which is also GAME's index.
         */
        public static int getIndex(String name) {
            for (SubscibeEnum s : SubscibeEnum.values()) {
                if (s.getName().equals(name)) {
                    return s.index;
                }
            }
            return 0;
        }

        public String getName() {
            return name;
        }

        /**
         * Both setters change the shared enum constant, and with it what the static lookups return
         * for every caller.
         */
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

}
