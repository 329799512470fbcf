/*
 * Shared parser for strategy (game zone) responses; each method turns one response into a map or a
 * list. The private result helper unwraps the "result" object, or uses the whole document when
 * there is none. The check methods take an existing Strategy list and set flags on those same
 * objects, matched by game code. They then return that list in a map under "strategys". All
 * methods except getStrategyList return null on malformed JSON, while getStrategyList returns an
 * empty list, so callers must handle both outcomes.
 */
package com.telnovel.game.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.util.Pair;

import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.StrategyMenu;

/**
 * 攻略(专区)的解析：结果放在Map里，键 "strategys"、"strategyMenus"、"strategyInfo"、"headerImageInfos"
 */
public class StrategyParser {

	private static final StrategyParser INSTANCE = new StrategyParser();

	private StrategyParser() {
	}

	public static StrategyParser newInstance() {
		return INSTANCE;
	}

	/**
	 * Lets every endpoint accept either a wrapped or a bare payload. Invalid JSON throws to the
	 * calling method.
	 */
	private static JSONObject result(String content) throws JSONException {
		JSONObject json = new JSONObject(content);
		JSONObject result = json.optJSONObject("result");
		return result != null ? result : json;
	}

	/**
	 * A null array gives an empty list, and null results from createFromJSON are dropped.
	 */
	private static ArrayList<Strategy> strategys(JSONArray array) throws JSONException {
		ArrayList<Strategy> list = new ArrayList<Strategy>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				Strategy s = Strategy.createFromJSON(array.optJSONObject(i));
				if (s != null) {
					list.add(s);
				}
			}
		}
		return list;
	}

	/** 攻略列表 {"result":{"strategy":[攻略]}}；解析不了时列表为空 */
	public Map<String, Object> getStrategyList(String content, String category, Context context) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject result = result(content);
			JSONArray array = result.optJSONArray("strategy");
			// "strategy" takes precedence over "list"; when both are missing, the list is empty.
			map.put("strategys", strategys(array != null ? array : result.optJSONArray("list")));
		} catch (JSONException e) {
			// On bad JSON, this method still returns a map with a "strategys" key, unlike the
			// other methods, which return null.
			map.put("strategys", new ArrayList<Strategy>());
		}
		return map;
	}

	/** 游戏礼包 {"data":{"list":{"<gameCode>":[礼包]}}}（GiftListByGameCode）：有礼包的攻略 isHasGift "1"，否则 "0"；解析不了返回null */
	public Map<String, Object> checkStrategyHasGiftByGameCode(String content, List<Strategy> list) {
		try {
			JSONObject json = new JSONObject(content);
			// Gift data sits under "data", or at the top level when there is no "data".
			JSONObject data = json.optJSONObject("data");
			if (data == null) {
				data = json;
			}
			JSONObject games = data.optJSONObject("list");
			for (Strategy s : list) {
				// A null game code is looked up as "". Without a "list" object, every strategy is
				// marked "0".
				JSONArray gifts = games == null ? null : games.optJSONArray(s.getGamecode() == null ? "" : s.getGamecode());
				// For example, code "abc" mapped to [g1, g2] gives "1", while [] or no entry gives
				// "0".
				s.setIsHasGift(gifts != null && gifts.length() > 0 ? "1" : "0");
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("strategys", list);
			return map;
		} catch (JSONException e) {
			return null;
		}
	}

	/** 游戏的关联内容 {"result":{"<gameCode>":{"live":1,"gameRec":1}}}（live 为直播数）：标出有直播、被推荐的攻略；解析不了返回null */
	public Map<String, Object> checkStrategyRelativeInfoByGameCode(String content, List<Strategy> list) {
		try {
			JSONObject result = result(content);
			for (Strategy s : list) {
				// A strategy whose code has no entry keeps its previous flags rather than being
				// reset.
				JSONObject game = result.optJSONObject(s.getGamecode() == null ? "" : s.getGamecode());
				if (game == null) {
					continue;
				}
				// For example, live 3 gives "1", and live 0 or a missing field gives "0"; gameRec
				// follows the same rule.
				s.setIsHasLive(game.optInt("live") > 0 ? "1" : "0");
				s.setIsReco(game.optInt("gameRec") > 0 ? "1" : "0");
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("strategys", list);
			return map;
		} catch (JSONException e) {
			return null;
		}
	}

	/** 游戏是否有攻略 {"result":{"<gameCode>":{"strategy":{...}}}}：(gameCode, "1"/"0")；解析不了返回null */
	public List<Pair<String, String>> checkGameCodeHasStrategy(String content) {
		try {
			JSONObject result = result(content);
			List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
			// names() is null for an empty object, which yields an empty list.
			JSONArray names = result.names();
			if (names != null) {
				for (int i = 0; i < names.length(); i++) {
					String code = names.getString(i);
					JSONObject game = result.optJSONObject(code);
					// Values that aren't objects are skipped, so not every key produces a pair.
					if (game == null) {
						continue;
					}
					JSONObject strategy = game.optJSONObject("strategy");
					// An empty strategy object {} counts as having no strategy.
					boolean has = strategy != null && strategy.length() > 0;
					list.add(new Pair<String, String>(code, has ? "1" : "0"));
				}
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Shared by both menu entry points, which parse the same shape. Null menus from createFromJSON
	 * are skipped.
	 */
	private Map<String, Object> menus(String content) {
		try {
			JSONObject result = result(content);
			JSONArray array = result.optJSONArray("menu");
			ArrayList<StrategyMenu> menus = new ArrayList<StrategyMenu>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					StrategyMenu m = StrategyMenu.createFromJSON(array.optJSONObject(i));
					if (m != null) {
						menus.add(m);
					}
				}
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("strategyMenus", menus);
			return map;
		} catch (JSONException e) {
			return null;
		}
	}

	/** 专区首页菜单 {"result":{"menu":[菜单]}}；解析不了返回null */
	public Map<String, Object> parseMainPageMenu(String content) {
		return menus(content);
	}

	/** 二级菜单 {"result":{"menu":[菜单]}}；解析不了返回null */
	public Map<String, Object> parseSecondPageMenu(String content) {
		return menus(content);
	}

	/** 专区首页 {"result":{"strategy":{攻略},"focusImages":[焦点图]}}；解析不了返回null */
	public Map<String, Object> parseMainPageAdv(String content) {
		try {
			JSONObject result = result(content);
			Map<String, Object> map = new HashMap<String, Object>();
			// Strategy.createFromJSON receives null when "strategy" is missing, and whatever it
			// returns is stored as is.
			map.put("strategyInfo", Strategy.createFromJSON(result.optJSONObject("strategy")));
			ArrayList<HeaderImageInfo> headers = new ArrayList<HeaderImageInfo>();
			JSONArray images = result.optJSONArray("focusImages");
			if (images != null) {
				for (int i = 0; i < images.length(); i++) {
					JSONObject o = images.optJSONObject(i);
					if (o != null) {
						headers.add(HeaderImageInfo.createFromStrategyJSON(o));
					}
				}
			}
			map.put("headerImageInfos", headers);
			return map;
		} catch (JSONException e) {
			return null;
		}
	}

	/** 攻略图片一页 {"result":{"more":N,"image"或"list":[图片]}}：键 "dataList"(List<Photo>)、"more"；解析不了返回null */
	public Map<String, Object> parseImageList(String content) {
		try {
			JSONObject result = result(content);
			JSONArray array = result.optJSONArray("image");
			if (array == null) {
				array = result.optJSONArray("list");
			}
			ArrayList<Photo> photos = new ArrayList<Photo>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					if (o != null) {
						photos.add(Photo.createFromJSON(o));
					}
				}
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("dataList", photos);
			// "more" is kept as a string and defaults to "0"; optString turns a numeric 1 into
			// "1".
			map.put("more", result.optString("more", "0"));
			return map;
		} catch (JSONException e) {
			return null;
		}
	}
}
