/*
 * A game category (id, name, icon URL) parsed from one JSON object, serializable so it can be
 * passed between screens.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏分类
 */
public class GameClassifyModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int typeId; // 分类id
	private String typeName; // 分类名称
	private String pic; // 分类图标

	public GameClassifyModel() {
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		// Missing keys do not throw: the id falls back to 0 and the strings to "". Note that the
		// name comes from "name", not "typeName".
		typeId = json.optInt("typeId");
		typeName = json.optString("name");
		pic = json.optString("pic");
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	@Override
	public String toString() {
		// Shows only id and name, for example "GameClassifyModel[3, RPG]"; the icon URL is left
		// out.
		return "GameClassifyModel[" + typeId + ", " + typeName + "]";
	}
}
