/*
 * Feeds fixed JSON strings to the app's parsers and checks the fields each bean ends up with,
 * under plain JUnit with no Robolectric runner. Each JSON literal is the smallest reply that
 * exercises one mapping: a renamed key, a value whose type changes, a default for an absent key,
 * or a reply without the expected data.
 */
package com.telnovel.game.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telnovel.game.bean.Advertising;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.GameRankDetail;
import com.telnovel.game.bean.NewsChannelInfo;
import com.telnovel.game.bean.PushTab;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.parse.api.ChannelToStrategyParser;
import com.telnovel.game.show.bean.ShowMySubBean;
import com.telnovel.game.show.parser.GameLiveMySubListParser;
import com.telnovel.game.bean.FeedbackMessage;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.VersionInfo;
import com.telnovel.game.parse.api.GameParse;
import com.telnovel.game.parse.api.HotWordParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Server JSON into the beans the screens read. */
public class DataParsersTest {

	@Test
	public void versionCheckReadsTheNewestVersion() {
		// The parser reads the "result" array, and type comes back as the string "2", not as a
		// number.
		ArrayList<VersionInfo> list = VersionInfoParser.parseToObjectList(
				"{\"result\":[{\"ver\":\"3.1.0\",\"url\":\"http://d.example/app.apk\",\"info\":\"fixes\",\"type\":\"2\",\"freq\":\"1\"}]}");
		assertEquals(1, list.size());
		assertEquals("3.1.0", list.get(0).getVer());
		assertEquals("http://d.example/app.apk", list.get(0).getUrl());
		assertEquals("2", list.get(0).getType());
	}

	@Test
	public void myGamesSplitIntoSubscribedAndInstalled() {
		// Two arrays under "datas" go to two lists: "subscribe" entries to getSubGameList and
		// "package" entries to getLocalGameList. The subscribed entry's "name" key is read back
		// through getGameName.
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
		// A reply with id 50 and preId 42 is typed as TYPE_REPLY and reported as usable for
		// deriving a preId, as the three assertions below check.
		ArrayList<FeedbackMessage> replies = FeedbackListParser.parseReplyToFeedbackMessageList(
				"{\"result\":[{\"id\":50,\"content\":\"fixed\",\"preId\":42,\"replyDate\":1500000000000}]}");
		assertEquals(50, replies.get(0).getId());
		assertEquals(FeedbackMessage.TYPE_REPLY, replies.get(0).getType());
		assertTrue(replies.get(0).isAvaliableForMakingPreId());

		// Three ads are grouped by their "type" value. The two type-5 ads share one list under key
		// 5, so its size is 2, and the single type-4 ad sits under key 4.
		HashMap<Integer, ArrayList<Advertising>> ads = AdvertisingListParser.parseToAdvertisingList(
				"{\"ad\":[{\"type\":5,\"turn\":1,\"picUrl\":\"a\"},{\"type\":4,\"position\":2},{\"type\":5,\"turn\":0}]}");
		assertEquals(2, ads.get(5).size());
		assertEquals(2, ads.get(4).get(0).position);
		// That ad has no "turn" key, and the parser leaves turn at -1 rather than 0.
		assertEquals(-1, ads.get(4).get(0).turn);

		// The keyword array mixes an object and a bare string, and both become keyword beans. The
		// bare string becomes the word itself, and the object's suggestWord is kept as 1.
		HotWordParser hw = new HotWordParser("{\"result\":{\"keyword\":[{\"word\":\"dota\",\"suggestWord\":1},\"lol\"]}}");
		assertEquals(2, hw.getKeywords().size());
		assertEquals(1, hw.getKeywords().get(0).getSuggestWord());
		assertEquals("lol", hw.getKeywords().get(1).getWord());
	}

	@Test
	public void messagesAppsStrategiesAnchorsAndRanks() throws Exception {
		// The last two arguments are a user name and a push type, and the 2 comes back as the
		// string "2" from getPushType. The keyValue object's "i" becomes the key-value id.
		List<PushTab> msgs = MsgCenterParser.createFromJSON("{\"page\":{\"content\":[{\"title\":\"open\",\"content\":\"server 3\","
				+ "\"sendDate\":\"2014-09-02 14:45:38\",\"keyValue\":{\"i\":\"88\",\"t\":\"dota\",\"URL\":\"http://x\"}}]}}", "me", 2);
		assertEquals("open", msgs.get(0).getMessageTitle());
		assertEquals("88", msgs.get(0).getKeyValueId());
		// A freshly parsed message reads as "0" from getReader.
		assertEquals("0", msgs.get(0).getReader());
		assertEquals("2", msgs.get(0).getPushType());

		ArrayList<App> apps = AppListParser.parseToAppList("{\"result\":[{\"id\":5,\"name\":\"run\",\"androidUrl\":\"http://d/r.apk\",\"packageName\":\"com.run\"}]}");
		assertEquals("http://d/r.apk", apps.get(0).getUrl());
		assertEquals("com.run", apps.get(0).getPackageName());

		// The strategy's numeric id 12 is read back as the string "12", and its gameCode through
		// getGamecode.
		List<Strategy> strategys = new ChannelToStrategyParser("{\"result\":{\"strategy\":[{\"id\":12,\"name\":\"dota\",\"gameCode\":\"609\"}]}}").getStrategys();
		assertEquals("12", strategys.get(0).getSid());
		assertEquals("609", strategys.get(0).getGamecode());

		ArrayList<ShowMySubBean> anchors = GameLiveMySubListParser.parseToData("{\"data\":[{\"masterId\":\"9\",\"masterNo\":\"123\",\"liveStatus\":1}]}");
		// masterNo "123" is wrapped into "(123)", and liveStatus 1 turns isLive on.
		assertEquals("(123)", anchors.get(0).masterNoWithBrackets);
		assertTrue(anchors.get(0).isLive);

		GameRankDetail game = GameRankParser.newInstance().parserToGameRankDetailResult("{\"result\":{\"gameCode\":\"7\",\"gameName\":\"wow\",\"newsRelaNum\":\"3\"}}");
		assertEquals("wow", game.getGameName());
		assertEquals("3", game.getNewsRelaNum());
	}

	@Test
	public void aMessageWithoutKeyValueKeepsItAndTheNext() {
		// The first message has no keyValue object. The parser must still add it and go on to the
		// second, so the list holds 2 entries in order.
		List<PushTab> msgs = MsgCenterParser.createFromJSON("{\"page\":{\"content\":[{\"title\":\"notice\",\"content\":\"down 2h\","
				+ "\"sendDate\":\"2014-09-02 14:45:38\"},{\"title\":\"open\",\"content\":\"server 3\",\"sendDate\":\"2014-09-03 10:00:00\","
				+ "\"keyValue\":{\"i\":\"88\"}}]}}", "me", 0);
		assertEquals(2, msgs.size());
		assertEquals("notice", msgs.get(0).getMessageTitle());
		assertEquals("88", msgs.get(1).getKeyValueId());
	}

	@Test
	public void aNewsListErrorReplyIsNoCrash() {
		// An error reply with code and msg but no data yields a bean whose datas is null, instead
		// of throwing.
		NewsChannelInfo info = NewsChannelParser.newInstance().ParserToResultInfoRefresh("{\"code\":500,\"msg\":\"busy\"}");
		assertNull(info.getDatas());
	}
}
