/*
 * Shows a paged list of comments for the topic named by the TOPIC_SOURCE_ID extra. A load request
 * keyed by that source id returns the numeric topic id and page count into shared fields and fills
 * page one. Later pages are requested by the numeric id and appended. mCurPage and mTotalPage
 * together decide whether pull-to-load stays enabled. The comment button opens CommentActivity
 * without a topic id; the returned text is shown at the top of the list straight away, then
 * submitted, and a successful submit refreshes the list.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListActivity extends ScrollBaseActivity {
	private static final String TAG = "CommentListActivity";
	public static final String TOPIC_SOURCE_ID = "topic_source_id";
	/**
	 * Stays -1 until a load response supplies topic_id; it is kept across recreation and used for
	 * paging and submitting.
	 */
	private long mTopicId = -1;
	/**
	 * One-based number of the last page merged into the adapter.
	 */
	private int mCurPage = 1;
	/**
	 * 0 until a load response arrives; with mCurPage <= 0 the first updateComments disables
	 * pull-to-load.
	 */
	private int mTotalPage = 0;
	private XListView mCommentList;
	private CommentAdapter mCommentAdapter = null;
	private NormalEmptyView mEmptyComment;
	private ImageView ivBack;
	private String topic_source_id;
	private TextView tvComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the numeric topic id is restored; paging counters restart at their defaults.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("topicId")) {
			mTopicId = savedInstanceState.getLong("topicId");
		}
		setContentView(R.layout.activity_news_comment_list);
		initComponent();
		initListener();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("topicId", mTopicId);
	}

	public void initComponent() {
		topic_source_id = getIntent().getStringExtra(TOPIC_SOURCE_ID);
		ivBack = (ImageView) this.findViewById(R.id.btn_back);
		mCommentList = (XListView) this.findViewById(R.id.list_video_comment);
		// Enabled at first; updateComments resets it from the page counters after each response.
		mCommentList.setPullLoadEnable(true);
		mCommentAdapter = new CommentAdapter();
		mCommentList.setAdapter(mCommentAdapter);
		mEmptyComment = (NormalEmptyView) this.findViewById(R.id.empty_comment);
		mEmptyComment.setEmptyRes(R.string.comment_empty);
		mCommentList.setEmptyView(mEmptyComment);
		tvComment = (TextView) this.findViewById(R.id.tv_subcomment);

	}

	public void initListener() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvComment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				L.d(TAG, "CommentListActivity comment onclick");
				Intent intent = new Intent();
				intent.setClass(CommentListActivity.this, CommentActivity.class);
				// No EXTRA_TOPIC_ID is given, so CommentActivity returns the text instead of
				// posting it.
				startActivityForResult(intent,
						CommentActivity.REQUEST_CODE_COMMENT);

			}

		});
		mCommentList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh(XListView listView) {
				mEmptyComment.setEmptyType(1);
				loadComments(topic_source_id);

			}

			@Override
			public void onLoadMore(XListView listView) {
				// load more
				if(mCurPage >= mTotalPage){
					mCommentList.setPullLoadEnable(false);
				}else{
					mCommentList.setPullLoadEnable(true);
					// mCurPage is not advanced here, only in mGetCommentListener.onSuccess, so a
					// failed request leaves the next try on the same page.
					int pageNo = mCurPage+ 1;
					L.d("Get comment, topicId: " + mTopicId + ", pageNo: "
							+ pageNo);
					JSONObject job = new JSONObject();
					try {
						job.put("page_no", pageNo);
						// Uses the numeric id from the load response, not the source id string.
						job.put("topic_id", mTopicId);
					} catch (JSONException e) {
						e.printStackTrace();
						// Skips the request when the body cannot be built.
						return;
					}
					RequestManager.getInstance(getBaseContext()).requestData(
							RequestManager.REQ_TYPE_CYAN_COMMENTS, job.toString(),
							mGetCommentListener,
							RequestManager.CACHE_TYPE_NOCACHE);

				}
			}
		});
		// 默认加载评论
		mCommentList.startRefresh();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code.
		if (resultCode == CommentActivity.RESULT_CODE_COMMENT) {
			String content = data.getStringExtra(CommentActivity.EXTRA_COMMENT_CONTENT);
			// 提交评论时，先将评论增加到列表上方
			List<Comment> cmtList = new ArrayList<Comment>();
			// A local placeholder stamped with the current time is put first, before the server
			// confirms the post.
			Comment comment = new Comment();
			comment.setContent(content);
			comment.setAuthorName("17173手机客户端用户");
			comment.setTime(System.currentTimeMillis());
			cmtList.add(comment);
			List<Comment> currentList = mCommentAdapter.getData();
			// Existing items are copied after the placeholder into a new list, which then replaces
			// the adapter data.
			if (currentList != null && currentList.size() > 0) {
				cmtList.addAll(currentList);
			}
			L.d("Start to post comment: " + content);
			mCommentAdapter.changeData(cmtList);		
			
			JSONObject job = new JSONObject();
			try {
				job.put("content", content);
				job.put("topic_id", mTopicId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 处理评论提交
			RequestManager.getInstance(getBaseContext()).requestData(
					RequestManager.REQ_TYPE_CYAN_SUBMIT, job.toString(),
					mSubCommentListener, RequestManager.CACHE_TYPE_NOCACHE);
		}
	}
	// 加载第一页评论
	private RequestManager.DataLoadListener mLoadTopicListener = new RequestManager.DataLoadListener() {
		// A body that is not valid JSON returns here with the list and counters unchanged.
		public void onSuccess(int requestType, String result) {
			JSONObject cyResult = null;
			L.d("Load topic success, topicId: " + mTopicId + ", result: "
					+ result);
			try {
				cyResult = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// optInt yields 0 for a missing key, which then replaces the -1 default.
			mTopicId = cyResult.optInt("topic_id");
			mTotalPage = cyResult.optInt("total_page_no");
			mCurPage = 1;
			mEmptyComment.setEmptyType(3);
			// Page one replaces the adapter contents instead of appending.
			updateComments(1, result);
			mCommentList.setSuccRefreshTime(System.currentTimeMillis());
			mCommentList.stopRefresh();
		}
		
		public void onFailure(Throwable error, String content) {
			L.d("Load topic fail, topicId: " + mTopicId);
			mEmptyComment.setEmptyType(2);
			mEmptyComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadComments(topic_source_id);
				}
			});
			UIHelper.toast(mContext, error);
			// The list is cleared and refresh stopped only when getCacheTime() returns 0;
			// otherwise the shown comments stay.
			if (0 == getCacheTime()) {
				mCommentList.stopRefresh();
				mCommentAdapter.changeData(null);
			}

		}
		
		// Handled like a network success, resetting to page one, but records the cache time and
		// leaves the empty view type alone.
		public void onCacheLoaded(String result) {
			JSONObject cyResult = null;
			try {
				cyResult = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			mTopicId = cyResult.optInt("topic_id");
			mTotalPage = cyResult.optInt("total_page_no");
			mCurPage = 1;
			updateComments(1, result);
			mCommentList.setCacheTime(getCacheTime());
			mCommentList.stopRefresh();
		}
		
	};

	/**
	 * Sends the same source id under both topic_url and topic_source_id, network-first, with the
	 * reply going to mLoadTopicListener.
	 */
	private void loadComments(String topic_source_id) {
		mEmptyComment.setEmptyType(1);
		JSONObject job = new JSONObject();
		try {
			job.put("topic_url", topic_source_id);
			job.put("topic_source_id", topic_source_id);
		} catch (JSONException e) {
			// Only logged; the request is still sent.
			L.e("Json error when load comments, topicID: " + topic_source_id);
		}
		RequestManager.getInstance(getBaseContext()).requestData(
				RequestManager.REQ_TYPE_CYAN_LOAD, job.toString(), mLoadTopicListener,
				RequestManager.CACHE_TYPE_NETWORK_FIRST);
	}

	private RequestManager.DataLoadListener mGetCommentListener = new RequestManager.DataLoadListener() {

		@Override
		public void onSuccess(int requestType, String result) {
			L.d("Get comment success, result: " + result);
			// Incremented before updateComments so the pull-load check sees the new page: with 1
			// of 2 loaded, mCurPage becomes 2 and pull-to-load is disabled.
			mCurPage++;
			updateComments(mCurPage, result);
			mCommentList.stopLoadMore();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// The retry click reloads from page one through loadComments, not just the failed
			// page.
			mEmptyComment.setEmptyType(2);
			mEmptyComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadComments(topic_source_id);
				}
			});
			UIHelper.toast(mContext, error);
			mCommentList.stopLoadMore();
		}

		@Override
		public void onCacheLoaded(String cacheData) {
		}

	};
	// 处理评论提交
	private RequestManager.DataLoadListener mSubCommentListener = new RequestManager.DataLoadListener() {

		@Override
		public void onSuccess(int requestType, String result) {
			L.d("Send comment succeed, start to reload the comments!");
			UIHelper.toast(mContext, "评论发表成功");
			// Reloading replaces the local placeholder with the server's list.
			mCommentList.startRefresh();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			L.d("Send comment fail, start to show the taost");
			UIHelper.toast(mContext, error);
			// On failure the placeholder stays in the list and the view scrolls back to the top.
			mCommentList.setSelection(0);
		}

		@Override
		public void onCacheLoaded(String cacheData) {
		}

	};

	/**
	 * Page one or lower replaces the data; later pages are appended to the adapter's list in
	 * place, and if that list is null the adapter is set to null, counting as empty. The pull-load
	 * state uses mCurPage, not the page argument.
	 */
	private void updateComments(int page, String result) {
		List<Comment> comments = Comment
				.getListFromJson(result);
		if (page <= 1) {
			mCommentAdapter.changeData(comments);
		} else {
			List<Comment> listData = mCommentAdapter.getData();
			if (listData != null) {
				listData.addAll(comments);
			}
			mCommentAdapter.changeData(listData);
		}
		// 总页数设置
		if(mCurPage>=mTotalPage){
			mCommentList.setPullLoadEnable(false);
		}else{
			mCommentList.setPullLoadEnable(true);
		}
	}

	private class CommentAdapter extends BaseAdapter {
		/**
		 * Null until the first changeData; getCount treats null as an empty list.
		 */
		private List<Comment> mData;

		public CommentAdapter() {
		}

		public List<Comment> getData() {
			return mData;
		}

		public void changeData(List<Comment> data) {
			mData = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A position past the end returns convertView as given instead of binding a comment.
			if (mData.size() > position) {
				Comment comment = mData.get(position);
				convertView = ViewBinder.getCommentsView(mContext, comment,
						convertView);
			}
			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CYAgent is given the same resume and pause calls as the activity.
		CYAgent.onResume(this);
		EventReporter2.onPageStart(this, "评论列表页", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}

}
