/*
 * Opens a strategy image group as a gallery. It requests the group's images by id with a
 * network-first cache policy. The first callback that parses to a non-empty photo list hands those
 * photos to AlbumGalleryActivity, and then this screen finishes. Until that happens, the whole
 * content view is a NormalEmptyView showing loading, error or empty, and tapping it sends the
 * request again.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telnovel.game.bean.Photo;
import com.telnovel.game.constants.StrategyConstant;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 攻略图集：按图集 id(picGroupId) 取出图集的图片，交给 AlbumGalleryActivity 浏览后关闭自己。
 * 加载中/失败/无图时显示 NormalEmptyView，点击重试。
 */
public class StrategyPicDetailActivity extends ScrollBaseActivity {

	private NormalEmptyView vEmptyView;
	private String picGroupId;
	/** 缓存与网络都会回调，图集只打开一次 */
	private boolean isShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		vEmptyView = new NormalEmptyView(this);
		setContentView(vEmptyView);
		// getStringExtra gives null when the extra is missing, and that value goes unchanged into
		// the request builder.
		picGroupId = getIntent().getStringExtra(StrategyConstant.IntentParams.PICGROUP_ID);
		vEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadImages();
			}
		});
		loadImages();
	}

	private void loadImages() {
		// Every call, including a retry tap, resets the view to loading before the request is
		// sent.
		vEmptyView.setEmptyType(NormalEmptyView.TYPE_LOADING);
		RequestManager.getInstance(this).requestData(RequestBuilder.getStrategyImagesRequest(picGroupId, ""),
				new RequestManager.DataLoadListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// Success and failure are final results (isLast true), so an empty or
						// failed answer here can change the view.
						showImages(content, true);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						// Null content is how showImages tells a failed request apart from a reply
						// that simply has no photos.
						showImages(null, true);
					}

					@Override
					public void onCacheLoaded(String content) {
						// Cache content is not final: an empty cache keeps the loading view while
						// the network result is still to come.
						showImages(content, false);
					}
				}, RequestManager.CACHE_TYPE_NETWORK_FIRST);
	}

	@SuppressWarnings("unchecked")
	private void showImages(final String content, final boolean isLast) {
		// The work runs on the UI thread, which view updates and startActivity need, and isShown
		// is always read and written there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Once the gallery has opened, later callbacks are dropped, for example the
				// network reply after a usable cache hit.
				if (isShown || isFinishing()) {
					return;
				}
				Map<String, Object> datas = content == null ? null
						: StrategyParser.newInstance().parseImageList(content);
				List<Photo> photos = datas == null ? null : (List<Photo>) datas.get("dataList");
				if (photos == null || photos.size() == 0) {
					// 缓存为空时等网络结果
					if (isLast) {
						// Only a final result changes the view. Null content shows the error
						// state; parsed content with no photos shows the empty state.
						vEmptyView.setEmptyType(content == null ? NormalEmptyView.TYPE_ERROR
								: NormalEmptyView.TYPE_EMPTY);
					}
					return;
				}
				// This is set before startActivity, so any callback that arrives later returns at
				// the first check.
				isShown = true;
				Intent intent = new Intent(StrategyPicDetailActivity.this, AlbumGalleryActivity.class);
				// The photos are copied into an ArrayList, which satisfies the Serializable
				// putExtra overload.
				intent.putExtra("photos", new ArrayList<Photo>(photos));
				intent.putExtra("initIndex", 0);
				startActivity(intent);
				finish();
			}
		});
	}
}
