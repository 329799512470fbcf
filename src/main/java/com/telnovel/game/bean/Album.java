/*
 * Carries one gallery album between three forms: a server JSON object, a ContentValues row for
 * AlbumProvider, and a Cursor row read back from it. createFromJSON fills every server field,
 * buildContentValues writes all fields plus a fresh update time, and createFromCursor reads back a
 * subset of the columns. createFromJSON never sets haveRead, so the flag reaches the table only
 * through setHaveRead before buildContentValues.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.database.Cursor;
import com.telnovel.game.db.AlbumProvider;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * 囧图图集(album表的一行)；haveRead 本地记录是否看过
 */
public class Album implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long sectionId;
	private int hot;
	private int isNew;
	private String title;
	private String review;
	private String middleCover;
	private String bigCover;
	private boolean hasCover;
	private int count;
	private int viewCount;
	private int commentCount;
	private String editor;
	private String publicDate;
	/**
	 * Stored as 1 or 0 in the haveRead column; when read back, any non-zero value means true.
	 */
	private boolean haveRead;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getMiddleCover() {
		return middleCover;
	}

	public void setMiddleCover(String middleCover) {
		this.middleCover = middleCover;
	}

	public String getBigCover() {
		return bigCover;
	}

	public void setBigCover(String bigCover) {
		this.bigCover = bigCover;
	}

	public boolean isHasCover() {
		return hasCover;
	}

	public void setHasCover(boolean hasCover) {
		this.hasCover = hasCover;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getPublicDate() {
		return publicDate;
	}

	public void setPublicDate(String publicDate) {
		this.publicDate = publicDate;
	}

	public boolean isHaveRead() {
		return haveRead;
	}

	public void setHaveRead(boolean haveRead) {
		this.haveRead = haveRead;
	}

	/** 图集JSON：字段同album表的列名 */
	public static Album createFromJSON(JSONObject json) {
		Album a = new Album();
		// A null object still returns a new Album with zero ids and null strings, not null.
		if (json == null) {
			return a;
		}
		a.id = json.optLong("id");
		a.sectionId = json.optLong("sectionId");
		a.hot = json.optInt("hot");
		// The JSON key is "new", which cannot be a Java field name, so the value is held in isNew
		// and written through the New column constant.
		a.isNew = json.optInt("new");
		a.title = json.optString("title");
		a.review = json.optString("review");
		a.middleCover = json.optString("middleCover");
		a.bigCover = json.optString("bigCover");
		// optString returns an empty string for a missing key, so bigCover is not null here.
		// hasCover defaults to whether bigCover is non-empty: with no hasCover key, bigCover
		// "x.jpg" gives true and an empty bigCover gives false. An explicit hasCover value wins.
		a.hasCover = json.optBoolean("hasCover", a.bigCover.length() > 0);
		a.count = json.optInt("count");
		a.viewCount = json.optInt("viewCount");
		a.commentCount = json.optInt("commentCount");
		a.editor = json.optString("editor");
		a.publicDate = json.optString("publicDate");
		return a;
	}

	/**
	 * Booleans are stored as 1 or 0, and lastUpdateTime is set to the current time in milliseconds
	 * on every call, so re-saving an album refreshes it even when no field changed.
	 */
	public static ContentValues buildContentValues(Album a) {
		ContentValues cv = new ContentValues();
		cv.put(AlbumProvider.Columns.id, a.id);
		cv.put(AlbumProvider.Columns.sectionId, a.sectionId);
		cv.put(AlbumProvider.Columns.hot, a.hot);
		cv.put(AlbumProvider.Columns.New, a.isNew);
		cv.put(AlbumProvider.Columns.title, a.title);
		cv.put(AlbumProvider.Columns.review, a.review);
		cv.put(AlbumProvider.Columns.middleCover, a.middleCover);
		cv.put(AlbumProvider.Columns.bigCover, a.bigCover);
		cv.put(AlbumProvider.Columns.hasCover, a.hasCover ? 1 : 0);
		cv.put(AlbumProvider.Columns.count, a.count);
		cv.put(AlbumProvider.Columns.viewCount, a.viewCount);
		cv.put(AlbumProvider.Columns.commentCount, a.commentCount);
		cv.put(AlbumProvider.Columns.editor, a.editor);
		cv.put(AlbumProvider.Columns.publicDate, a.publicDate);
		cv.put(AlbumProvider.Columns.haveRead, a.haveRead ? 1 : 0);
		cv.put(AlbumProvider.Columns.lastUpdateTime, System.currentTimeMillis());
		return cv;
	}

	/**
	 * Reads id, sectionId, title, both covers, hasCover, count and haveRead. hot, isNew, review,
	 * viewCount, commentCount, editor and publicDate stay at their Java defaults of 0 or null, and
	 * buildContentValues on such an Album writes those defaults.
	 */
	public static Album createFromCursor(Cursor c) {
		Album a = new Album();
		a.id = c.getLong(c.getColumnIndex(AlbumProvider.Columns.id));
		a.sectionId = c.getLong(c.getColumnIndex(AlbumProvider.Columns.sectionId));
		a.title = c.getString(c.getColumnIndex(AlbumProvider.Columns.title));
		a.middleCover = c.getString(c.getColumnIndex(AlbumProvider.Columns.middleCover));
		a.bigCover = c.getString(c.getColumnIndex(AlbumProvider.Columns.bigCover));
		// Any non-zero stored value counts as true, matching the 1/0 that buildContentValues
		// writes.
		a.hasCover = c.getInt(c.getColumnIndex(AlbumProvider.Columns.hasCover)) != 0;
		a.count = c.getInt(c.getColumnIndex(AlbumProvider.Columns.count));
		a.haveRead = c.getInt(c.getColumnIndex(AlbumProvider.Columns.haveRead)) != 0;
		return a;
	}
}
