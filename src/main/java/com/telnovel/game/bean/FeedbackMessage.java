/*
 * Feedback chat message kept in a local table through FeedbackProvider. Factory methods build the
 * welcome, auto-reply, outgoing user and staff reply messages. buildContentValues and
 * createFromCursor convert to and from a row, storing dates as zero-padded millisecond text. Rows
 * are identified by the pair of id and type, which existsInDB, insertOrUpdateDB, updateDB and
 * removeFromDBIfExist all use as their where clause.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.Date;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnovel.game.R;
import com.telnovel.game.db.FeedbackProvider;

/**
 * 意见反馈的一条消息(feedbacks表的一行)。
 * id: 服务器id；-1 还没存过，发送失败时先用当前时间作临时id存本地，发送成功后换成服务器id。
 * type: 0 用户发的, 1 客服回复, 2 欢迎语, 3 自动回复；status: 0 发送中, 1 已发送, 2 发送失败。
 * 时间以13位毫秒数文本存在create_date/reply_date里，按文本排序即按时间排序。
 */
public class FeedbackMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_USER = 0;
	public static final int TYPE_REPLY = 1;
	public static final int TYPE_WELCOME = 2;
	public static final int TYPE_AUTO_REPLY = 3;

	public static final int STATUS_SENDING = 0;
	public static final int STATUS_SEND_SUCC = 1;
	public static final int STATUS_SEND_FAIL = 2;

	/**
	 * Starts at -1, so a fresh message fails the positive-id test in isAvaliableForMakingPreId
	 * until an id is set.
	 */
	private long id = -1;
	/**
	 * Stays -1 unless a factory or setter supplies the id of the preceding message.
	 */
	private long preId = -1;
	private String content;
	private String contact;
	private String token;
	private String version;
	private String channel;
	/**
	 * Defaults to the construction time. createFromCursor replaces it with the stored value, or
	 * with null if that text is empty or not a number.
	 */
	private Date createDate = new Date();
	private Date replyDate;
	/**
	 * Defaults to sent, which the welcome, auto-reply and reply factories keep; only
	 * createUserMessage starts as sending.
	 */
	private int status = STATUS_SEND_SUCC;
	private boolean deleted;
	private int type = TYPE_USER;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPreId() {
		return preId;
	}

	public void setPreId(long preId) {
		this.preId = preId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(Date replyDate) {
		this.replyDate = replyDate;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public boolean isFromUser() {
		return type == TYPE_USER;
	}

	public void setStatusAsSending() {
		status = STATUS_SENDING;
	}

	public void setStatusAsSendSucc() {
		status = STATUS_SEND_SUCC;
	}

	public void setStatusAsSendFail() {
		status = STATUS_SEND_FAIL;
	}

	public void setAsDeleted() {
		deleted = true;
	}

	/** 服务器上有的消息(发送成功的用户消息、客服回复)才能作为下一条的preId */
	public boolean isAvaliableForMakingPreId() {
		// Zero and negative ids are rejected, which excludes the welcome message (id 0) and
		// unsaved messages (id -1).
		if (id <= 0) {
			return false;
		}
		// Among positive ids, only a reply or a sent user message qualifies. A sending or failed
		// user message does not, nor does an auto-reply, even though its millisecond id is
		// positive.
		return type == TYPE_REPLY || (type == TYPE_USER && status == STATUS_SEND_SUCC);
	}

	public static FeedbackMessage createDefaultWelcomeMessage(Context context) {
		FeedbackMessage m = new FeedbackMessage();
		m.type = TYPE_WELCOME;
		m.id = 0;
		m.content = context.getString(R.string.feedback_welcome);
		return m;
	}

	public static FeedbackMessage createKefuAutoReplyMessage(Context context) {
		FeedbackMessage m = new FeedbackMessage();
		m.type = TYPE_AUTO_REPLY;
		m.id = System.currentTimeMillis(); // 没有服务器id，像发送失败的消息一样用当前毫秒数作id
		m.content = context.getString(R.string.feedback_auto_reply);
		return m;
	}

	/** 用户要发的消息，接在preId之后 */
	public static FeedbackMessage createUserMessage(String content, long preId) {
		FeedbackMessage m = new FeedbackMessage();
		m.type = TYPE_USER;
		m.content = content;
		m.preId = preId;
		// No id is set, so it stays -1 and cannot serve as a preId until it gets a positive id and
		// a sent status.
		m.status = STATUS_SENDING;
		return m;
	}

	/** 客服回复 */
	public static FeedbackMessage createReplyMessage(long id, String content, long preId, Date date) {
		FeedbackMessage m = new FeedbackMessage();
		m.type = TYPE_REPLY;
		m.id = id;
		m.content = content;
		m.preId = preId;
		// A null date falls back to now. The reply date is the same Date object as the create
		// date, so changing the time through one Date also changes the other.
		m.createDate = date != null ? date : new Date();
		m.replyDate = m.createDate;
		return m;
	}

	/**
	 * Left-pads the millisecond value to 13 digits so that text order matches time order; e.g. 999
	 * becomes "0000000000999". Longer values are not cut.
	 */
	private static String dateText(Date d) {
		if (d == null) {
			return null;
		}
		String s = String.valueOf(d.getTime());
		while (s.length() < 13) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * The inverse of dateText. Long.parseLong accepts the leading zeros, and empty or non-numeric
	 * text gives null instead of an exception.
	 */
	private static Date textDate(String s) {
		if (s == null || s.length() == 0) {
			return null;
		}
		try {
			return new Date(Long.parseLong(s));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Writes every field, including the id and the deleted flag as 1 or 0. Dates go through
	 * dateText, so a null reply date is stored as null.
	 */
	public ContentValues buildContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(FeedbackProvider.Columns.fid, id);
		cv.put(FeedbackProvider.Columns.token, token);
		cv.put(FeedbackProvider.Columns.version, version);
		cv.put(FeedbackProvider.Columns.channel, channel);
		cv.put(FeedbackProvider.Columns.contact, contact);
		cv.put(FeedbackProvider.Columns.createDate, dateText(createDate));
		cv.put(FeedbackProvider.Columns.content, content);
		cv.put(FeedbackProvider.Columns.replyDate, dateText(replyDate));
		cv.put(FeedbackProvider.Columns.preId, preId);
		cv.put(FeedbackProvider.Columns.status, status);
		cv.put(FeedbackProvider.Columns.deleted, deleted ? 1 : 0);
		cv.put(FeedbackProvider.Columns.type, type);
		return cv;
	}

	/**
	 * Needs every feedback column in the cursor, because each index is used without checking. A
	 * missing column gives -1, and reading index -1 fails.
	 */
	public static FeedbackMessage createFromCursor(Cursor c) {
		FeedbackMessage m = new FeedbackMessage();
		m.id = c.getLong(c.getColumnIndex(FeedbackProvider.Columns.fid));
		m.token = c.getString(c.getColumnIndex(FeedbackProvider.Columns.token));
		m.version = c.getString(c.getColumnIndex(FeedbackProvider.Columns.version));
		m.channel = c.getString(c.getColumnIndex(FeedbackProvider.Columns.channel));
		m.contact = c.getString(c.getColumnIndex(FeedbackProvider.Columns.contact));
		m.createDate = textDate(c.getString(c.getColumnIndex(FeedbackProvider.Columns.createDate)));
		m.content = c.getString(c.getColumnIndex(FeedbackProvider.Columns.content));
		m.replyDate = textDate(c.getString(c.getColumnIndex(FeedbackProvider.Columns.replyDate)));
		m.preId = c.getLong(c.getColumnIndex(FeedbackProvider.Columns.preId));
		m.status = c.getInt(c.getColumnIndex(FeedbackProvider.Columns.status));
		m.deleted = c.getInt(c.getColumnIndex(FeedbackProvider.Columns.deleted)) != 0;
		m.type = c.getInt(c.getColumnIndex(FeedbackProvider.Columns.type));
		return m;
	}

	/**
	 * Looks up the (id, type) pair and treats a null cursor as absent. The finally block closes
	 * the cursor on every path.
	 */
	private boolean existsInDB(Context context) {
		Cursor c = context.getContentResolver().query(FeedbackProvider.CONTENT_URI, null,
				FeedbackProvider.Columns.fid + "=? AND " + FeedbackProvider.Columns.type + "=?",
				new String[] { String.valueOf(id), String.valueOf(type) }, null);
		if (c == null) {
			return false;
		}
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/** 按(id, type)存在则更新，不存在则插入 */
	public void insertOrUpdateDB(Context context) {
		// An existing (id, type) row is overwritten with all columns; otherwise a new row is
		// inserted. Two calls in a row therefore leave one row, not two.
		if (existsInDB(context)) {
			updateDB(context);
		} else {
			context.getContentResolver().insert(FeedbackProvider.CONTENT_URI, buildContentValues());
		}
	}

	public void updateDB(Context context) {
		// Matches the current id and type, so after setId changes the id the update targets the
		// new id, not the row stored under the old one.
		context.getContentResolver().update(FeedbackProvider.CONTENT_URI, buildContentValues(),
				FeedbackProvider.Columns.fid + "=? AND " + FeedbackProvider.Columns.type + "=?",
				new String[] { String.valueOf(id), String.valueOf(type) });
	}

	public void removeFromDBIfExist(Context context) {
		// Deleting a row that is not present changes nothing, so this can be called whether or not
		// the message was saved.
		context.getContentResolver().delete(FeedbackProvider.CONTENT_URI,
				FeedbackProvider.Columns.fid + "=? AND " + FeedbackProvider.Columns.type + "=?",
				new String[] { String.valueOf(id), String.valueOf(type) });
	}

	@Override
	public String toString() {
		return "FeedbackMessage[id=" + id + ", preId=" + preId + ", type=" + type + ", status=" + status + ", deleted="
				+ deleted + ", content=" + content + "]";
	}
}
