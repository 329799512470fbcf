/*
 * Describes one home page section: a category id, name, game count and list of games parsed from
 * JSON. It also carries flags for ad, special topic, title and layout rows, plus an image link and
 * a click position. parse fills only the first four; the rest are set through setters and start as
 * false, null or zero.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRecommendModel extends BaseModel implements Serializable {

    /**分类名称*/
	private String typeName;
	/**分类id*/
	private int id;
	/**分类游戏总数*/
	private int count;
	/**游戏 List*/
	private ArrayList<MobileGameModel> gameList;
    /**广告model*/
    private boolean isAd=false;
    /**专题model*/
    private boolean isSpecialTopic=false;
    /**厂家model*/
    private boolean isTitle=false;
    /**图片链接*/
    private String imageUrl;
    /**
     * 点击时统计用到的位置
     */
    private int position;
    /**该gamemodel是方块还是长条，标示*/
    private boolean isLayout=false;
    
	@Override
	public void parse(JSONObject json) throws JSONException {
		// The id is read as an int from the key categoryName. optInt gives 0 when the key is
		// missing or not numeric.
		setId(json.optInt("categoryName"));
		
		setTypeName(json.optString("name"));
		// count is taken from the JSON as is and is not checked against the size of datalist.
		setCount(json.optInt("count"));
		
		JSONArray jsonArray=json.optJSONArray("datalist");
		// The list is built even when datalist is missing, so after parse getGameList returns an
		// empty list rather than null.
		ArrayList<MobileGameModel> gameList=new ArrayList<MobileGameModel>();
		
		if(jsonArray!=null){
			for(int i=0;i<jsonArray.length();i++){
				MobileGameModel gameModel=new MobileGameModel();
				// Each entry becomes a plain MobileGameModel. getJSONObject throws JSONException
				// on a non-object entry, which ends parse before setGameList runs.
				gameModel.parse(jsonArray.getJSONObject(i));
				gameList.add(gameModel);
			}
		}
		setGameList(gameList);
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<MobileGameModel> getGameList() {
		return gameList;
	}

	public void setGameList(ArrayList<MobileGameModel> gameList) {
		this.gameList = gameList;
	}

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean isAd) {
        this.isAd = isAd;
    }

    public boolean isSpecialTopic() {
        return isSpecialTopic;
    }

    public void setSpecialTopic(boolean isSpecialTopic) {
        this.isSpecialTopic = isSpecialTopic;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLayout() {
        return isLayout;
    }

    public void setLayout(boolean isLayout) {
        this.isLayout = isLayout;
    }
}
