/*
 * Serializable record of a recommended app plus local download flags. createFromJSON fills the
 * server fields, while the stop, cancel and downloadState fields change only through their
 * setters.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐应用和它的下载状态(downloadState 是列表适配器的下载状态值)
 */
public class App implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String pic;
	private String url;
	private String packageName;
	private String version;
	private String size;
	private String md5Value;
	private String info;
	private boolean stopState;
	private boolean cancelDownloadApp;
	private boolean cancelTopNotification;
	/**
	 * Typed as Object so the list adapter can store whatever state value it uses; no method in
	 * this class reads it.
	 */
	private Object downloadState;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getMd5Value() {
		return md5Value;
	}

	public void setMd5Value(String md5Value) {
		this.md5Value = md5Value;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public boolean isStopState() {
		return stopState;
	}

	public void setStopState(boolean stopState) {
		this.stopState = stopState;
	}

	public boolean isCancelDownloadApp() {
		return cancelDownloadApp;
	}

	public void setCancelDownloadApp(boolean cancelDownloadApp) {
		this.cancelDownloadApp = cancelDownloadApp;
	}

	public boolean isCancelTopNotification() {
		return cancelTopNotification;
	}

	public void setCancelTopNotification(boolean cancelTopNotification) {
		this.cancelTopNotification = cancelTopNotification;
	}

	public Object getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(Object downloadState) {
		this.downloadState = downloadState;
	}

	/** 推荐应用 {"id","name","picUrl","androidUrl","packageName","version","size","md5"} */
	public static App createFromJSON(JSONObject json) throws JSONException {
		App a = new App();
		a.id = json.optLong("id");
		a.name = json.optString("name");
		// Two-level key fallback: picUrl is used if present, otherwise pic, otherwise an empty
		// string. For example, {"pic":"a.png"} gives "a.png", and a picUrl that is present but
		// empty still wins over pic.
		a.pic = json.optString("picUrl", json.optString("pic"));
		// The same fallback applies to the download address: androidUrl first, then url.
		a.url = json.optString("androidUrl", json.optString("url"));
		a.packageName = json.optString("packageName");
		a.version = json.optString("version");
		a.size = json.optString("size");
		// The JSON key md5 lands in md5Value; info is read the same way and becomes empty when
		// absent.
		a.md5Value = json.optString("md5");
		a.info = json.optString("info");
		return a;
	}
}
