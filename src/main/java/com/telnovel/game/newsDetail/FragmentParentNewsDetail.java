/*
 * Shows a swipeable series of news detail pages, built from parallel lists of news ids, nts
 * values, comment ids and comment types taken from the host activity's intent. initComponent
 * copies those lists, gives them to MyAdapter, which makes one FragmentNewsDetail per index, and
 * then jumps to the requested start page. The comment bar and its count label sit in static fields
 * so the static adapter can pass them to every page; they are cleared in onDestroyView and set
 * again on the next onCreateView. Tapping the bar opens CommentListActivity for the current page's
 * comment id.
 */
package com.telnovel.game.newsDetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.CommentListActivity;
import com.telnovel.game.R;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MathTool;
import com.telnovel.game.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment使用ViewPager加载列表中的每个新闻详情
 *
 */
public class FragmentParentNewsDetail extends Fragment {
    /**
     * Also used as the fragment tag, so the hosting activity can find an existing instance after
     * it is recreated.
     */
    public static final String TAG = FragmentParentNewsDetail.class.getSimpleName() + "--newsdev";

    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String NEWS_IDS = "NEWS_IDS";
    public static final String NEWS_NTS = "NEWS_NTS";
    public static final String NEWS_COMMENT_IDS = "NEWS_COMMENT_IDS";
    public static final String NEWS_COMMENT_TYPES = "NEWS_COMMENT_TYPES";
    public static final String NEWS_IDS_POSITION = "NEWS_IDS_POSITION";

    private ImageView ivBack;
    /**
     * Static so the static MyAdapter can reach it; it is shared by every instance and only valid
     * between onCreateView and onDestroyView.
     */
    private static View newsCommentView;// 评论
    private static TextView tvNewsCommentTotal;// 新闻评论数目

    private ViewPager vpViewPager;
    private MyAdapter myAdapter;

    /**
     * The four lists are parallel: index i in each describes page i, and getItem reads all four at
     * the same index.
     */
    private List<String> newsIds;
    private List<String> newsNts;
    private List<String> commentIds;
    private List<String> commentTypes;

