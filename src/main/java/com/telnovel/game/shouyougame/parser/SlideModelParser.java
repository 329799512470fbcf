/*
 * Turns the "list" array of a reply into SlidePlayModel objects in reply order. Each model parses
 * its own element.
 */
package com.telnovel.game.shouyougame.parser;

import com.telnovel.game.shouyougame.bean.SlidePlayModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 焦点图解析：data.list 为焦点图
 */
public class SlideModelParser extends SYBaseParser<ArrayList<SlidePlayModel>> {

	@Override
	protected ArrayList<SlidePlayModel> parseContent(JSONObject dataJSON) throws Exception {
		ArrayList<SlidePlayModel> slides = new ArrayList<SlidePlayModel>();
		// A missing list gives an empty list, never null.
		JSONArray list = dataJSON.optJSONArray("list");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				SlidePlayModel slide = new SlidePlayModel();
				// getJSONObject throws if an element is not an object, ending the parse.
				slide.parse(list.getJSONObject(i));
				slides.add(slide);
			}
		}
		return slides;
	}
}
