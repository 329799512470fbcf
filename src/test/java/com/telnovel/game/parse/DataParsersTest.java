package com.telnovel.game.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnovel.game.bean.Advertising;
import com.telnovel.game.bean.FeedbackMessage;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.VersionInfo;
import com.telnovel.game.parse.api.GameParse;
import com.telnovel.game.parse.api.HotWordParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

/** Server JSON into the beans the screens read. */
public class DataParsersTest {

	@Test
	public void versionCheckReadsTheNewestVersion() {
		ArrayList<VersionInfo> list = VersionInfoParser.parseToObjectList(
				"{\"result\":[{\"ver\":\"3.1.0\",\"url\":\"http://d.example/app.apk\",\"info\":\"fixes\",\"type\":\"2\",\"freq\":\"1\"}]}");
		assertEquals(1, list.size());
		assertEquals("3.1.0", list.get(0).getVer());
		assertEquals("http://d.example/app.apk", list.get(0).getUrl());
		assertEquals("2", list.get(0).getType());
	}

	@Test
	public void myGamesSplitIntoSubscribedAndInstalled() {
		GameParse p = new GameParse("{\"datas\":{\"subscribe\":[{\"gameCode\":\"609\",\"name\":\"dota\",\"strategyId\":3}],"
				+ "\"package\":[{\"gameCode\":\"77\",\"gameName\":\"run\",\"packageName\":\"com.run\"}]}}");
		GameDetail sub = p.getSubGameList().get(0);
		assertEquals("609", sub.getGameCode());
		assertEquals("dota", sub.getGameName());
		assertEquals(3, sub.getStrategyId());
		assertEquals("com.run", p.getLocalGameList().get(0).getPackageName());
	}

	@Test
	public void feedbackRepliesAndAdsAndHotWords() throws Exception {
		ArrayList<FeedbackMessage> replies = FeedbackListParser.parseReplyToFeedbackMessageList(
				"{\"result\":[{\"id\":50,\"content\":\"fixed\",\"preId\":42,\"replyDate\":1500000000000}]}");
		assertEquals(50, replies.get(0).getId());
		assertEquals(FeedbackMessage.TYPE_REPLY, replies.get(0).getType());
		assertTrue(replies.get(0).isAvaliableForMakingPreId());

		HashMap<Integer, ArrayList<Advertising>> ads = AdvertisingListParser.parseToAdvertisingList(
				"{\"ad\":[{\"type\":5,\"turn\":1,\"picUrl\":\"a\"},{\"type\":4,\"position\":2},{\"type\":5,\"turn\":0}]}");
		assertEquals(2, ads.get(5).size());
		assertEquals(2, ads.get(4).get(0).position);
		assertEquals(-1, ads.get(4).get(0).turn);

		HotWordParser hw = new HotWordParser("{\"result\":{\"keyword\":[{\"word\":\"dota\",\"suggestWord\":1},\"lol\"]}}");
		assertEquals(2, hw.getKeywords().size());
		assertEquals(1, hw.getKeywords().get(0).getSuggestWord());
		assertEquals("lol", hw.getKeywords().get(1).getWord());
	}
}
