/*
 * Sends the guide and search requests straight through one OkHttp client to the stub server, using
 * the app's URL constants and request builder, and reads the answers with the app's parsers and
 * bean factories. get and post return the whole response body as a string; the tests then build
 * JSON or parser objects from it and check the names, counts and flags the stub serves.
 */
package com.telnovel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telnovel.game.bean.HotWord;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.ChannelToStrategyParser;
import com.telnovel.game.parse.api.HotWordParser;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Guides and search: the guide requests as the old generation sends them (GlobleConstant URL_STRATEGY_*,
 * URL_HOTWORD) against the stub server, read by the app's own parsers and beans.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidesJobsTest {

	/**
	 * One client is shared by every test; each call's body is read to a string, which also closes
	 * the response.
	 */
	private static final OkHttpClient HTTP = new OkHttpClient();

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	private static String get(String url) throws Exception {
		return HTTP.newCall(new Request.Builder().url(url).build()).execute().body().string();
	}

	private static String post(String url, JSONObject body) throws Exception {
		// The body goes as JSON text with an application/json content type.
		RequestBody rb = RequestBody.create(MediaType.parse("application/json"), body.toString());
		return HTTP.newCall(new Request.Builder().url(url).post(rb).build()).execute().body().string();
	}

	/** The old channel subscriptions come back as the guides of those channels (StrategyMainActivity's import). */
	@Test
	public void oldChannelSubscriptionsImportAsGuides() throws Exception {
		// Two old channel ids and version 2.0; the parser is expected to turn them into exactly
		// two guides, one per channel.
		JSONObject body = new JSONObject().put("columnIdList", new JSONArray().put("90102").put("90104")).put("version", "2.0");
		List<Strategy> strategys = new ChannelToStrategyParser(post(GlobleConstant.URL_STRATEGY_CHANNELTOSTRATEGY, body))
				.getStrategys();

		List<String> names = new ArrayList<String>();
		for (Strategy s : strategys) {
			names.add(s.getName());
		}
		assertEquals(2, names.size());
		assertTrue(names.contains("星海远征"));
		assertTrue(names.contains("魔域战记"));
	}

	/** A guide's menu grid and its picture group, by the guide's id. */
	@Test
	public void guideMenuAndPicturesByGuideId() throws Exception {
		// The guide id is passed as a String: formatting the number 2001 with MessageFormat would
		// insert a grouping separator in locales that group digits, giving 2,001 in the URL.
		JSONArray menu = new JSONObject(get(MessageFormat.format(GlobleConstant.URL_STRATEGY_MENU, "2001")))
				.getJSONObject("result").getJSONArray("menu");
		assertTrue(menu.length() > 0);
		StrategyMenu first = StrategyMenu.createFromJSON(menu.getJSONObject(0));
		assertFalse(first.getMenuName().isEmpty());

		JSONArray images = new JSONObject(get(MessageFormat.format(GlobleConstant.URL_STRATEGY_IMAGES, "6001")))
				.getJSONObject("result").getJSONArray("image");
		assertEquals(2, images.length());
		Photo photo = Photo.createFromJSON(images.getJSONObject(0));
		assertEquals("旗舰", photo.getTitle());
		assertTrue(photo.getMiddleUrl().startsWith("http://images.example/"));

		// An unknown picture group answers with success false instead of an image array.
		String none = get(MessageFormat.format(GlobleConstant.URL_STRATEGY_IMAGES, "9999"));
		assertFalse(new JSONObject(none).getBoolean("success"));
	}

	/** The picture search asks the picture groups' search: a keyword finds the groups it names. */
	@Test
	public void pictureSearchFindsPictureGroups() throws Exception {
		RequestManager.Request request = RequestBuilder.getSearchPicRequest("舰船", 1, 20);
		// The address is built by hand from the builder's url and keyword parameter, with page 1
		// and size 20 matching the arguments given to the builder.
		JSONArray found = new JSONObject(get(request.url + "?keyword=" + request.params.get("keyword") + "&page=1&size=20"))
				.getJSONObject("result").getJSONArray("content");
		assertEquals(1, found.length());
		assertEquals("6001", found.getJSONObject(0).getString("picGroupId"));
	}

	/** The guides' search (category strategy) still gets hot words to tap. */
	@Test
	public void guideSearchGetsHotWords() throws Exception {
		// The hot-word URL carries a literal {category} placeholder, filled with String.replace
		// rather than MessageFormat.
		List<HotWord> words = new HotWordParser(get(GlobleConstant.URL_HOTWORD.replace("{category}", "strategy")))
				.getKeywords();
		assertFalse(words.isEmpty());
		List<HotWord> games = new HotWordParser(get(GlobleConstant.URL_HOTWORD.replace("{category}", "game")))
				.getKeywords();
		// The game category is expected to offer fewer words than the strategy category.
		assertTrue(games.size() < words.size());
		assertEquals("星海远征", games.get(0).getWord());
	}
}
