package com.telnovel.game.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.telnovel.game.api.server.Cms3Server;
import com.telnovel.game.bean.GameTop10;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import retrofit2.Retrofit;
import server.StubServer;

/** The app's own request code (ShouYouAPI, the Cms3 holder, GameTop10) against the stub server, by host name. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    private ShouYouAPI api;

    @Before
    public void startServer() {
        StubServer.start();
        api = new Retrofit.Builder().baseUrl("http://api.example/").build().create(ShouYouAPI.class);
    }

    private static JSONObject data(retrofit2.Call<ResponseBody> call) throws Exception {
        Response<ResponseBody> res = call.execute();
        assertEquals(200, res.code());
        JSONObject body = new JSONObject(res.body().string());
        assertEquals(0, body.getInt("errno"));
        return body.getJSONObject("data");
    }

    @Test
    public void giftListPagedByIdSearchedAndClaimReadBack() throws Exception {
        JSONObject p1 = data(api.getGiftList(1, 2, 1, 1, 1));
        JSONObject p2 = data(api.getGiftList(2, 2, 1, 1, 1));
        assertEquals(2, p1.getJSONArray("list").length());
        assertEquals(1, p1.getInt("more"));
        assertEquals(p1.getInt("total") - 2, p2.getJSONArray("list").length());

        int giftId = p1.getJSONArray("list").getJSONObject(1).getInt("giftId");
        JSONObject detail = data(api.getGiftDetail(giftId));
        assertEquals(giftId, detail.getInt("giftId"));

        JSONArray found = data(api.getSearchGiftList("1", "农场")).getJSONArray("list");
        assertEquals(1, found.length());
        assertTrue(found.getJSONObject(0).getString("giftName").contains("农场"));

        int before = detail.getInt("qiangResidue");
        JSONObject claimed = data(api.getGiftQiang(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(giftId))));
        String code = claimed.getString("account");
        assertEquals(before - 1, data(api.getGiftDetail(giftId)).getInt("qiangResidue"));
        JSONArray mine = data(api.getMyGiftList(1, 20, 1)).getJSONArray("list");
        assertEquals(code, mine.getJSONObject(mine.length() - 1).getString("account"));
    }

    @Test
    public void topGamesParseIntoTheAppsBean() throws Exception {
        JSONArray list = data(api.getBlockList()).getJSONArray("list");
        assertTrue(list.length() > 0);
        String body = new OkHttpClient().newCall(new Request.Builder().url("http://api.example/sy/v1/game/topGames?page=1&pageSize=3").build())
                .execute().body().string();
        JSONArray top = new JSONObject(body).getJSONObject("data").getJSONArray("list");
        assertEquals(3, top.length());
        GameTop10 first = GameTop10.createFromJSON(top.getJSONObject(0));
        GameTop10 second = GameTop10.createFromJSON(top.getJSONObject(1));
        assertTrue(first.getDownloadCount() >= second.getDownloadCount());
    }

    @Test
    public void cmsNewsPageReadThroughCms3Holder() throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://api.game-portal.example/cms/v4/rest/ops/column/90101/news")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"page\":1,\"size\":2,\"orderts\":0}")).build())
                .execute().body().string();
        Cms3Server.Cms3Holder holder = new Gson().fromJson(body, Cms3Server.Cms3Holder.class);
        assertEquals(0, holder.getCode());
        assertEquals(2, holder.getResult().getAsJsonObject().getAsJsonArray("content").size());
        assertEquals(1, holder.getResult().getAsJsonObject().get("more").getAsInt());
    }

    @Test
    public void httpsHostIsTrusted() throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://changyan.sohu.com/api/2/topic/count?topic_source_id=news_3001").openConnection();
        try (InputStream in = c.getInputStream()) {
            String body = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertEquals(2, new JSONObject(body).getJSONObject("result").getJSONObject("news_3001").getInt("comments"));
        }
    }
}
