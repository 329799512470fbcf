/*
 * Shows the comments for one news item, identified by the news id and channel id in the starting
 * Intent, using the Changyan comment service. Each pull-to-refresh calls loadComments. While the
 * topic id is still unknown it first tries cached comments through CommentUtil; otherwise it
 * requests the topic info, whose listener stores the topic id and page count and hands page one to
 * updateComments. Pull-to-load-more fetches the next page with the stored topic id and appends it;
 * mTopicId, mCurPage and mTotalPage are the state these callbacks share. A comment written in
 * CommentActivity is shown at the top at once, then posted, and a successful post triggers a fresh
 * refresh.
 */
package com.telnovel.game.newsDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.CommentActivity;
import com.telnovel.game.R;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.fragment.NewsFragment;
import com.telnovel.game.util.CommentUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.sohu.changyan.Changyan;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.CYComment;
import com.sohu.changyan.model.response.CYCommentsResponse;
import com.sohu.changyan.model.response.CYLoadInfoResponse;
import com.sohu.changyan.model.response.CYPostCommentResponse;
import com.sohu.changyan.oauthapi.CYAccessToken;
import com.sohu.changyan.oauthapi.CYOAuthApi;
import com.sohu.changyan.shareapi.CYShareApi;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single screen that owns the list, its adapter and all Changyan callbacks; every callback mutates
 * the page and topic fields below.
 */
public class CommentListActivity extends Activity
{

