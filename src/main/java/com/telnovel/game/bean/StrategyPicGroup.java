/*
 * Describes one picture group, with a title, cover image URL, id, size strings, two ordering
 * strings and read and collected flags. Instances are built either from a JSON object or from a
 * GoodYe ad. Every string field starts as an empty string. A group built from an ad therefore
 * keeps "" for id, size and ordering values, while its title and picUrl come from the ad's custom
 * data and yeAd holds the ad itself.
 */
package com.telnovel.game.bean;

import com.telnovel.game.ad.bean.GoodYe;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyPicGroup implements Serializable{
	
	private static final long serialVersionUID = 1072625212468316443L;
	private String title = "";
	private String picUrl = "";
	private String picGroupId = "";
    private String orderts = "";
    private String pts = "";
    private String picNumber = "";
    /**
     * createFromJSON reads neither this flag nor havaRead; both stay false until their setters are
     * called.
     */
    private boolean isCollected = false;
    private boolean havaRead;

	private String width = "";
	private String height = "";
	
	/** 广告专用 */
	public GoodYe yeAd = null;

    public String getOrderts() {
        return orderts;
    }

    public void setOrderts(String orderts) {
        this.orderts = orderts;
    }

    public String getPts() {
        return pts;
    }

    public void setPts(String pts) {
        this.pts = pts;
    }

    /**
     * Calls goodYe.getCustom() twice, so both goodYe and its custom object must be non-null. No
     * JSON is involved here.
     */
    public static StrategyPicGroup createFromYeAd(GoodYe goodYe) {
		StrategyPicGroup strategyPicGroup = new StrategyPicGroup();
		strategyPicGroup.setTitle(goodYe.getCustom().getAd_title());
		strategyPicGroup.setPicUrl(goodYe.getCustom().getAd_url());
		strategyPicGroup.yeAd = goodYe;
		return strategyPicGroup;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
	
	public String getPicGroupId() {
		return picGroupId;
	}


	public void setPicGroupId(String picGroupId) {
		this.picGroupId = picGroupId;
	}


	public String getWidth() {
		return width;
	}


	public void setWidth(String width) {
		this.width = width;
	}


	public String getHeight() {
		return height;
	}


	public void setHeight(String height) {
		this.height = height;
	}


	/**
	 * Returns null for a null object. Each optString gives "" for a missing key, so a parsed group
	 * never holds null in these eight string fields.
	 */
	public static StrategyPicGroup createFromJSON(JSONObject jsonObect) throws JSONException {
		StrategyPicGroup jsonBean = null;
		if (jsonObect == null) {
			return jsonBean;
		} else {
			jsonBean = new StrategyPicGroup();
			jsonBean.setTitle(jsonObect.optString("title"));
			jsonBean.setPicUrl(jsonObect.optString("picUrl"));
			jsonBean.setPicGroupId(jsonObect.optString("picGroupId"));
			jsonBean.setWidth(jsonObect.optString("width"));
            jsonBean.setOrderts(jsonObect.optString("orderts"));
            jsonBean.setPts(jsonObect.optString("pts"));
			jsonBean.setHeight(jsonObect.optString("height"));
            jsonBean.setPicNumber(jsonObect.optString("picNumber"));

		}
		return jsonBean;
	}


	public boolean isHavaRead() {
		return havaRead;
	}


	public void setHavaRead(boolean havaRead) {
		this.havaRead = havaRead;
	}


    public String getPicNumber() {
        return picNumber;
    }

    public void setPicNumber(String picNumber) {
        this.picNumber = picNumber;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }
}
