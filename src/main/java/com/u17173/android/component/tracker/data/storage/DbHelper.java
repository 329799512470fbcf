/*
 * Stores tracker events in a local SQLite database. Each event row carries a key k that links it
 * to one common row. That row holds the shared app, system, device, network, user and session data
 * as JSON, so many events share one copy of it. Writers store the common row once per key and then
 * add events under that key. Readers rebuild a TrackerEventGroup from a key's events plus its
 * common row, and delete trims a key's oldest events, dropping the common row once none remain. A
 * separate app_list table holds one text value. The query and write methods catch exceptions, log
 * them and return a fallback or nothing instead of throwing.
 */
package com.u17173.android.component.tracker.data.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import com.evnolin.android.component.common.util.jackson.MapperUtil;
import com.u17173.android.component.tracker.data.logger.TrackerLogger;
import com.u17173.android.component.tracker.data.model.StorageItem;
import com.u17173.android.component.tracker.data.model.TrackerCommon;
import com.u17173.android.component.tracker.data.model.TrackerEvent;
import com.u17173.android.component.tracker.data.model.TrackerEventGroup;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "smart-tracker.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases; onUpgrade handles
     * versions 1 and 2, while a fresh install gets the version 3 schema straight from onCreate.
     */
    private static final int DATABASE_VERSION = 3;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns t, n, st, et and epm hold the event's fields; k holds the key of the common row
        // the event belongs to, and no foreign key constraint ties the two tables.
        db.execSQL("CREATE TABLE event (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "t VARCHAR(100), " +
                "n TEXT, " +
                "st INTEGER, " +
                "et INTEGER, " +
                "k INTEGER, " +
                "epm TEXT" +
                ")");

        // One row per key is expected; insertIfNotExit checks before inserting, but the table has
        // no unique constraint on k.
        db.execSQL("CREATE TABLE common (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "k INTEGER, " +
                "v TEXT" +
                ")");

        // Holds a single text value, written by insertAppListValue or updateAppListValue and read
        // by queryAppListValue.
        db.execSQL("CREATE TABLE app_list (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "v TEXT" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case takes its old version straight to 3 and ends in break, so there is no
        // fall-through: version 1 lacks both app_list and epm, and version 2 lacks only epm.
        switch (oldVersion) {
            case 1:
                db.execSQL("CREATE TABLE app_list (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "v TEXT" +
                        ")");

                db.execSQL("ALTER TABLE event ADD COLUMN epm TEXT");
                break;

            case 2:
                db.execSQL("ALTER TABLE event ADD COLUMN epm TEXT");
                break;

            default:
                break;
        }
    }

    /**
     * Looks up a common row with this key and inserts one only when none exists, so saving many
     * events under one key stores the shared data once.
     */
    public void insertIfNotExit(TrackerCommon common) {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("SELECT * FROM common WHERE k=?", new String[]{"" + common.key});
            if (cursor.moveToFirst()) {
                // 已存在
                return;
            }

            // 不存在则插入
            String text = MapperUtil.objectMapToString(common);
            // The key field is marked JsonIgnore, so it lives only in column k and not in the JSON
            // text.
            getWritableDatabase().execSQL("INSERT INTO common(k, v) VALUES(?,?)", new Object[]{common.key, text});
        } catch (Exception e) {
            // Errors are logged and swallowed, so the caller cannot tell whether the row was
            // stored.
            TrackerLogger.get().e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores one event row tagged with the key the caller passes, not a key read from the event;
     * errors are only logged.
     */
    public void insert(long key, TrackerEvent event) {
        try {
            getWritableDatabase().execSQL("INSERT INTO event(t, n, st, et, k, epm) VALUES(?,?,?,?,?,?)", new Object[]{
                    event.t, event.n, event.st, event.et, key, event.epm
            });
        } catch (Exception e) {
            TrackerLogger.get().e(e);
        }
    }

    /**
     * Deletes the first count events of the key (by id, the order queryGroup reads them in), and
     * its common row once no event of the key is left.
     */
    public void delete(long key, int count) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The subquery picks the count lowest ids for the key; with ids 5, 7, 9 and 12 and
            // count 3, rows 5, 7 and 9 go and 12 stays. A count larger than the row count removes
            // them all.
            db.execSQL("DELETE FROM event WHERE id IN (SELECT id FROM event WHERE k=? ORDER BY id LIMIT ?)", new Object[]{key, count});
            // Runs after the event delete so the existence check sees only the rows left; in the
            // example row 12 keeps the common row, while count 4 would remove it too.
            db.execSQL("DELETE FROM common WHERE k=? AND NOT EXISTS (SELECT id FROM event WHERE k=?)", new Object[]{key, key});
        } catch (Exception e) {
            TrackerLogger.get().e(e);
        }
    }

    /**
     * Returns 0 both when the key has no events and when the query fails, so the two cases look
     * the same to the caller.
     */
    public int queryEventCount(long key) {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM event WHERE k=?", new String[]{"" + key});
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            } else {
                return 0;
            }
        } catch (Exception e) {
            TrackerLogger.get().e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Looks columns up by name, so column order does not matter; the k column is not copied into
     * the event.
     */
    private TrackerEvent getEvent(Cursor cursor) {
        TrackerEvent event = new TrackerEvent();
        event.t = cursor.getString(cursor.getColumnIndex("t"));
        event.n = cursor.getString(cursor.getColumnIndex("n"));
        event.st = cursor.getLong(cursor.getColumnIndex("st"));
        event.et = cursor.getLong(cursor.getColumnIndex("et"));
        event.epm = cursor.getString(cursor.getColumnIndex("epm"));
        return event;
    }

    /**
     * Builds the group in two queries: first the key's events, which may be an empty list, then
     * the common row whose JSON supplies the shared fields.
     */
    public TrackerEventGroup queryGroup(long key) {
        Cursor cursor = null;
        try {
            TrackerEventGroup group = new TrackerEventGroup();

            // 根据 key 查询 event
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM event WHERE k=?", new String[]{"" + key});

            // 100 is only the starting capacity; the list grows past it.
            List<TrackerEvent> events = new ArrayList<>(100);
            while (cursor.moveToNext()) {
                TrackerEvent event = getEvent(cursor);
                events.add(event);
            }
            group.events = events;
            // Closed here because the variable is reused below and finally closes only the last
            // cursor.
            cursor.close();

            // 查询公共数据，不存在时读取失败并返回 null
            cursor = db.rawQuery("SELECT * FROM common WHERE k=?", new String[]{"" + key});
            cursor.moveToFirst();
            String text = cursor.getString(cursor.getColumnIndex("v"));
            TrackerCommon common = MapperUtil.stringMapToObject(text, TrackerCommon.class);
            // Copies each shared field across; the key is not carried over, as it is not in the
            // JSON.
            group.device = common.device;
            group.net = common.net;
            group.system = common.system;
            group.user = common.user;
            group.app = common.app;
            group.session = common.session;

            return group;
        } catch (Exception e) {
            TrackerLogger.get().e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Takes the common row with the highest key below the given one. Returns null if none exists or
     * on failure.
     */
    @Nullable
    public StorageItem queryLastGroup(long key) {
        Cursor cursor = null;
        try {
            TrackerEventGroup group = new TrackerEventGroup();

            // 查询公共数据
            SQLiteDatabase db = getReadableDatabase();
            // With common keys 100, 200 and 300 and key 300, rows 200 then 100 come back and only
            // the first, 200, is used; key 100 finds no row and returns null.
            cursor = db.rawQuery("SELECT * FROM common WHERE k<? ORDER BY k DESC", new String[]{"" + key});
            long newKey;
            if (cursor.moveToFirst()) {
                newKey = cursor.getLong(cursor.getColumnIndex("k"));
                String text = cursor.getString(cursor.getColumnIndex("v"));
                TrackerCommon common = MapperUtil.stringMapToObject(text, TrackerCommon.class);
                group.device = common.device;
                group.net = common.net;
                group.system = common.system;
                group.user = common.user;
                group.app = common.app;
                group.session = common.session;
                // Closed before the variable is reused for the event query.
                cursor.close();
            } else {
                return null;
            }

            // 查询事件
            cursor = db.rawQuery("SELECT * FROM event WHERE k=?", new String[]{"" + newKey});
            // Events are read for the found key newKey, not for the key passed in, and the list
            // may be empty.
            List<TrackerEvent> events = new ArrayList<>(100);
            while (cursor.moveToNext()) {
                TrackerEvent event = getEvent(cursor);
                events.add(event);
            }
            group.events = events;

            // 返回结果
            StorageItem item = new StorageItem(newKey, group);
            // The item pairs the found key with its group, so the caller learns which stored key
            // the data came from.
            return item;
        } catch (Exception e) {
            TrackerLogger.get().e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns v from the first app_list row, or an empty string when the table is empty or the
     * read fails.
     */
    public String queryAppListValue() {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("SELECT * FROM app_list", null);
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("v"));
            }
        } catch (Exception e) {
            TrackerLogger.get().e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    public void insertAppListValue(String value) {
        try {
            // Adds a new row on each call; if a row already exists there are then two, and
            // queryAppListValue reads only the first.
            getWritableDatabase().execSQL("INSERT INTO app_list(v) VALUES(?)", new Object[]{value});
        } catch (Exception e) {
            TrackerLogger.get().e(e);
        }
    }

    public void updateAppListValue(String value) {
        try {
            // With no WHERE clause every app_list row gets the value; on an empty table nothing
            // changes.
            getWritableDatabase().execSQL("UPDATE app_list SET v=?", new Object[]{value});
        } catch (Exception e) {
            TrackerLogger.get().e(e);
        }
    }
}
