/*
 * Base for models filled from one JSON object; subclasses implement parse, which may throw
 * JSONException.
 */
package com.telnovel.game.shouyounet.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包/用户接口的数据模型基类
 */
public abstract class ShouyouBaseModel {

	public abstract void parse(JSONObject json) throws JSONException;
}
