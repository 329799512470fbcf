/*
 * Stores HTTP response bodies in the CacheBean table, keyed by the hash of the request URL and
 * saved with the URL and the save time. saveCache reads the whole body and writes it. readCache
 * returns a row only when its stored URL equals the request's. expireCache drops rows older than
 * five days.
 */
package com.telnovel.game.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.CacheBean;
import com.telnovel.game.dao.CacheBeanDao;
import com.telnovel.game.dao.DaoSession;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class CacheManager {
    /**
     * Five days in milliseconds: 5 × 24 × 60 × 60 × 1000 = 432,000,000.
     */
    private static final long CACHE_DB_EXPIRE_TIME = 5 * 24 * 60 * 60 * 1000l;
    private static CacheManager INSTANCE = new CacheManager();

    private DaoSession mSession;
    private CacheBeanDao mDao;
    private SQLiteDatabase mDb;

    public static CacheManager getInstance() {
        if (MainApplication.sCacheManager == null) {
            MainApplication.sCacheManager = new CacheManager();
        }
        return MainApplication.sCacheManager;
    }

    private CacheManager() {
        mSession = MainApplication.getApp().getDaoSession();
        mDao = mSession.getCacheBeanDao();
        mDb = MainApplication.getApp().getDb();
    }

    public synchronized void saveCache(Request request, Response response) {
        // Nothing is stored when there is no response, no request URL, or an empty or unreadable
        // body.
        if (response != null) {
            String responseStr = getResponseStr(response);
            if (request != null && request.url() != null && !TextUtils.isEmpty(responseStr)) {
                long id = getCacheId(request);
                CacheBean bean = new CacheBean();
                bean.setId(id);
                bean.setUrl(request.url().toString());
                bean.setResponse(responseStr);
                bean.setTime(System.currentTimeMillis());
                // A later response whose URL gives the same id replaces the earlier row.
                mDao.insertOrReplace(bean);
            }
        }
    }

    public CacheBean readCache(Request request) {
        long id = getCacheId(request);
        CacheBean bean = mDao.load(id);
        // Different URLs can hash to the same id, so a row saved for another URL is treated as a
        // miss.
        if (bean != null && !TextUtils.equals(bean.getUrl(), request.url().toString())) {
            return null;
        }
        return bean;
    }

    public synchronized void removeCache(Request request) {
        long id = getCacheId(request);
        mDao.deleteByKey(id);
    }

    public List<CacheBean> readAll() {
        // Reads every row through the raw database and turns each cursor row into a bean from
        // column offset 0.
        Cursor cursor = mDb.query(mDao.getTablename(), mDao.getAllColumns(), null, null, null, null, null);
        List<CacheBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            CacheBean bean = mDao.readEntity(cursor, 0);
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    public void expireCache() {
        List<CacheBean> list = readAll();
        long current = System.currentTimeMillis();
        for (CacheBean bean : list) {
            // Age is measured from the save time, so a row exactly five days old is kept until one
            // more millisecond passes.
            if (current - bean.getTime() > CACHE_DB_EXPIRE_TIME) {
                mDao.deleteByKey(bean.getId());
            }
        }
    }

    private long getCacheId(Request request) {
        // The URL's int hash widened to long, so URLs with equal hashes share one row.
        return request.url().hashCode();
    }

    private String getResponseStr(Response response) {
        String result = null;
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        try {
            // Pulls the whole body into the source's buffer; if that fails, null is returned and
            // nothing is cached.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
        Buffer buffer = source.buffer();
        // UTF-8 unless the Content-Type header names another charset.
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }
        // A declared length of 0 yields null; an unknown length of -1 is still read.
        if (contentLength != 0) {
            // Reads from a clone so the buffered bytes stay in place for whoever consumes the body
            // afterwards.
            result = buffer.clone().readString(charset);
        }

        return result;
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
}
