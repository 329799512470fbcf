/*
 * Shows a topic's comments inside a scroll view, one inflated item per comment. loadFirstPage
 * sends a topic load whose result clears the list, records topic id, total count and next page
 * number, and reports count and id to the host. loadNextPage then asks for further pages of
 * PAGE_SIZE when the bottom border is reached or the footer is tapped. Both replies arrive in
 * receiveResult, which drops results for stale marks, appends comments and sets the footer text.
 * The loading flag keeps loadNextPage from starting while a request is pending.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.telnovel.game.R;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.shouyougame.parser.CyCommentListParser;
import com.telnovel.game.shouyougame.task.CommentListTaskMark;
import com.telnovel.game.shouyougame.task.CommentLoadTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.YScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 详情页（游戏、礼包）的评论页：放在 YScrollView 里，逐条列出畅言话题的评论，滚到底部时取下一页。
 * 首次读取（topic/load）后把评论数和话题 id 交给宿主（CommentCallBack）。
 */
@SuppressLint("ValidFragment")
public class GameCommentListFragment extends ACommonFragment implements YScrollView.OnBorderListener, IResultReceiver {

	/** 评论数与话题 id 回调：game_comment_count (int)，game_comment_topic_id (long) */
	public interface CommentCallBack {
		void callBack(Bundle bundle);
	}

	/**
	 * Page size sent with each next-page request; also turns the first page's item count into the
	 * next page number.
	 */
	private static final int PAGE_SIZE = 10;

	private final CommentCallBack commentCallBack;
	private final String topicSourceId;
	private ServerWrapper serverWrapper;

	private LinearLayout listLayout;
	private TextView footerView;

	/**
	 * The marks of the latest requests; receiveResult compares by identity, so a reply for a
	 * replaced mark is ignored.
	 */
	private CommentLoadTaskMark loadTaskMark;
	private CommentListTaskMark listTaskMark;
	/**
	 * Zero until a first load succeeds; loadNextPage will not run while it is zero.
	 */
	private long topicId;
	/**
	 * Total reported by the server; raised if a later page reports more, and cut down to
	 * shownCount when a page comes back empty.
	 */
	private int commentCount;
	/**
	 * Number of item views now in listLayout, counted by addCommentView; the paging guard and
	 * footer choice compare it with commentCount.
	 */
	private int shownCount;
	/**
	 * Page number for the next list request: set from the first page's size, then incremented
	 * after each list reply.
	 */
	private int pageNum;
	private boolean loading;

	private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	public GameCommentListFragment(Context context, CommentCallBack callBack, String topicSourceId) {
		super(context);
		this.commentCallBack = callBack;
		this.topicSourceId = topicSourceId;
		this.serverWrapper = new ServerWrapper(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.game_comment_list_fragment, container, false);
		listLayout = (LinearLayout) view.findViewById(R.id.game_comment_list);
		footerView = (TextView) view.findViewById(R.id.game_comment_footer);
		// With nothing shown the tap retries the first load without cache; otherwise it asks for
		// the next page.
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shownCount == 0) {
					loadFirstPage(true);
				} else {
					loadNextPage();
				}
			}
		});
		// The first load passes ignoreCache false; refresh and retry pass true.
		loadFirstPage(false);
		return view;
	}

	/** 发表评论后重新读取第一页 */
	public void reflushNewComment() {
		loadFirstPage(true);
	}

	private void loadFirstPage(boolean ignoreCache) {
		// loadFirstPage does not check loading; the new loadTaskMark replaces the old one, so a
		// reply to an earlier load is dropped.
		loading = true;
		setFooter(R.string.games_comment_loading);
		loadTaskMark = new CommentLoadTaskMark(topicSourceId);
		serverWrapper.getGameCommentLoad(this, loadTaskMark, ignoreCache);
	}

	private void loadNextPage() {
		// Runs only with no request pending, a topic id from the first load, and comments still
		// left to show.
		if (loading || topicId == 0 || shownCount >= commentCount) {
			return;
		}
		loading = true;
		setFooter(R.string.games_comment_loading);
		listTaskMark = new CommentListTaskMark(topicId);
		listTaskMark.getPageInfo().setPageSize(PAGE_SIZE);
		listTaskMark.getPageInfo().setPageNum(pageNum);
		serverWrapper.getGameCommentList(this, listTaskMark, true);
	}

	@Override
	public void receiveResult(ATaskMark taskMark, Object result, Response response, Exception exception) {
		// Replies for superseded or foreign marks return before the loading flag is cleared.
		if (taskMark != loadTaskMark && taskMark != listTaskMark) {
			return;
		}
		loading = false;
		// Without an inflated view there is nothing to update, though loading has already been
		// cleared.
		if (listLayout == null) {
			return;
		}
		if (!(result instanceof CyCommentListParser.CommentPage)) {
			// The failure text depends on whether any comments are already on screen.
			setFooter(shownCount == 0 ? R.string.games_comment_load_fail : R.string.load_fail);
			return;
		}
		CyCommentListParser.CommentPage page = (CyCommentListParser.CommentPage) result;
		if (taskMark == loadTaskMark) {
			listLayout.removeAllViews();
			shownCount = 0;
			// topic/load 不带 page_size，首页条数由服务器定；下一页按 PAGE_SIZE 接在其后
			pageNum = page.comments.size() / PAGE_SIZE;
			topicId = page.topicId;
			commentCount = page.commentCount;
			// The host callback is optional; the bundle uses the keys documented on
			// CommentCallBack.
			if (commentCallBack != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("game_comment_count", commentCount);
				bundle.putLong("game_comment_topic_id", topicId);
				commentCallBack.callBack(bundle);
			}
		} else {
			// Only list replies advance the page; the total can grow here but is never lowered.
			pageNum++;
			if (page.commentCount > commentCount) {
				commentCount = page.commentCount;
			}
		}
		for (Comment comment : page.comments) {
			addCommentView(comment);
		}
		// Making the total equal to shownCount makes loadNextPage's guard fail, so no further
		// pages are requested.
		if (page.comments.isEmpty() && shownCount < commentCount) {
			// 服务器没有更多了
			commentCount = shownCount;
		}
		// Footer shows the empty text with nothing shown, the more text while the total is not
		// reached, and the end text otherwise.
		if (shownCount == 0) {
			setFooter(R.string.games_comment_empty);
		} else if (shownCount < commentCount) {
			setFooter(R.string.games_comment_more);
		} else {
			setFooter(R.string.load_end);
		}
	}

	/**
	 * Inflates one item with author, month-day time and content, appends it and bumps shownCount,
	 * which the paging guard relies on.
	 */
	private void addCommentView(Comment comment) {
		View item = LayoutInflater.from(context).inflate(R.layout.game_comment_item, listLayout, false);
		((TextView) item.findViewById(R.id.game_comment_author)).setText(comment.getAuthorName());
		((TextView) item.findViewById(R.id.game_comment_time)).setText(timeFormat.format(new Date(comment.getTime())));
		((TextView) item.findViewById(R.id.game_comment_content)).setText(comment.getContent());
		listLayout.addView(item);
		shownCount++;
	}

	private void setFooter(int textRes) {
		// The footer is absent before onCreateView, so calls made earlier are ignored.
		if (footerView != null) {
			footerView.setText(textRes);
		}
	}

	@Override
	public void onTop(int scrollY) {
	}

	/**
	 * Reaching the bottom border is the automatic trigger for the next page; top and middle events
	 * do nothing.
	 */
	@Override
	public void onBottom(int scrollY) {
		loadNextPage();
	}

	@Override
	public void onMiddle(YScrollView view, int scrollY) {
	}
}
