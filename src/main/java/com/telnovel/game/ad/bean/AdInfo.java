/*
 * Serializable switch for one ad slot: its position name, identifier, a show flag and a sequence.
 * createFromJSON fills these fields from a JSON object.
 */
package com.telnovel.game.ad.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 广告位开关：位置名(adNums)、标识(idenNums)、是否展示、在列表中的位置
 */
public class AdInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String adNums;
	private String idenNums;
	private boolean show;
	private int sequence;

	public String getAdNums() {
		return adNums;
	}

	public void setAdNums(String adNums) {
		this.adNums = adNums;
	}

	public String getIdenNums() {
		return idenNums;
	}

	public void setIdenNums(String idenNums) {
		this.idenNums = idenNums;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/** 广告位配置 {"adNums","idenNums","isShow":1/0,"sequence"} */
	public static AdInfo createFromJSON(JSONObject json) {
		AdInfo a = new AdInfo();
		// A null object gives an AdInfo with null strings, show false and sequence 0.
		if (json == null) {
			return a;
		}
		a.adNums = json.optString("adNums");
		a.idenNums = json.optString("idenNums");
		Object show = json.opt("isShow");
		// isShow counts as true for boolean true, or for any value whose text is "1" or "true". So
		// 1, "1", true and "true" give true, while 0, "yes" or a missing key give false.
		a.show = Boolean.TRUE.equals(show) || "1".equals(String.valueOf(show)) || "true".equals(String.valueOf(show));
		// A missing or non-numeric sequence becomes 0.
		a.sequence = json.optInt("sequence");
		return a;
	}
}
