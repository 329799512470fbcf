/*
 * Shows the news list for one channel. initComponent reads the channel id, title and type from the
 * launching Intent and sets up the title bar, the optional sort menu and the empty view.
 * initFragment then uses those fields to build a NewsListFragment, so it must run after
 * initComponent. Back-scroll checks go to the hosted fragment, and each page-start event joins the
 * type label with the channel title.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.bean.NewsPlatformInfo;
import com.telnovel.game.fragment.NewsListFragment;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.SortPopUpWindow;

public class NewsListActivity extends ScrollBaseActivity{
    /**
     * Intent extra keys read in initComponent; launching code must use these same keys.
     */
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String TYPE = "type";

    private String title;
    private String id;
    /**
     * Filled from the TYPE extra, defaulting to 1 when the extra is absent, and passed to the
     * fragment as "fgmt_arg_type".
     */
    private int type;
    private NormalEmptyView vEmptyView;
    private GlobalTitleView mTitleView;
    private ImageView ivBack;
    private TextView newsListTitle;
    private ImageView rightIv;
    public static final String TAG = "NewsListActivity";
    /**
     * Overwritten with the "strategy_id" extra, so it becomes null when the launching Intent lacks
     * that extra.
     */
    private String strategyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list_layout_activity);
        initComponent();
        initListener();
        // Relies on id and title already set by initComponent; calling it earlier would always
        // take the empty branch.
        initFragment(id, title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        // The label has the form typeLabel + "---" + title + "---" + suffix; for example, type 2
        // with title "A" gives the label for 2, then "---A---", then the fixed suffix.
        EventReporter2.onPageStart(this,"新闻列表页",getTypeTitle(type) + "---" +
                title + "---列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }

    /**
     * Maps type codes 0 to 5 to fixed labels; any other value hits default and keeps the initial
     * label, which is the same one case 1 returns.
     */
    public String getTypeTitle(int type){
        String title = "专题";
        switch (type){
            case 0: title= "新闻"; break;
            case 1: title= "专题"; break;
            case 2: title= "攻略"; break;
            case 3: title= "排行"; break;
            case 4: title= "搜索"; break;
            case 5: title= "推送"; break;
            default:
                break;
        }
        return title;
    }


    private void initComponent(){
        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE);
        id = intent.getStringExtra(ID);
        type = intent.getIntExtra(TYPE,1);
        strategyId = intent.getStringExtra("strategy_id");
        this.mTitleView= (GlobalTitleView) findViewById(R.id.global_title_view_news);
        mTitleView.setRightDiyBtnVisible(false);
        mTitleView.setRightDiyBtnTextColor(getResources().getColor(R.color.white));
        mTitleView.setMoreBtnVisible(true);
        mTitleView.setTitle(title);

        mTitleView.setRightDiyBtnIcon(R.drawable.selector_btn_menu);
        Button btn_strategy_menu = mTitleView.getRightDiyBtn();
        // When "addsort" is true, the activity registers itself through MainApplication.addAct,
        // and onDestroy removes it again; the menu button is shown only in this case.
        boolean showStrategyMenu = getIntent().getBooleanExtra("addsort",false);
        if (showStrategyMenu){
            MainApplication.addAct(this);
            btn_strategy_menu.setVisibility(View.VISIBLE);
            String menuId = getIntent().getStringExtra("strategy_menu_id");
            // The popup is built from the "strategy_menu_id" extra and anchored to the title view
            // and the menu button.
            new SortPopUpWindow(this).create(menuId,mTitleView,btn_strategy_menu);
        }else {
            btn_strategy_menu.setVisibility(View.GONE);
        }
        vEmptyView = (NormalEmptyView)findViewById(R.id.mobile_empty_view);
        // The empty view starts visible with type 1; initFragment then either switches it to type
        // 2 or hides it.
        vEmptyView.setVisibility(View.VISIBLE);
        vEmptyView.setEmptyType(1);
    }

    private void initFragment(String id, String title){
        // A null or empty id shows empty type 2 and adds no fragment.
        if (TextUtils.isEmpty(id)){
            vEmptyView.setVisibility(View.VISIBLE);
            vEmptyView.setEmptyType(2);
        } else {
            NewsPlatformInfo channel = new NewsPlatformInfo();
            // Long.parseLong throws NumberFormatException if the id extra is not a decimal number.
            channel.setId(Long.parseLong(id));
            channel.setName(title);
            Bundle args = new Bundle();
            args.putSerializable("fgmt_arg_header_object", channel);
            args.putInt("fgmt_arg_type", type);
            args.putString("strategy_id", strategyId);
            // After recreation the fragment manager restores the earlier fragment into this
            // container, so a second one is added only when none is present.
            if (getSupportFragmentManager().findFragmentById(R.id.content_news_list_activity) == null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.content_news_list_activity,
                        Fragment.instantiate(getBaseContext(), NewsListFragment.class.getName(), args)
                ).commitAllowingStateLoss();
            }
            vEmptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean canScrollBack() {
        try {
            // Any exception thrown while casting to NewsListFragment or querying it is caught, and
            // the method falls back to the base class answer.
            if (getSupportFragmentManager().findFragmentById(R.id.content_news_list_activity) != null) {
                L.d(TAG,"canScrollBack ");
                return ((NewsListFragment)getSupportFragmentManager().findFragmentById(R.id.content_news_list_activity)).canScrollBack();
            }
        } catch (Exception e) {
        }
        return super.canScrollBack();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-out animation pair after the base class handles the back press.
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }

    private void initListener(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the addAct call made when the sort menu is shown.
        MainApplication.removeAct(this);
    }
}
