/*
 * Drives the app's request code and parsers against the stub server, reaching it through the app's
 * own host constants and literal host names. Before each test a fresh Retrofit ShouYouAPI is built
 * around an OkHttp client that stamps a new passport cookie on every call. The data helper unwraps
 * the server's envelope, failing the test unless the HTTP status is 200 and errno is 0. Where a
 * test feeds raw bodies to the app's parsers, GameTop10 or the Gson Cms3Holder, it uses the plain
 * get and post helpers instead. The stub server is started once for the whole class.
 */
package com.telnovel.game.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.telnovel.game.GlobleConstant;
import com.telnovel.game.api.server.Cms3Server;
import com.telnovel.game.bean.GameTop10;
import com.telnovel.game.bean.VersionInfo;
import com.telnovel.game.parse.VersionInfoParser;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.GiftListParser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import retrofit2.Retrofit;
import server.StubServer;

/** The app's own request code (ShouYouAPI, the Cms3 holder, GameTop10) against the stub server, by host name. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    /**
     * Replaced before every test by signIn, so each test works through a client bound to its own
     * cookie.
     */
    private ShouYouAPI api;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void signIn() {
        // a user of its own (the passport cookie the app sends once signed in), so claims of other tests do not count
        final String user = "ppinf17173=test-" + System.nanoTime();
        // The interceptor sets the Cookie header on each outgoing request to a value such as
        // "ppinf17173=test-123456789". nanoTime keeps that value distinct between tests in one
        // run.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Cookie", user).build())).build();
        // The trailing slash is added because Retrofit rejects a base URL that does not end in
        // "/".
        api = new Retrofit.Builder().baseUrl(GlobleConstant.GIFT_DOMAIN + "/").client(client).build().create(ShouYouAPI.class);
    }

    /**
     * Runs the call synchronously and reads the body as a string once. It then checks errno before
     * returning only the "data" object.
     */
    private static JSONObject data(retrofit2.Call<ResponseBody> call) throws Exception {
        Response<ResponseBody> res = call.execute();
        assertEquals(200, res.code());
        JSONObject body = new JSONObject(res.body().string());
        assertEquals(0, body.getInt("errno"));
        return body.getJSONObject("data");
    }

    @Test
    public void giftListPagedByIdSearchedAndClaimReadBack() throws Exception {
        // With a page size of 2, page 1 must hold 2 items with more set to 1, and page 2 must hold
        // the remaining total minus 2. For example, a total of 3 leaves 1 item on page 2. The
        // assertion can only pass when the total is at most 4.
        JSONObject p1 = data(api.getGiftList(1, 2, 2, 1, 1));
        JSONObject p2 = data(api.getGiftList(2, 2, 2, 1, 1));
        assertEquals(2, p1.getJSONArray("list").length());
        assertEquals(1, p1.getInt("more"));
        assertEquals(p1.getInt("total") - 2, p2.getJSONArray("list").length());

        int giftId = p1.getJSONArray("list").getJSONObject(1).getInt("giftId");
        JSONObject detail = data(api.getGiftDetail(giftId));
        assertEquals(giftId, detail.getInt("giftId"));

        // The search must match exactly one gift, and its giftName must contain the query.
        JSONArray found = data(api.getSearchGiftList("2", "农场")).getJSONArray("list");
        assertEquals(1, found.length());
        assertTrue(found.getJSONObject(0).getString("giftName").contains("农场"));

        // The claim posts the gift id as a text/plain body. Afterwards the remaining count must
        // have dropped by one, and my gift list must hold exactly the returned code. That holds
        // only because the cookie belongs to a user with no earlier claims.
        int before = detail.getInt("qiangResidue");
        JSONObject claimed = data(api.getGiftQiang(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(giftId))));
        String code = claimed.getString("account");
        assertEquals(before - 1, data(api.getGiftDetail(giftId)).getInt("qiangResidue"));
        JSONArray mine = data(api.getMyGiftList(1, 20, 1)).getJSONArray("list");
        assertEquals(1, mine.length());
        assertEquals(code, mine.getJSONObject(0).getString("account"));
    }

    /**
     * Neither helper checks the HTTP status, so a failed request surfaces as a JSON parse error or
     * a failed assertion.
     */
    private static String get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    private static String post(String url, String json) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body().string();
    }

    @Test
    public void homeFeedPartsParseIntoTheAppsBeans() throws Exception {
        // The first entry's download count must be at least the second's, which checks that the
        // top games come back ranked by downloads, highest first.
        JSONArray top = new JSONObject(get(GlobleConstant.SHOUYOU_DOMAIN + "/game/topGames?page=1&pageSize=3"))
                .getJSONObject("data").getJSONArray("list");
        assertEquals(3, top.length());
        assertTrue(GameTop10.createFromJSON(top.getJSONObject(0)).getDownloadCount()
                >= GameTop10.createFromJSON(top.getJSONObject(1)).getDownloadCount());

        // The first parsed gift must have gameType 2 and the last gameType 1. The list therefore
        // holds both types, with type 2 ahead of type 1.
        ArrayList<GiftModel> gifts = new GiftListParser().parse(new JSONObject(get(GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/recommendGifts")));
        assertTrue(gifts.size() > 1);
        assertEquals(2, gifts.get(0).getGameType());
        assertEquals(1, gifts.get(gifts.size() - 1).getGameType());
    }

    @Test
    public void upgradeOfferedOnlyToOlderVersions() throws Exception {
        // Version 1.0.0 gets exactly one offer, and its URL ends in .apk. Posting that offered
        // version back, this time without a channel, yields an empty list, so an equal version is
        // offered nothing.
        String url = GlobleConstant.BaseURL + "/rest/sp/appVersion";
        ArrayList<VersionInfo> older = VersionInfoParser.parseToObjectList(post(url, "{\"ver\":\"1.0.0\",\"channel\":\"c\"}"));
        assertEquals(1, older.size());
        assertTrue(older.get(0).getUrl().endsWith(".apk"));
        assertEquals(0, VersionInfoParser.parseToObjectList(post(url, "{\"ver\":\"" + older.get(0).getVer() + "\"}")).size());
    }

    /** A game's APK names the game's package and version, as a package manager reads them. */
    @Test
    public void gameApkNamesTheGamesPackageAndVersion() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        try (InputStream in = new URL("http://api.gamehub.example/download/starsea.apk").openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // getPackageArchiveInfo reads the package name and version straight from the downloaded
        // archive's manifest.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageArchiveInfo(apk.getPath(), 0);
        assertEquals("com.example.starsea", info.packageName);
        assertEquals(231, info.versionCode);
        assertEquals("2.3.1", info.versionName);
    }

    @Test
    public void cmsNewsPageReadThroughCms3Holder() throws Exception {
        String body = post("http://api.game-portal.example/cms/v4/rest/ops/column/90101/news", "{\"page\":1,\"size\":2,\"orderts\":0}");
        // Gson maps the body into Cms3Holder, and its result is read as a generic JSON element. A
        // two-item page with more set to 1 is expected.
        Cms3Server.Cms3Holder holder = new Gson().fromJson(body, Cms3Server.Cms3Holder.class);
        assertEquals(0, holder.getCode());
        assertEquals(2, holder.getResult().getAsJsonObject().getAsJsonArray("content").size());
        assertEquals(1, holder.getResult().getAsJsonObject().get("more").getAsInt());
    }

    @Test
    public void httpsHostIsTrustedAndCommentsAgree() throws Exception {
        OkHttpClient client = new OkHttpClient();
        String load = client.newCall(new Request.Builder().url("http://changyan.sohu.com/api/2/topic/load?topic_source_id=news_3001").build())
                .execute().body().string();
        // The same topic's comment count is fetched over HTTPS with HttpsURLConnection and must
        // equal cmt_sum from the plain HTTP load call. The Scanner's "\\A" delimiter reads the
        // whole stream as one token.
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://changyan.sohu.com/api/2/topic/count?topic_source_id=news_3001").openConnection();
        try (InputStream in = c.getInputStream()) {
            String body = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertEquals(new JSONObject(load).getInt("cmt_sum"),
                    new JSONObject(body).getJSONObject("result").getJSONObject("news_3001").getInt("comments"));
        }
        // The profile is fetched over HTTPS through OkHttp without any cookie, and its status must
        // be 1.
        String profile = client.newCall(new Request.Builder().url("https://passport.gameportal.example/appapi/user/profile").build())
                .execute().body().string();
        assertEquals(1, new JSONObject(profile).getInt("status"));
    }
}
