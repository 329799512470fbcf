/*
 * Carries client version data read from a server JSON object through createFromJSON, with a plain
 * getter and setter for each of the five string fields. A null JSON object yields an instance
 * whose fields all stay null. toString prints every field except info.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 客户端版本信息
 */
public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ver;
	private String url;
	private String info;
	private String type;
	private String freq;

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFreq() {
		return freq;
	}

	public void setFreq(String freq) {
		this.freq = freq;
	}

	/** {"ver","url","info","type","freq"}；type 升级类型(强制/提示)，freq 提示频率 */
	public static VersionInfo createFromJSON(JSONObject json) {
		VersionInfo v = new VersionInfo();
		if (json == null) {
			return v;
		}
		// When "ver" is absent the "version" key is used, and info falls back to "remark" in the
		// same way; if both keys are missing the field becomes an empty string.
		v.ver = json.optString("ver", json.optString("version"));
		v.url = json.optString("url");
		v.info = json.optString("info", json.optString("remark"));
		v.type = json.optString("type");
		v.freq = json.optString("freq");
		return v;
	}

	@Override
	public String toString() {
		return "VersionInfo[ver=" + ver + ", url=" + url + ", type=" + type + ", freq=" + freq + "]";
	}
}
