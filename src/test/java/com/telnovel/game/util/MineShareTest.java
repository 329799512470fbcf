package com.telnovel.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The links an article is shared with (ShareUtil). */
@RunWith(RobolectricTestRunner.class)
public class MineShareTest {

	/** An https page of the article keeps its host in the u parameter (it became "/..."). */
	@Test
	public void httpsArticleKeepsItsAddress() {
		String link = ShareUtil.getNewsShareAdd("3001", "/ops/news/", "https://a.gamehub.example/news/3001.html");
		assertTrue(link, link.contains("/3001?s=/ops/news/&c="));
		assertTrue(link, link.contains("&u=a.gamehub.example/news/3001.html&vid=173_android"));
		link = ShareUtil.getNewsShareAdd("3001", "/ops/news/", "http://a.gamehub.example/news/3001.html");
		assertTrue(link, link.contains("&u=a.gamehub.example/news/3001.html&vid=173_android"));
	}

	/** An article address with a query stays whole in the u parameter (its ? and & went into the share link's own query). */
	@Test
	public void articleAddressWithQueryStaysInsideU() {
		String link = ShareUtil.getNewsShareAdd("3001", "/ops/news/", "http://a.gamehub.example/news/show.html?id=3001&p=2");
		Uri uri = Uri.parse(link);
		assertEquals(link, "a.gamehub.example/news/show.html?id=3001&p=2", uri.getQueryParameter("u"));
		assertEquals(link, "173_android", uri.getQueryParameter("vid"));
	}
}
