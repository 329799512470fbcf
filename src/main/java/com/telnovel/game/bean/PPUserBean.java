/*
 * Converts one user row between the bean, ContentValues and a Cursor, using the column names from
 * PPUserBeanProvider. buildContentValues writes every string field and adds the icon as PNG bytes.
 * createFromCursor reads the same columns back and decodes those bytes into a Bitmap. Strings pass
 * through unchanged, so flags such as islogin keep whatever text the caller stored. The icon is
 * transient, so a copy made by Java serialization has a null icon until one is set again.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.telnovel.game.db.PPUserBeanProvider;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * 登录用户(PPUserBean表的一行)：islogin "1" 已登录，ppinf/ppmdig/pprdig 登录凭证
 */
public class PPUserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String islogin;
	private String pptime;
	private String domain;
	private String email;
	private String mobile;
	private String nickname;
	private String username;
	private String ppinf;
	private String ppmdig;
	private String pprdig;
	/**
	 * Default serialization skips this field; it is kept only as the PNG blob that
	 * buildContentValues writes.
	 */
	private transient Bitmap icon;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public String getPptime() {
		return pptime;
	}

	public void setPptime(String pptime) {
		this.pptime = pptime;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPpinf() {
		return ppinf;
	}

	public void setPpinf(String ppinf) {
		this.ppinf = ppinf;
	}

	public String getPpmdig() {
		return ppmdig;
	}

	public void setPpmdig(String ppmdig) {
		this.ppmdig = ppmdig;
	}

	public String getPprdig() {
		return pprdig;
	}

	public void setPprdig(String pprdig) {
		this.pprdig = pprdig;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	/** PPUserBean表的一行；头像以PNG存在icon列 */
	public static ContentValues buildContentValues(PPUserBean u) {
		// A null string field is put as an explicit null, so an insert from this map stores SQL
		// NULL in that column rather than leaving the column out.
		ContentValues cv = new ContentValues();
		cv.put(PPUserBeanProvider.Columns.uid, u.uid);
		cv.put(PPUserBeanProvider.Columns.islogin, u.islogin);
		cv.put(PPUserBeanProvider.Columns.pptime, u.pptime);
		cv.put(PPUserBeanProvider.Columns.domain, u.domain);
		cv.put(PPUserBeanProvider.Columns.email, u.email);
		cv.put(PPUserBeanProvider.Columns.mobile, u.mobile);
		cv.put(PPUserBeanProvider.Columns.nickname, u.nickname);
		cv.put(PPUserBeanProvider.Columns.username, u.username);
		cv.put(PPUserBeanProvider.Columns.ppinf, u.ppinf);
		cv.put(PPUserBeanProvider.Columns.ppmdig, u.ppmdig);
		cv.put(PPUserBeanProvider.Columns.pprdig, u.pprdig);
		// With no icon, the icon key is left out of the map entirely. An update built from it
		// therefore keeps the stored icon instead of clearing it.
		if (u.icon != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect on the bytes written.
			u.icon.compress(Bitmap.CompressFormat.PNG, 100, out);
			cv.put(PPUserBeanProvider.Columns.icon, out.toByteArray());
		}
		return cv;
	}

	/**
	 * getColumnIndex gives -1 for a column the projection lacks, and this turns that into null
	 * instead of an error.
	 */
	private static String str(Cursor c, String col) {
		int i = c.getColumnIndex(col);
		return i < 0 ? null : c.getString(i);
	}

	/**
	 * Reads the row the cursor currently points at, so the caller must move the cursor onto a row
	 * first. Any column missing from the projection leaves its field null.
	 */
	public static PPUserBean createFromCursor(Cursor c) {
		PPUserBean u = new PPUserBean();
		u.uid = str(c, PPUserBeanProvider.Columns.uid);
		u.islogin = str(c, PPUserBeanProvider.Columns.islogin);
		u.pptime = str(c, PPUserBeanProvider.Columns.pptime);
		u.domain = str(c, PPUserBeanProvider.Columns.domain);
		u.email = str(c, PPUserBeanProvider.Columns.email);
		u.mobile = str(c, PPUserBeanProvider.Columns.mobile);
		u.nickname = str(c, PPUserBeanProvider.Columns.nickname);
		u.username = str(c, PPUserBeanProvider.Columns.username);
		u.ppinf = str(c, PPUserBeanProvider.Columns.ppinf);
		u.ppmdig = str(c, PPUserBeanProvider.Columns.ppmdig);
		u.pprdig = str(c, PPUserBeanProvider.Columns.pprdig);
		int i = c.getColumnIndex(PPUserBeanProvider.Columns.icon);
		// A missing column and an SQL null both leave icon null. decodeByteArray also returns null
		// when the bytes are not a decodable image.
		if (i >= 0 && !c.isNull(i)) {
			byte[] data = c.getBlob(i);
			u.icon = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		return u;
	}
}
