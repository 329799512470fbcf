/*
 * Serves one local table or join through the ContentProvider API, with subclasses supplying the
 * table path, authority, matcher and content URI. Every operation first matches the URI. Code 1
 * means the whole table, code 2 means one item whose id is the last path segment, and anything
 * else throws, except in getType, which returns null. For item URIs the id is added to the
 * caller's own filter as an extra bound argument. Writes then notify listeners of the URI, which
 * query registers on its cursors.
 */
package com.telnovel.game.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/**
 * 所有本地表的ContentProvider基类：子类给出表(或join)路径、authority、UriMatcher和CONTENT_URI。
 * UriMatcher: 1 = 整表, 2 = 表/#(按_id)。所有Provider共用一个数据库(DBHelper)，所以join可跨表。
 */
public abstract class BaseProvider extends ContentProvider {

	/**
	 * Set in onCreate, and every operation depends on it.
	 */
	protected SQLiteOpenHelper mOpenHelper;

	public abstract String getAuthority();

	public abstract String getTablePath();

	public abstract UriMatcher getUriMatcher();

	public abstract Uri getContentUri();

	@Override
	public boolean onCreate() {
		// Takes the shared DBHelper, so all providers work on the same database file.
		mOpenHelper = DBHelper.getInstance(getContext());
		return true;
	}

	/** 按_id的条件并到调用者的where里，值作为参数传入 */
	private static String whereWithId(String where) {
		// The parentheses keep the caller's clause whole, so a=? OR b=? becomes (a=? OR b=?) AND
		// _id=?, and the OR cannot bypass the id check.
		return TextUtils.isEmpty(where) ? BaseColumns._ID + "=?" : "(" + where + ") AND " + BaseColumns._ID + "=?";
	}

	/**
	 * Appends the id after the caller's arguments to match the _id=? that whereWithId places last.
	 * For example, args ["x"] and id "42" give ["x", "42"].
	 */
	private static String[] argsWithId(String[] args, String id) {
		if (args == null) {
			return new String[] { id };
		}
		String[] all = new String[args.length + 1];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = id;
		return all;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(getTablePath());
		switch (getUriMatcher().match(uri)) {
		case 1:
			break;
		case 2:
			selection = whereWithId(selection);
			// The id comes from the last URI segment and is bound as an argument rather than
			// pasted into the SQL.
			selectionArgs = argsWithId(selectionArgs, uri.getLastPathSegment());
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		Cursor c = qb.query(mOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
		if (c != null && getContext() != null) {
			// Registers the cursor for change notifications on this URI, so the notifyChange calls
			// in insert, update and delete reach it.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		switch (getUriMatcher().match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/" + getAuthority();
		case 2:
			return "vnd.android.cursor.item/" + getAuthority();
		default:
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (getUriMatcher().match(uri) != 1) {
			throw new IllegalArgumentException("Cannot insert into URL: " + uri);
		}
		// Works on a copy so the caller's values stay unchanged. Null values become an empty set.
		ContentValues v = values != null ? new ContentValues(values) : new ContentValues();
		long rowId = mOpenHelper.getWritableDatabase().insert(getTablePath(), null, v);
		// A negative row id means the insert failed. In that case no URI is returned and no one is
		// notified.
		if (rowId < 0) {
			return null;
		}
		// The new URI is built from getContentUri rather than the incoming URI. For example, row
		// 12 gives the content URI with /12 appended.
		Uri newUri = ContentUris.withAppendedId(getContentUri(), rowId);
		notifyChange(uri);
		return newUri;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (getUriMatcher().match(uri)) {
		case 1:
			count = db.delete(getTablePath(), where, whereArgs);
			break;
		case 2:
			count = db.delete(getTablePath(), whereWithId(where), argsWithId(whereArgs, uri.getLastPathSegment()));
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + uri);
		}
		// Listeners are notified even when no row was deleted.
		notifyChange(uri);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (getUriMatcher().match(uri)) {
		case 1:
			count = db.update(getTablePath(), values, where, whereArgs);
			break;
		case 2:
			count = db.update(getTablePath(), values, whereWithId(where), argsWithId(whereArgs, uri.getLastPathSegment()));
			break;
		default:
			throw new IllegalArgumentException("Cannot update URL: " + uri);
		}
		// Notifies even when the count is zero.
		notifyChange(uri);
		return count;
	}

	private void notifyChange(Uri uri) {
		if (getContext() != null) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}
}
