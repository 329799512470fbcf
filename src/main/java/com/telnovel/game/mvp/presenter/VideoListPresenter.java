/*
 * Loads video lists from several Cms3API endpoints and turns each response into Video objects:
 * discovery channel, related, per game, strategy, search and similar videos. Every loader builds a
 * Retrofit call and passes it, with the caller's fromCache flag, to the inherited doLoading. A
 * single callback from createCallback parses every response. The field mChannelType picks the JSON
 * shape that parsing expects, and the callback reads it when the response is parsed. So
 * setChannelType has to match the endpoint before then. For the default shape the callback also
 * stores the response's "more" value, which getMore reads back.
 */
package com.telnovel.game.mvp.presenter;

import com.telnovel.game.api.ApiManager;
import com.telnovel.game.api.Cms3API;
import com.telnovel.game.api.server.BaseServer;
import com.telnovel.game.mvp.model.BodyParam;
import com.telnovel.game.mvp.model.M3u8;
import com.telnovel.game.mvp.model.Video;
import com.telnovel.game.mvp.presenter.base.BaseCallback;
import com.telnovel.game.mvp.presenter.base.DefaultCallback;
import com.telnovel.game.mvp.presenter.base.LoadPresenter;
import com.telnovel.game.mvp.view.LoadView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class VideoListPresenter extends LoadPresenter<Video>{
    private Cms3API mApi;
    /**
     * 7 means the response is a bare array, 5 or 8 an object with a "video" array, and any other
     * value, including the default 0, an object with a "content" array.
     */
    private int mChannelType = 0;
    private BaseServer mServer;

    public void setChannelType(int mChannelType) {
        this.mChannelType = mChannelType;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    /**
     * Stays -1 until a default-shape response is parsed, and keeps that last value through later
     * type 5, 7 or 8 parses.
     */
    private int more = -1;


    @Override
    protected void initAPI() {
        mApi = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    /**
     * The body carries id, page, size and vts, and channelId is also passed to
     * getDiscoveryVideoList as a separate second argument.
     */
    public void loadDiscoveryVideoList(LoadView<Video> loadView, String channelId, String page, String pageSize, String vts, boolean fromCache) {
        BodyParam params = new BodyParam();
        params.addParam("id", channelId);
        params.addParam("page", page);
        params.addParam("size", pageSize);
        params.addParam("vts", vts);
        Call<ResponseBody> call = mApi.getDiscoveryVideoList(params,channelId);
        doLoading(call, loadView, fromCache);
    }

    public void loadRelatedVideoList(LoadView<Video> loadView, String videoId, boolean fromCache){
        // Related and similar-video loads send only the video id, with no paging.
        Call<ResponseBody> call = mApi.getRelatedVideoList(videoId);
        doLoading(call, loadView, fromCache);
    }

    public void loadGameVideoList(LoadView<Video> loadView, String gameCode, String vts, String page, String pageSize, boolean fromCache){
        Call<ResponseBody> call = mApi.getGameVideoList( gameCode, vts, page, pageSize);
        doLoading(call, loadView, fromCache);
    }

    public void loadStrategyVideoList(LoadView<Video> loadView, String strategyId, String menuId, String orderts, String pageSize, boolean fromCache){
        Call<ResponseBody> call = mApi.getStrategyVideoList(strategyId, menuId, orderts, pageSize);
        doLoading(call, loadView, fromCache);
    }
    /**
     *获取搜索出来的视频列表
     */
    public void loadSearchVideoList(LoadView<Video> loadView, String keyword, String page, String size, boolean fromCache){
        // The API call takes its arguments in the order page, size, keyword, which differs from
        // this method's parameter order.
        Call<ResponseBody> call = mApi.getSearchVideoList(page, size, keyword);
        doLoading(call, loadView, fromCache);
    }

    /**
     * 更多相似视频
     */
    public void loadMoreLikeVideoList(LoadView<Video> loadView, String videoId, boolean fromCache) {
        Call<ResponseBody> call = mApi.getMoreLikeVideoList(videoId);
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<Video> loadView) {
        return new DefaultCallback<Video>(call, loadView, mServer) {
            @Override
            protected List<Video> parseResult(String result) {
                JSONArray content;
                List<Video> videoList = new ArrayList<>();
                try {
                    // Example: after setChannelType(7), a body such as [{...},{...}] is read
                    // directly as a two-element array, and more is left unchanged.
                    if(mChannelType == 7) {
                        content = new JSONArray(result);
                    }else if(mChannelType == 5||mChannelType==8){
                        JSONObject jsonObject =new JSONObject(result);
                        content = jsonObject.getJSONArray("video");
                    }else {
                        JSONObject resultJson = new JSONObject(result);
                        content = resultJson.getJSONArray("content");
                        // optInt gives 0 when "more" is missing or not numeric, so a default-shape
                        // response without it sets more to 0, not -1.
                        setMore(resultJson.optInt("more"));
                    }
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject video = content.getJSONObject(i);
                        Video mVideo = Video.createFromJson(video);
                        // A missing m3u8Info becomes an empty string through optString before
                        // M3u8.createFromString parses it.
                        mVideo.setM3u8List(M3u8.createFromString(video.optString("m3u8Info")));
                        videoList.add(mVideo);
                    }
                } catch (JSONException e) {
                    // If an element fails partway through, the videos already added are kept, and
                    // that partial list is returned.
                    e.printStackTrace();
                }
                return videoList;
            }
        };
    }
}
