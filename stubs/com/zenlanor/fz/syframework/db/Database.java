// Stand-in for the SYFramework of com.zenlanor (not served by any registry): a SQLite database
// with small helpers. errCode is 0 after a call that worked and 1 after one that failed (the
// failure is logged, not thrown).
package com.zenlanor.fz.syframework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlanor.fz.syframework.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Database {

    interface Hooks {
        void onCreate(SQLiteDatabase db);

        void onUpgrade(SQLiteDatabase db);
    }

    private static final String TAG = "Database";

    public int errCode;

    private final SQLiteOpenHelper helper;

    Database(Context context, String name, int version, final Hooks hooks) {
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                hooks.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                hooks.onUpgrade(db);
            }
        };
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private void fail(Exception e) {
        errCode = 1;
        Logger.e(TAG, e);
    }

    public long insert(String table, ContentValues values) {
        try {
            long id = db().insertOrThrow(table, null, values);
            errCode = 0;
            return id;
        } catch (Exception e) {
            fail(e);
            return -1;
        }
    }

    public int update(String table, ContentValues values, String where, String... args) {
        try {
            int n = db().update(table, values, where, args);
            errCode = 0;
            return n;
        } catch (Exception e) {
            fail(e);
            return 0;
        }
    }

    public int delete(String table, String where, String[] args) {
        try {
            int n = db().delete(table, where, args);
            errCode = 0;
            return n;
        } catch (Exception e) {
            fail(e);
            return 0;
        }
    }

    /** Every row, column name to text value. */
    public ArrayList<HashMap<String, String>> query(String sql) {
        return rows(sql, null, Integer.MAX_VALUE);
    }

    /** The first column of the first row, or null. */
    public String getValue(String sql, String... args) {
        ArrayList<HashMap<String, String>> rows = rows(sql, args, 1);
        if (rows.isEmpty()) {
            return null;
        }
        HashMap<String, String> row = rows.get(0);
        return row.isEmpty() ? null : row.values().iterator().next();
    }

    /** The first row, or null. */
    public HashMap<String, String> getOneRow(String sql, String... args) {
        ArrayList<HashMap<String, String>> rows = rows(sql, args, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void execute(String sql, String... args) {
        try {
            if (args == null || args.length == 0) {
                db().execSQL(sql);
            } else {
                db().execSQL(sql, args);
            }
            errCode = 0;
        } catch (Exception e) {
            fail(e);
        }
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    private synchronized ArrayList<HashMap<String, String>> rows(String sql, String[] args, int max) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Cursor c = null;
        try {
            c = db().rawQuery(sql, args);
            String[] names = c.getColumnNames();
            while (list.size() < max && c.moveToNext()) {
                HashMap<String, String> row = new LinkedHashMap<String, String>();
                for (int i = 0; i < names.length; i++) {
                    row.put(names[i], c.getString(i));
                }
                list.add(row);
            }
            errCode = 0;
        } catch (Exception e) {
            fail(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
}
