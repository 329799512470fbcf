/*
 * Feeds literal JSON replies to the gift parsers and checks the Escape helper with plain JUnit,
 * without the Android runtime. Each parser is asked to parse first, and isSuccess, the page fields
 * and the error fields are read from it afterwards.
 */
package com.telnovel.game.shouyounet;

import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.GiftListParser;
import com.telnovel.game.shouyounet.parser.GiftModelParser;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules of the gift API replies: errno decides success, pages and the gift order come from data. */
public class ShouyouParserRulesTest {

	@Test
	@SuppressWarnings("unchecked")
	public void giftListKeepsMobileGiftsFirstAndReadsThePage() throws Exception {
		GiftListParser parser = new GiftListParser();
		// The reply lists pcGifts before shouyouGifts, yet the result puts gift 4 from
		// shouyouGifts first, and qiangShow 1 makes that gift claimable.
		ArrayList<GiftModel> gifts = (ArrayList<GiftModel>) parser.parse("{\"errno\":0,\"data\":{\"page\":2,\"pageCount\":3,"
				+ "\"pcGifts\":[{\"giftId\":9}],\"shouyouGifts\":[{\"giftId\":4,\"qiangShow\":1}]}}");
		assertTrue(parser.isSuccess());
		assertEquals(2, parser.getPage());
		assertEquals(3, parser.getPageCount());
		assertEquals(4, gifts.get(0).getGiftId());
		assertTrue(gifts.get(0).isCanQiang());
		assertEquals(9, gifts.get(1).getGiftId());
	}

	@Test
	public void nonZeroErrnoIsAFailureWithItsCodeAndMessage() throws Exception {
		GiftModelParser parser = new GiftModelParser();
		// A non-zero errno gives a null result, and the parser keeps the code and msg for the
		// getters.
		assertNull(parser.parse("{\"errno\":111,\"msg\":\"已经被抢光\"}"));
		assertFalse(parser.isSuccess());
		assertEquals(111, parser.getErrCode());
		assertEquals("已经被抢光", parser.getErrMsg());
	}

	@Test
	public void cookieValuesAreEscapedLikeJavaScript() {
		// A space becomes %20, = becomes %3D and a non-Latin character takes the %uXXXX form; the
		// second case lists characters that are left unchanged.
		assertEquals("a%20b%3D%u4E2D", Escape.escape("a b=中"));
		assertEquals("x-y_z.1*@+/", Escape.escape("x-y_z.1*@+/"));
	}
}
