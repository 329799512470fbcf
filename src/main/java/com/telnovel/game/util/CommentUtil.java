/*
 * Reads and writes a per-video comment cache kept in two content providers: one index row in
 * CacheProvider (request type 201, keyed by the video id as text) whose specStr packs a topic id
 * and a count as "topicId_count", plus one row per comment in CommentProvider. saveComments drops
 * any existing index row and its comments, writes a fresh index row stamped with the current time,
 * then batch-inserts the new comments. getComments looks up the index row synchronously and, if
 * one exists, starts an asynchronous query of that video's comments, newest first, through
 * QueryHandler. QueryHandler turns the rows into Comment objects and hands them to the listener
 * together with the values taken from the index row.
 */
package com.telnovel.game.util;

import android.content.AsyncQueryHandler;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.telnovel.game.bean.Comment;
import com.telnovel.game.db.CacheProvider;
import com.telnovel.game.db.CommentProvider;
import com.sohu.changyan.model.CYComment;

import java.util.ArrayList;
import java.util.List;

public class CommentUtil {

    public interface CommentLoadListener {
        /**
         * Receives the cached comments newest first, the topic id and count parsed from the index
         * row, and the time that row was written.
         */
        public void onCommentLoad(List<Comment> comments, int topic_id, int cmtCount, long cacheTime);
    }

    /**
     * Returns true only when an index row exists and the network is unavailable. The listener
     * fires later, and only if a row was found; with no row it is never called.
     */
    public static boolean getComments(Context ctx, final long video_id, final CommentLoadListener listener){
        long currentTime = System.currentTimeMillis();
        // These defaults reach the listener when the index row has an empty specStr.
        int topicId = -1;
        boolean fromCache = false;
        int cmtCount = 0;

        final int CMT_REQUEST_TYPE = 201;
        // Same selection string as saveComments, so both address the same index row; the id is
        // compared as quoted text because saveComments stores it with String.valueOf.
        String selection = "requestType" + " = " + CMT_REQUEST_TYPE + " and " + "requestStr" + " = '" + video_id +"'";
        Cursor cursor = ctx.getContentResolver().query(CacheProvider.CONTENT_URI, null, selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            long cacheTime = cursor.getLong(cursor.getColumnIndex("time"));
            String specStr = cursor.getString(cursor.getColumnIndex("specStr"));
            String[] temp = null;
            if (!TextUtils.isEmpty(specStr)) {
                // Example: specStr "12345_7" gives topicId 12345 and cmtCount 7; the second part
                // is the totalPage value saveComments wrote.
                temp = specStr.split("_");
                topicId = Integer.valueOf(temp[0]);
                cmtCount = Integer.valueOf(temp[1]);
            }
            
            //Display the comments from cache
            final String commentSelection = "video_id" + " = "  + video_id;
            final String commentSortOrder = "time" + " desc ";
            QueryHandler handler = new QueryHandler(ctx.getContentResolver(), listener, topicId, cmtCount, cacheTime);
            // The query runs off the calling thread and its result is delivered to onQueryComplete
            // on the handler's thread; token 0 and the null cookie are not read there.
            handler.startQuery(0, null, CommentProvider.CONTENT_URI, null, commentSelection, null, commentSortOrder);
            
            // Checked only after a cache row was found, so being offline with no cache still
            // returns false.
            if(!CheckNetWorkStatus.isNetworkAvailable(ctx)){
                fromCache = true;
            }
        }

        // This cursor is closed whatever happens; the asynchronous query opens its own cursor.
        if (cursor != null) {
            cursor.close();
        }

        return fromCache;
    }

    /**
     * Save the comments of a video into the cache, replacing any cached ones.
     */
    public static void saveComments(Context ctx, long video_id, int topicId, final int totalPage, List<CYComment> comments) {
        final int CMT_REQUEST_TYPE = 201;
        String selection = "requestType" + " = " + CMT_REQUEST_TYPE + " and " + "requestStr" + " = '" + video_id + "'";

        Cursor cursor = ctx.getContentResolver().query(CacheProvider.CONTENT_URI, null, selection, null, null);

        // Any existing index row and all comment rows for the video are deleted, so a save always
        // replaces rather than appends.
        if (cursor != null && cursor.getCount() > 0) {
            // Delete the cached entry
            L.d("Delete the comment in cache and save the new comments, videoId: " + video_id + ", topicId: " + topicId);
            
            ctx.getContentResolver().delete(CacheProvider.CONTENT_URI, selection, null);
            // delete the related comments
            String cmtSelection = "video_id" + " = " + video_id;
            ctx.getContentResolver().delete(CommentProvider.CONTENT_URI, cmtSelection, null);

        } else {
            L.d("No cached comments, save the commen into cache, videoId: " + video_id + ", topicId: " + topicId);
            
        }

        if (cursor != null) {
            cursor.close();
        }

        // Insert the topicId firstly
        String specStr = topicId + "_" + totalPage;
        ContentValues values = new ContentValues();
        values.put("requestType", CMT_REQUEST_TYPE);
        values.put("requestStr", String.valueOf(video_id));
        values.put("specStr", specStr);
        // This timestamp is what getComments later passes to the listener as cacheTime.
        values.put("time", System.currentTimeMillis());
        ctx.getContentResolver().insert(CacheProvider.CONTENT_URI, values);


        // Insert the allcomments to the db
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // Only content, author nickname, create time and video id are kept per comment;
        // getComments sorts on that time. An empty list gives an empty batch.
        for (CYComment cycomment : comments) {
            ContentValues valuez = new ContentValues();
            valuez.put("content", cycomment.content);
            valuez.put("video_id", video_id);
            valuez.put("authorName", cycomment.passport.nickname);
            valuez.put("time", cycomment.create_time);

            ContentProviderOperation operation = ContentProviderOperation.newInsert(CommentProvider.CONTENT_URI).withValues(valuez).build();
            ops.add(operation);
        }

        try {
            // Failures are only printed and not rethrown, and the index row inserted above stays
            // in place.
            ctx.getContentResolver().applyBatch("com.telnovel.game.CommentProvider", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the values read from the index row so they can be delivered alongside the comments
     * once the query finishes.
     */
    public static class QueryHandler extends AsyncQueryHandler {
        private int topicId;
        private int cmtCount;
        private long cacheTime;
        private CommentLoadListener listener;

        public QueryHandler(ContentResolver cr, CommentLoadListener _listener, int _topicId, int _cmtCount, long _cacheTime) {
            super(cr);
            listener = _listener;
            topicId = _topicId;
            cmtCount = _cmtCount;
            cacheTime = _cacheTime;
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Comments are added in cursor order, newest first; a null cursor gives an empty list
            // that is still passed to the listener.
            ArrayList<Comment> tmp_comments = new ArrayList<Comment>();
            Comment tmp_comment = null;
            while (cursor != null && cursor.moveToNext()) {
                tmp_comment = new Comment();
                tmp_comment.setAuthorName(cursor.getString(cursor.getColumnIndex("authorName")));
                tmp_comment.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                tmp_comment.setContent(cursor.getString(cursor.getColumnIndex("content")));

                tmp_comments.add(tmp_comment);
            }

            // Load data into ui
            listener.onCommentLoad(tmp_comments, topicId, cmtCount, cacheTime);

            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
