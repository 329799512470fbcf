// Replacement for the mozillaonline download provider's DownloadManager (an Apache-2.0 port of the
// AOSP download manager; not published to any registry). A small working download manager:
// requests are rows of the DownloadProvider (content://<package>.downloads/my_downloads, declared in
// the manifest), which runs each one over HTTP into its destination file; query() gives a cursor
// with the AOSP column names, pause/resume/restart/remove change the row and the running transfer.
package com.mozillaonline.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Pair;

import com.mozillaonline.providers.downloads.DownloadProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_MEDIA_TYPE = "media_type";
    public static final String COLUMN_TOTAL_SIZE_BYTES = "total_size";
    public static final String COLUMN_LOCAL_URI = "local_uri";
    public static final String COLUMN_LOCAL_FILENAME = "local_filename";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_REASON = "reason";
    public static final String COLUMN_BYTES_DOWNLOADED_SO_FAR = "bytes_so_far";
    public static final String COLUMN_LAST_MODIFIED_TIMESTAMP = "last_modified_timestamp";

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 1 << 1;
    public static final int STATUS_PAUSED = 1 << 2;
    public static final int STATUS_SUCCESSFUL = 1 << 3;
    public static final int STATUS_FAILED = 1 << 4;

    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_CANNOT_RESUME = 1008;

    public static final int PAUSED_WAITING_TO_RETRY = 1;
    public static final int PAUSED_WAITING_FOR_NETWORK = 2;
    public static final int PAUSED_QUEUED_FOR_WIFI = 3;
    public static final int PAUSED_UNKNOWN = 4;
    public static final int PAUSED_BY_APP = 5;

    private final ContentResolver mResolver;
    private final Uri mBaseUri;

    public DownloadManager(ContentResolver resolver, String packageName) {
        mResolver = resolver;
        mBaseUri = DownloadProvider.contentUri(packageName);
    }

    /** A download to be enqueued. */
    public static class Request {
        private final Uri mUri;
        private Uri mDestinationUri;
        private CharSequence mTitle;
        private CharSequence mDescription;
        private String mMimeType;
        private boolean mVisible = true;
        private boolean mShowNotification = true;
        private final List<Pair<String, String>> mHeaders = new ArrayList<>();

        public Request(Uri uri) {
            if (uri == null) {
                throw new NullPointerException();
            }
            String scheme = uri.getScheme();
            if (scheme == null || !(scheme.equals("http") || scheme.equals("https"))) {
                throw new IllegalArgumentException("Can only download HTTP URIs: " + uri);
            }
            mUri = uri;
        }

        /** A file, or a directory (ending in '/') that the file is created in. */
        public Request setDestinationUri(Uri uri) {
            mDestinationUri = uri;
            return this;
        }

        /**
         * A null header name throws IllegalArgumentException in this stub, where the AOSP
         * DownloadManager it follows throws NullPointerException; a name containing a colon throws
         * IllegalArgumentException in both, and a null value is stored as an empty string in both.
         */
        public Request addRequestHeader(String header, String value) {
            if (header == null || header.contains(":")) {
                throw new IllegalArgumentException("bad header name " + header);
            }
            mHeaders.add(Pair.create(header, value == null ? "" : value));
            return this;
        }

        public Request setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Request setDescription(CharSequence description) {
            mDescription = description;
            return this;
        }

        public Request setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public Request setShowRunningNotification(boolean show) {
            mShowNotification = show;
            return this;
        }

        public Request setVisibleInDownloadsUi(boolean isVisible) {
            mVisible = isVisible;
            return this;
        }

        ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(COLUMN_URI, mUri.toString());
            values.put(DownloadProvider.COLUMN_DESTINATION, mDestinationUri == null ? null : mDestinationUri.toString());
            values.put(COLUMN_TITLE, mTitle == null ? "" : mTitle.toString());
            values.put(COLUMN_DESCRIPTION, mDescription == null ? "" : mDescription.toString());
            values.put(COLUMN_MEDIA_TYPE, mMimeType);
            values.put(DownloadProvider.COLUMN_VISIBLE, mVisible ? 1 : 0);
            values.put(DownloadProvider.COLUMN_SHOW_NOTIFICATION, mShowNotification ? 1 : 0);
            StringBuilder headers = new StringBuilder();
            for (Pair<String, String> h : mHeaders) {
                headers.append(h.first).append(": ").append(h.second.replace('\n', ' ')).append('\n');
            }
            values.put(DownloadProvider.COLUMN_HEADERS, headers.toString());
            return values;
        }
    }

    /** Which downloads query() returns. */
    public static class Query {
        private long[] mIds;
        private Integer mStatusFlags;

        public Query setFilterById(long... ids) {
            mIds = ids;
            return this;
        }

        public Query setFilterByStatus(int flags) {
            mStatusFlags = flags;
            return this;
        }

        Cursor run(ContentResolver resolver, Uri baseUri) {
            List<String> where = new ArrayList<>();
            List<String> args = new ArrayList<>();
            if (mIds != null) {
                where.add(inClause(COLUMN_ID, mIds.length));
                for (long id : mIds) {
                    args.add(Long.toString(id));
                }
            }
            if (mStatusFlags != null) {
                List<String> parts = new ArrayList<>();
                for (int status : new int[]{STATUS_PENDING, STATUS_RUNNING, STATUS_PAUSED, STATUS_SUCCESSFUL, STATUS_FAILED}) {
                    if ((mStatusFlags & status) != 0) {
                        parts.add(COLUMN_STATUS + "=?");
                        args.add(Integer.toString(status));
                    }
                }
                where.add(parts.isEmpty() ? "0" : "(" + android.text.TextUtils.join(" OR ", parts) + ")");
            }
            String selection = where.isEmpty() ? null : android.text.TextUtils.join(" AND ", where);
            // Rows come newest first by last-modified time, which is the AOSP default order, and
            // this stub adds the id, also descending, to break ties; a caller cannot choose
            // another order here.
            return resolver.query(baseUri, null, selection, args.toArray(new String[0]),
                    COLUMN_LAST_MODIFIED_TIMESTAMP + " DESC, " + COLUMN_ID + " DESC");
        }
    }

    public long enqueue(Request request) {
        Uri row = mResolver.insert(mBaseUri, request.toContentValues());
        return Long.parseLong(row.getLastPathSegment());
    }

    public Cursor query(Query query) {
        return query.run(mResolver, mBaseUri);
    }

    /** Stops and forgets the downloads; files of unfinished downloads are deleted. */
    public int remove(long... ids) {
        if (ids == null || ids.length == 0) {
            throw new IllegalArgumentException("input param 'ids' can't be null");
        }
        return mResolver.delete(mBaseUri, inClause(COLUMN_ID, ids.length), toArgs(ids));
    }

    public void pauseDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(DownloadProvider.COLUMN_CONTROL, DownloadProvider.CONTROL_PAUSED);
        values.put(COLUMN_STATUS, STATUS_PAUSED);
        values.put(COLUMN_REASON, PAUSED_BY_APP);
        mResolver.update(mBaseUri, values, COLUMN_ID + "=? AND " + COLUMN_STATUS + " IN (?,?)",
                new String[]{Long.toString(id), Integer.toString(STATUS_PENDING), Integer.toString(STATUS_RUNNING)});
    }

    public void resumeDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(DownloadProvider.COLUMN_CONTROL, DownloadProvider.CONTROL_RUN);
        values.put(COLUMN_STATUS, STATUS_PENDING);
        values.put(COLUMN_REASON, 0);
        mResolver.update(mBaseUri, values, COLUMN_ID + "=? AND " + COLUMN_STATUS + "=?",
                new String[]{Long.toString(id), Integer.toString(STATUS_PAUSED)});
    }

    /** Downloads the finished (successful or failed) downloads again from the start. */
    public void restartDownload(long... ids) {
        Cursor cursor = query(new Query().setFilterById(ids));
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
                if (status != STATUS_SUCCESSFUL && status != STATUS_FAILED) {
                    throw new IllegalArgumentException("Cannot restart incomplete download: "
                            + cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
                }
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(DownloadProvider.COLUMN_CONTROL, DownloadProvider.CONTROL_RUN);
        values.put(COLUMN_STATUS, STATUS_PENDING);
        values.put(COLUMN_REASON, 0);
        values.put(COLUMN_BYTES_DOWNLOADED_SO_FAR, 0);
        values.put(COLUMN_TOTAL_SIZE_BYTES, -1);
        mResolver.update(mBaseUri, values, inClause(COLUMN_ID, ids.length), toArgs(ids));
    }

    /** The downloaded file, for reading; FileNotFoundException unless the download succeeded and the file is there. */
    public ParcelFileDescriptor openDownloadedFile(long id) throws FileNotFoundException {
        Cursor cursor = query(new Query().setFilterById(id));
        try {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException("No download with id " + id);
            }
            String path = cursor.getString(cursor.getColumnIndex(COLUMN_LOCAL_FILENAME));
            int status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
            if (status != STATUS_SUCCESSFUL || path == null) {
                throw new FileNotFoundException("Download " + id + " has not completed");
            }
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            cursor.close();
        }
    }

    private static String inClause(String column, int count) {
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(')').toString();
    }

    private static String[] toArgs(long[] ids) {
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = Long.toString(ids[i]);
        }
        return args;
    }
}