    private String channelId;
    private int currentPosition;
    /**
     * Injected by the activity before the view is built; when set, it replaces the default back
     * behaviour.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static references so they do not hold on to a destroyed view tree.
        newsCommentView = null;
        tvNewsCommentTotal = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives activity recreation, but onCreateView still runs again and
        // rebuilds the views and lists.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_parent_detail_news, container, false);
        initComponent(rootView);
        initListener();
        return rootView;
    }

    /**
     * 初始化控件
     *
     * @param rootView
     */
    private void initComponent(View rootView) {
        L.d(TAG, "FragmentParentNewsDetail initComponent ");
        ivBack = (ImageView) rootView.findViewById(R.id.btn_back);
        newsCommentView = rootView.findViewById(R.id.news_comment_layout);
        tvNewsCommentTotal = (TextView) rootView.findViewById(R.id.tvItemNewsCommentTotal);

        vpViewPager = (ViewPager) rootView.findViewById(R.id.vpViewPager);
        newsIds = new ArrayList<>();
        newsNts = new ArrayList<>();

        commentIds = new ArrayList<>();
        commentTypes = new ArrayList<>();
        // The data comes from the activity's intent, not from getArguments().
        Intent intent = getActivity().getIntent();
        channelId = intent.getStringExtra(FragmentParentNewsDetail.CHANNEL_ID);
        List<String> myNewsIds = intent.getStringArrayListExtra(FragmentParentNewsDetail.NEWS_IDS);
        List<String> myNewsNts = intent.getStringArrayListExtra(FragmentParentNewsDetail.NEWS_NTS);
        List<String> myCommentIds = intent.getStringArrayListExtra(FragmentParentNewsDetail.NEWS_COMMENT_IDS);
        List<String> myCommentTypes = intent.getStringArrayListExtra(FragmentParentNewsDetail.NEWS_COMMENT_TYPES);
        // Data is accepted only when ids and comment ids are both present, equal in size,
        // non-empty, with a non-null first id; otherwise a toast is shown and the pager gets zero
        // pages.
        if (myNewsIds != null
                && myCommentIds != null
                && myNewsIds.size() == myCommentIds.size()
                && myNewsIds.size() > 0 && myNewsIds.get(0) != null) {
            // A lone id that is empty or not numeric finishes the activity, because getItem parses
            // it with Integer.parseInt; for example ["abc"] ends here.
            if (myNewsIds.size() == 1) {
                if (myNewsIds.get(0).equals("") || !MathTool.isNumeric(myNewsIds.get(0))) {
                    L.d(TAG, "FragmentParentNewsDetail initComponent finish");
                    UIHelper.toast(getActivity(), "数据不正确 就返回了啊！！！");
                    getActivity().finish();
                    return;
                }
            }
            L.d(TAG, "FragmentParentNewsDetail initComponent add++++");
            L.d(TAG, "新闻Id:" + myNewsIds);
            L.d(TAG, "评论Id:" + myCommentIds);
            L.d(TAG, "评论Type:" + myCommentTypes);
            // The lists built above are the ones the adapter keeps, so these copies fill its data.
            newsIds.addAll(myNewsIds);
            newsNts.addAll(myNewsNts);

            commentIds.addAll(myCommentIds);
            commentTypes.addAll(myCommentTypes);
        } else {
            UIHelper.toast(getActivity(), "没数据就返回了啊！！！");
        }
        myAdapter = new MyAdapter(getActivity().getSupportFragmentManager(), newsIds, commentIds, commentTypes, newsNts);
        vpViewPager.setAdapter(myAdapter);


        // -1 means the extra is missing and the pager stays on page 0; for example 3 with five ids
        // opens the fourth page.
        currentPosition = intent.getIntExtra(FragmentParentNewsDetail.NEWS_IDS_POSITION, -1);
        if (currentPosition != -1) {
            L.d(TAG, "  currentPosition = " + currentPosition);
            vpViewPager.setCurrentItem(currentPosition);
        }

    }


    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity's listener finishes the activity for the btn_back id.
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    getActivity().finish();
                }
            }
        });


        newsCommentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                L.d(TAG, "newsCommentView onclick");
                UIHelper.toast(getActivity(), "评论被点击了啊！！");
                // Empty on the no-data path, where there is no page to take a comment id from.
                if (commentIds.isEmpty()) {
                    return;
                }


                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The pager's current index picks the comment id that belongs to the visible news
                // page.
                bundle.putString(CommentListActivity.TOPIC_SOURCE_ID, commentIds.get(vpViewPager.getCurrentItem()));
                intent.putExtras(bundle);
                intent.setClass(getActivity(), CommentListActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Static nested class, so it sees the comment views only through the static fields.
     */
    public static class MyAdapter extends FragmentPagerAdapter {
        private List<String> newsIds, commentIds, commentTypes;
        private List<String> newsNts;

        public MyAdapter(FragmentManager fm, List<String> newsIds, List<String> commentIds, List<String> commentTypes, List<String> newsNts) {
            super(fm);
            this.newsIds = newsIds;
            this.commentIds = commentIds;
            this.commentTypes = commentTypes;
            this.newsNts = newsNts;
        }

        @Override
        public Fragment getItem(int position) {
            // Integer.parseInt below throws NumberFormatException for a non-numeric id.
            String newsId = newsIds.get(position);
            String newsNts = this.newsNts.get(position);
            String commentId = commentIds.get(position);
            String commentType = commentTypes.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("NEWS_ID", Integer.parseInt(newsId));
            bundle.putString("NEWS_NTS", newsNts);
            bundle.putString("NEWS_COMMENT_ID", commentId);
            bundle.putString("NEWS_COMMENT_TYPE", commentType);

            FragmentNewsDetail fragmentNewsDetail = new FragmentNewsDetail();
            fragmentNewsDetail.setRetainInstance(true);
            fragmentNewsDetail.setArguments(bundle);
            // Lets each page write its comment count into the parent's shared comment bar.
            fragmentNewsDetail.setCommentsTitle(newsCommentView, tvNewsCommentTotal);
            return fragmentNewsDetail;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page kept from before a rotation gets the new comment views too.
            FragmentNewsDetail fragmentNewsDetail = (FragmentNewsDetail) super.instantiateItem(container, position);
            fragmentNewsDetail.setCommentsTitle(newsCommentView, tvNewsCommentTotal);
            return fragmentNewsDetail;
        }

        @Override
        public int getCount() {
            // The page count comes from newsIds alone.
            return newsIds.size();
        }
    }


}