    /**
     * Both extras are combined into the Changyan source id as newsId + "_" + channelId. The news
     * id must also parse as a long, because loadComments and updateComments call Long.valueOf on
     * it.
     */
    public static final String NEWS_IDS = "NEWS_IDS";//新闻news_ids
    public static final String CHANNEL_ID = "CHANNEL_ID";//新闻的channel
    private static final String TAG = "CommentListActivity_dongxt";
    private ImageView ivBack;
    private XListView mCommentList;
    private CommentAdapter mCommentAdapter;
    private CYOAuthApi mAuthApi;
    private CYShareApi mShareApi;
    /**
     * -1 means no topic is known yet. Only in that state does loadComments try the local cache;
     * the topic load, the cache load and paging all read or set it.
     */
    private int mTopicId = -1;
    /**
     * Comment count from the last topic load, stored in the cache together with page one.
     */
    private int total = 0;
    /**
     * 1-based number of the last page shown. It is advanced only after a page request succeeds.
     */
    private int mCurPage = 1;
    /**
     * Page count derived from the comment count by rounding up over mCmtPageSize.
     */
    private int mTotalPage = 0;
    /**
     * Used both as the request page size and as the divisor for the page count.
     */
    private int mCmtPageSize = 20;
    private TextView tvComment;
    private String newsId;//新闻listid
    private String channelId;//新闻channelid

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment_list);
        // initCYanApi runs before initListener, because initListener ends with startRefresh and
        // the refresh path uses mShareApi.
        initComponent();
        initCYanApi();
        initListener();
    }

    public void initComponent() {
        Intent i = getIntent();
        channelId = i.getStringExtra(CHANNEL_ID);//新闻的channle
        newsId = i.getStringExtra(NEWS_IDS);//新闻的listid
        ivBack = (ImageView) findViewById(R.id.btn_back);
        mCommentList = (XListView) findViewById(R.id.list_video_comment);
        // Starts enabled; every load later switches it on or off by comparing mCurPage with
        // mTotalPage.
        mCommentList.setPullLoadEnable(true);
        mCommentAdapter = new CommentAdapter(getLayoutInflater());
        mCommentList.setAdapter(mCommentAdapter);
        mEmptyComment = (NormalEmptyView) findViewById(R.id.empty_comment);
        mEmptyComment.setEmptyRes(R.string.news_empty_comment);
        // The list hands its empty state to this view, whose type is switched between loading (1),
        // error (2) and loaded (3).
        mCommentList.setEmptyView(mEmptyComment);
        tvComment = (TextView) findViewById(R.id.tv_subcomment);

    }

    public void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        tvComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                L.d(TAG, "CommentListActivity comment onclick");
                Intent intent = new Intent();
                intent.setClass(CommentListActivity.this, CommentActivity.class);
                // onActivityResult ignores this request code and only checks resultCode.
                startActivityForResult(intent, 100);
            }
        });
        mCommentList.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh(XListView listView) {
                loadComments(newsId, channelId);
                mEmptyComment.setEmptyType(1);
            }

            @Override
            public void onLoadMore(XListView listView) {
                // Example: with mCurPage 3 and mTotalPage 3 there is nothing left, so load-more is
                // switched off and no request is sent.
                if (mCurPage >= mTotalPage) {
                    mCommentList.setPullLoadEnable(false);
                } else {
                    mCommentList.setPullLoadEnable(true);
                    int pageNo = mCurPage + 1;
                    L.d(TAG, "Get comment, topicId: " + mTopicId
                            + ", pageSize: " + mCmtPageSize
                            + ", pageNo: " + pageNo);

                    // Requests page pageNo sorted by "time". If it fails, mCurPage is unchanged,
                    // so a retry asks for the same page again.
                    mShareApi.getCommentList(mTopicId, "time",
                            null, mCmtPageSize, pageNo, mGetCmtsListener);
                }

            }
        });
        mCommentList.startRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 marks a written comment; data is then read without a null check.
        if (resultCode == 1) {
            String content = data.getStringExtra("extra_comment_content");
            // Builds a new list with the local comment first and the existing comments after it,
            // so the comment appears before the server confirms it.
            List<Comment> cmtList = new ArrayList<Comment>();
            Comment comment = new Comment();
            comment.setContent(content);
            comment.setAuthorName("17173手机客户端用户");
            comment.setTime(System.currentTimeMillis());
            cmtList.add(comment);

            List<Comment> currentList = mCommentAdapter.getData();
            if (currentList != null && currentList.size() > 0) {
                cmtList.addAll(currentList);

            }
            L.d(TAG, "Start to post comment: " + content);
            mCommentAdapter.changeData(cmtList);
            // Posts against the current mTopicId; the outcome arrives in mSubCmtsListener.
            mAuthApi.postComment(mTopicId, content, null, -1L, null, null, mSubCmtsListener);

            // TalkingData 统计
            Map<String, Object> comments = new HashMap<String, Object>();
            // Event attribute keyed by the current platform with the channel title as value.
            comments.put(NewsFragment.getCurrentPlatform(), NewsFragment.getCurrentChannelTitle());
            TCAgent.onEvent(getApplicationContext(), "新闻关联操作", "发表评论", comments);
        }
    }

    private void loadComments(String newsId, String channelId) {
        // Example: newsId "123" and channelId "5" give "123_5".
        String topic_source_id = newsId + "_" + channelId;//加载搜狐评论的id

        mEmptyComment.setEmptyType(1);//重刷时显示详情页之大的进度条
        CommentUtil.CommentLoadListener mCommentLoadListener = new CommentUtil.CommentLoadListener() {

            @Override
            public void onCommentLoad(List<Comment> cmts, int topid, int totalPage, long time) {
                mCommentList.stopRefresh();
                mCommentList.setCacheTime(time);
                mEmptyComment.setEmptyType(3);
                mCommentAdapter.changeData(cmts);
                mTopicId = topid;
                // Rounds up: 45 comments at 20 per page give 45 / 20 + 1 = 3 pages; 40 give
                // exactly 2.
                if (totalPage % mCmtPageSize == 0) {
                    mTotalPage = totalPage / mCmtPageSize;
                } else {
                    mTotalPage = (totalPage / mCmtPageSize) + 1;
                }
                if (mCurPage >= mTotalPage) {
                    mCommentList.setPullLoadEnable(false);
                } else {
                    mCommentList.setPullLoadEnable(true);
                }
            }
        };

        // The cache is consulted only before a topic id is known. When getComments returns true,
        // no server request is made and the listener above fills the list. A non-numeric newsId
        // throws NumberFormatException here.
        if (mTopicId == -1 && CommentUtil.getComments(getApplication(), Long.valueOf(newsId),
                mCommentLoadListener)) {
            L.d(TAG, "Load comment from cache!");
        } else {
            L.d(TAG, "Load topic from server, sourceId: " + topic_source_id + ", title: CyouGame"
                    + ", pageSize: " + mCmtPageSize);

            // The same source id is passed in both id positions, with title "CyouGame", sort
            // "time" and the page size; the first page comes back in mLoadTopicListener.
            mShareApi.getTopicInfo(topic_source_id, topic_source_id, "CyouGame", null, null,
                    "time", null, mCmtPageSize,
                    mLoadTopicListener);
        }
    }

    private void initCYanApi() {
        // Guard so the Changyan instance and both APIs are set up only once per activity instance.
        if (mAuthApi == null) {
            //畅言release
            String client_id = "YOUR_CHANGYAN_CLIENT_ID";
            String secret = "YOUR_CHANGYAN_SECRET";
            Changyan cyan = Changyan.getInstance();
            cyan.initInstance(client_id, secret, null);
            mAuthApi = cyan.getOAuthApi();
            String access_token = "YOUR_CHANGYAN_ACCESS_TOKEN";
            String open_id = "android";
            long expires_time = 9999999;
            // The shared auth API uses this token when posting comments.
            CYAccessToken accessToken = new CYAccessToken(access_token, expires_time, open_id);
            mAuthApi.setAccessToken(accessToken);
            mShareApi = cyan.getShareApi();

        }

    }

    /**
     * Handles the topic load started by loadComments. It turns the comment count into a page count
     * and shows page one.
     */
    private CYRequestListener<CYLoadInfoResponse> mLoadTopicListener = new CYRequestListener<CYLoadInfoResponse>() {

        @Override
        public void onCYRequestSucceeded(final CYLoadInfoResponse response) {
            mTopicId = response.topic_id;
            total = response.cmt_sum;
            // Same round-up as in the cache path: for example, 21 comments give 2 pages.
            if (response.cmt_sum % mCmtPageSize == 0) {
                mTotalPage = response.cmt_sum / mCmtPageSize;
            } else {
                mTotalPage = (response.cmt_sum / mCmtPageSize) + 1;
            }

            L.d(TAG, "Load topic success, topicId: " + mTopicId + ", result: "
                    + response.jsonString);
            // Resetting to page 1 makes updateComments replace the list and write the cache
            // instead of appending.
            mCurPage = 1;
            updateComments(1, response.comments);
        }

        @Override
        public void onCYRequestFailed(CYException error) {
            // Error state; tapping the empty view runs the whole load again.
            mEmptyComment.setEmptyType(2);
            mEmptyComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadComments(newsId, channelId);
                }
            });
            // On a server failure, falls back to cached comments when they exist.
            CommentUtil.CommentLoadListener mCommentLoadListener = new CommentUtil.CommentLoadListener() {

                @Override
                public void onCommentLoad(List<Comment> cmts, int topid, int totalPage, long time) {
                    mCommentList.stopRefresh();
                    mCommentList.setCacheTime(time);
                    mEmptyComment.setEmptyType(3);
                    mCommentAdapter.changeData(cmts);
                    mTopicId = topid;
                    if (totalPage % mCmtPageSize == 0) {
                        mTotalPage = totalPage / mCmtPageSize;
                    } else {
                        mTotalPage = (totalPage / mCmtPageSize) + 1;
                    }
                    if (mCurPage >= mTotalPage) {
                        mCommentList.setPullLoadEnable(false);
                    } else {
                        mCommentList.setPullLoadEnable(true);
                    }
                }
            };
            // With no cache, the list is cleared and the refresh spinner stopped. The failure
            // toast below is shown in both cases.
            if (!CommentUtil.getComments(getApplicationContext(), Long.valueOf(newsId),
                    mCommentLoadListener)) {
                mCommentAdapter.changeData(null);
                mCommentList.stopRefresh();
            }
            UIHelper.toast(getApplicationContext(), "获取评论失败");
        }

    };

    /**
     * Handles load-more pages requested by onLoadMore.
     */
    private CYRequestListener<CYCommentsResponse> mGetCmtsListener = new CYRequestListener<CYCommentsResponse>() {

        @Override
        public void onCYRequestFailed(CYException error) {
            mEmptyComment.setEmptyType(2);
            mEmptyComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadComments(newsId, channelId);
                }
            });
            // Only the load-more footer is stopped; mCurPage keeps its old value.
            mCommentList.stopLoadMore();
            UIHelper.toast(getApplicationContext(), "获取评论失败");

        }

        @Override
        public void onCYRequestSucceeded(CYCommentsResponse response) {
            L.d("Get comment success, result: " + response.jsonString);
            // Incremented before updateComments, so mCurPage is above 1 there and the page is
            // appended. Example: page 2 arrives, mCurPage goes 1 → 2, and the comments are added
            // after the first 20.
            ++mCurPage;
            updateComments(mCurPage, response.comments);

        }
    };

    private CYRequestListener<CYPostCommentResponse> mSubCmtsListener = new CYRequestListener<CYPostCommentResponse>() {

        @Override
        public void onCYRequestSucceeded(CYPostCommentResponse response) {
            L.d("Send comment succeed, start to reload the comments!");
            UIHelper.toast(getApplicationContext(), "评论发表成功");
            // By now mTopicId is set, so the refresh goes to the server, not the cache, and the
            // list is replaced with server data.
            mCommentList.startRefresh();
        }

        @Override
        public void onCYRequestFailed(CYException error) {
            L.d("Send comment fail, start to show the taost");
            UIHelper.toast(getApplicationContext(), "评论发表失败");
            // Scrolls to the top, where the locally inserted comment stays in the list.
            mCommentList.setSelection(0);
        }
    };
    private NormalEmptyView mEmptyComment;

    /**
     * Converts Changyan comments to Comment items, then either replaces or appends them. The
     * branch is chosen by the field mCurPage, not by the curPage argument.
     */
    private void updateComments(int curPage, final List<CYComment> result) {
        final List<Comment> cmts = new ArrayList<Comment>();
        // result and each comment's passport are dereferenced without checks.
        for (CYComment cmt : result) {
            Comment c = new Comment();
            c.setContent(cmt.content);
            c.setAuthorName(cmt.passport.nickname);
            c.setTime(cmt.create_time);
            cmts.add(c);
        }
        mCommentList.stopRefresh();
        mCommentList.setSuccRefreshTime(System.currentTimeMillis());
        // First page: the raw result is cached with the topic id and total under the news id, and
        // the list is replaced.
        if (mCurPage <= 1) {
            CommentUtil.saveComments(getApplicationContext(), Long.valueOf(newsId), mTopicId, total,
                    result);
            mCommentAdapter.changeData(cmts);
        } else {
            // Later pages are appended in place to the adapter's own list; changeData is then
            // called to notify the view. If there is no list yet, null is passed and the list
            // stays empty.
            List<Comment> listData = mCommentAdapter.getData();
            if (listData != null) {
                listData.addAll(cmts);
            }
            mCommentAdapter.changeData(listData);
        }
        mEmptyComment.setEmptyType(3);
        // Example: after page 3 of 3, pull-to-load is disabled.
        if (mCurPage >= mTotalPage) {
            mCommentList.setPullLoadEnable(false);
        } else {
            mCommentList.setPullLoadEnable(true);
        }
    }

    /**
     * Holds a reference to the list it is given, not a copy. getData returns that same list, so
     * callers' changes show up after changeData.
     */
    private class CommentAdapter extends BaseAdapter
    {

        private List<Comment> mData;
        private LayoutInflater mInflater;

        public CommentAdapter(LayoutInflater inflater) {
            this.mInflater = inflater;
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
            // A null list counts as empty, so changeData(null) clears the view.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New rows are inflated once and their TextViews cached in a ViewHolder tag; recycled
            // rows reuse the tag instead of calling findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_news_comment, parent,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.tv_comment_content = (TextView) convertView
                        .findViewById(R.id.tv_comment_content);
                viewHolder.tv_comment_time = (TextView) convertView
                        .findViewById(R.id.tv_comment_time);
                viewHolder.tv_comment_author = (TextView) convertView
                        .findViewById(R.id.tv_comment_author);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Comment comment = mData.get(position);
            viewHolder.tv_comment_content.setText(comment.getContent());
            // The stored millisecond time is turned into display text by
            // StringUtils.formatCommentTime.
            viewHolder.tv_comment_time.setText(StringUtils.formatCommentTime(comment
                    .getTime()));
            viewHolder.tv_comment_author.setText(comment.getAuthorName());
            return convertView;
        }

        class ViewHolder
        {

            TextView tv_comment_content;
            TextView tv_comment_time;
            TextView tv_comment_author;
        }

    }

}
