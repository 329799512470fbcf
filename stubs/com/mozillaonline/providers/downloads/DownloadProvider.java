// Replacement for the mozillaonline download provider (an Apache-2.0 port of the AOSP download
// provider; not published to any registry): the table of downloads (SQLite) behind
// com.mozillaonline.providers.DownloadManager. Inserting a row, or setting one back to pending,
// starts a DownloadThread for it; deleting a row stops its transfer.
// Manifest: <provider android:name="com.mozillaonline.providers.downloads.DownloadProvider"
//           android:authorities="${package}.downloads" android:exported="false" />
package com.mozillaonline.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.mozillaonline.providers.DownloadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadProvider extends ContentProvider {
    public static final String COLUMN_DESTINATION = "destination";
    public static final String COLUMN_HEADERS = "headers";
    public static final String COLUMN_VISIBLE = "visible";
    public static final String COLUMN_SHOW_NOTIFICATION = "show_notification";
    public static final String COLUMN_CONTROL = "control";
    public static final int CONTROL_RUN = 0;
    public static final int CONTROL_PAUSED = 1;

    static final String TABLE = "downloads";
    private static final String PATH = "my_downloads";

    private DbHelper mHelper;
    private final Map<Long, DownloadThread> mThreads = new HashMap<>();

    public static Uri contentUri(String packageName) {
        return Uri.parse("content://" + packageName + ".downloads/" + PATH);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "mozillaonline_downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + DownloadManager.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DownloadManager.COLUMN_URI + " TEXT, "
                    + COLUMN_DESTINATION + " TEXT, "
                    + COLUMN_HEADERS + " TEXT, "
                    + DownloadManager.COLUMN_TITLE + " TEXT, "
                    + DownloadManager.COLUMN_DESCRIPTION + " TEXT, "
                    + DownloadManager.COLUMN_MEDIA_TYPE + " TEXT, "
                    + COLUMN_VISIBLE + " INTEGER, "
                    + COLUMN_SHOW_NOTIFICATION + " INTEGER, "
                    + COLUMN_CONTROL + " INTEGER DEFAULT 0, "
                    + DownloadManager.COLUMN_STATUS + " INTEGER, "
                    + DownloadManager.COLUMN_REASON + " INTEGER DEFAULT 0, "
                    + DownloadManager.COLUMN_TOTAL_SIZE_BYTES + " INTEGER DEFAULT -1, "
                    + DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR + " INTEGER DEFAULT 0, "
                    + DownloadManager.COLUMN_LOCAL_FILENAME + " TEXT, "
                    + DownloadManager.COLUMN_LOCAL_URI + " TEXT, "
                    + DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        mHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the table is read from the URI here, so a row id appended to it does not narrow the
        // query and the selection alone picks the rows; the AOSP provider filters by an id given
        // in the URI.
        Cursor c = mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the list type in this stub, even one naming a single row; the AOSP
        // provider answers such a URI with an item type.
        return "vnd.android.cursor.dir/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        v.put(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_PENDING);
        v.put(COLUMN_CONTROL, CONTROL_RUN);
        v.put(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP, System.currentTimeMillis());
        long id = mHelper.getWritableDatabase().insert(TABLE, null, v);
        startPending();
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues v = new ContentValues(values);
        v.put(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP, System.currentTimeMillis());
        int count = mHelper.getWritableDatabase().update(TABLE, v, selection, selectionArgs);
        if (count > 0) {
            startPending();
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Cursor c = db.query(TABLE, new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_LOCAL_FILENAME}, selection, selectionArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                synchronized (mThreads) {
                    DownloadThread t = mThreads.remove(id);
                    if (t != null) {
                        t.cancel();
                    }
                }
                String path = c.getString(2);
                // Only files of downloads that did not succeed are deleted here, so a completed
                // file stays on disk; removing a download through the platform's DownloadManager
                // deletes its file whether partial or complete.
                if (c.getInt(1) != DownloadManager.STATUS_SUCCESSFUL && path != null) {
                    new File(path).delete();
                }
            }
        } finally {
            c.close();
        }
        int count = db.delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** Starts a transfer for every pending row that has none. */
    private void startPending() {
        Cursor c = mHelper.getReadableDatabase().query(TABLE, null,
                DownloadManager.COLUMN_STATUS + "=? AND " + COLUMN_CONTROL + "=?",
                new String[]{Integer.toString(DownloadManager.STATUS_PENDING), Integer.toString(CONTROL_RUN)},
                null, null, DownloadManager.COLUMN_ID);
        try {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                synchronized (mThreads) {
                    DownloadThread running = mThreads.get(id);
                    if (running != null && running.isAlive() && !running.isCancelled()) {
                        continue;
                    }
                    // a paused or restarted transfer may still be winding down: the new one waits for it
                    DownloadThread t = new DownloadThread(this, id, running);
                    mThreads.put(id, t);
                    t.start();
                }
            }
        } finally {
            c.close();
        }
    }

    void threadDone(long id, DownloadThread thread) {
        synchronized (mThreads) {
            if (mThreads.get(id) == thread) {
                mThreads.remove(id);
            }
        }
    }

    /** The row of one download, or null when it was removed. */
    ContentValues readRow(long id) {
        Cursor c = mHelper.getReadableDatabase().query(TABLE, null, DownloadManager.COLUMN_ID + "=?",
                new String[]{Long.toString(id)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ContentValues v = new ContentValues();
            for (int i = 0; i < c.getColumnCount(); i++) {
                switch (c.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        v.put(c.getColumnName(i), c.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        v.putNull(c.getColumnName(i));
                        break;
                    default:
                        v.put(c.getColumnName(i), c.getString(i));
                        break;
                }
            }
            return v;
        } finally {
            c.close();
        }
    }

    /** Writes the thread's progress; returns false when the row is gone or no longer wants to run. */
    boolean writeRow(long id, ContentValues values, boolean notify) {
        values.put(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP, System.currentTimeMillis());
        int count = mHelper.getWritableDatabase().update(TABLE, values,
                DownloadManager.COLUMN_ID + "=? AND " + COLUMN_CONTROL + "=?",
                new String[]{Long.toString(id), Integer.toString(CONTROL_RUN)});
        if (notify) {
            getContext().getContentResolver().notifyChange(
                    contentUri(getContext().getPackageName()), null);
        }
        return count > 0;
    }

    File defaultDirectory() {
        File dir = getContext().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getContext().getFilesDir(), "download");
        }
        return dir;
    }
}
