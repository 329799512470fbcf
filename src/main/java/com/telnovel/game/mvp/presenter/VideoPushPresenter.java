/*
 * Loads the single video named in a push message. loadVideoFromPush chooses a Cms3API endpoint by
 * matching the push URI exactly against four paths. The callback reads the response as one video
 * object and returns it in a one-element list.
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 推送视频加载
 */
public class VideoPushPresenter extends LoadPresenter<Video>{
    private Cms3API mApi;
    private BaseServer mServer;

    @Override
    protected void initAPI() {
        mApi = ApiManager.create(Cms3API.class);
        mServer = ApiManager.getServer(Cms3API.class);
    }

    public void loadVideoFromPush(LoadView<Video> loadView, String videoUri,String videoId,  boolean fromCache){
        // If the URI matches none of the four paths, call stays null and is still passed to
        // doLoading.
        Call<ResponseBody> call = null;
        // videoUri must be non-null, because equals is called on it, and it must match exactly,
        // trailing slash included: "/ops/video" matches nothing.
        if (videoUri.equals("/ops/video/"))  {
            BodyParam params = new BodyParam();
            // Only the channel endpoint takes a body, fixed at vts 0; the other three receive the
            // videoId alone.
            params.addParam("vts", 0);
            call = mApi.getChannelVideoFromPush(params, videoId);
        }else if (videoUri.equals("/cont/strategy/video/")) {
            call = mApi.getStrategyVideoFromPush(videoId);
        }else if (videoUri.equals("/cont/popgame/video/")) {
            call = mApi.getPopGameVideoFromPush(videoId);
        }else if (videoUri.equals("/cont/new_s/video/")) {
            call = mApi.getNewsVideoFromPush(videoId);
        }
        doLoading(call, loadView, fromCache);
    }

    @Override
    protected BaseCallback createCallback(Call<ResponseBody> call, LoadView<Video> loadView) {
        return new DefaultCallback<Video>(call, loadView, mServer){
            @Override
            protected List<Video> parseResult(String result) {
                List<Video> videoList = new ArrayList<>();
                JSONObject content;
                try {
                    // Expects one JSON object, unlike VideoListPresenter, whose responses hold
                    // arrays of videos.
                    content = new JSONObject(result);
                    Video mVideo = Video.createFromJson(content);
                    // A missing m3u8Info becomes an empty string through optString before
                    // M3u8.createFromString parses it.
                    mVideo.setM3u8List(M3u8.createFromString(content.optString("m3u8Info")));
                    videoList.add(mVideo);
                } catch (JSONException e) {
                    // On a malformed body the list comes back empty rather than the exception
                    // being thrown.
                    e.printStackTrace();
                }
                return videoList;
            }
        };
    }
}
