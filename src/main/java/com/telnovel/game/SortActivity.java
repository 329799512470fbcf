/*
 * Shows one page of strategy menu categories. buildIntent packs a title, a JSON menu list, a game
 * code and a menu id into an Intent. initData reads these back, parses the list and adds one
 * SortItemView per entry to content_layout. initViews must run before initData because initData
 * writes into nameTv and mContentLayout. refresh later pushes a menu id down to every item and
 * scrolls the page to its end.
 */
package com.telnovel.game;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.util.GsonUtil;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.SortItemView;

import java.util.ArrayList;

/**
 * Name: SortActivity <BR> 
 * Description: 攻略菜单分类页面
 * 
 */
public class SortActivity extends BaseActivity {
    public static final String TITLE = "title";
    public static final String PASSDATA = "passData";
    private TextView nameTv = null;
    private String title = "";
    private ImageView leftIv, rightIv;
    private LinearLayout mContentLayout;
    private ArrayList<StrategyMenu> passData = null;
    private String gameCode;

    /**
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Both header icons and the translucent view close the page; a tap on emptyView reruns
        // initData.
        if (v.getId() == R.id.leftIv) {
            finish();
        } else if (v.getId() == R.id.rightIv) {
            finish();
        } else if (v.getId() == R.id.emptyView) {
            initData();
        }
    }

    @Override
    void setContentView() {
        setContentView(R.layout.activity_sort);
    }

    @Override
    void initViews() {
        leftIv = (ImageView) findViewById(R.id.leftIv);
        leftIv.setOnClickListener(this);
        rightIv = (ImageView) findViewById(R.id.rightIv);
        rightIv.setImageResource(R.drawable.selector_sort_header_up);
        rightIv.setOnClickListener(this);
        nameTv = (TextView) findViewById(R.id.nameTv);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        View v_translucent = findViewById(R.id.v_translucent);
        v_translucent.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    void initData() {
        title = getIntent().getStringExtra(TITLE);
        gameCode = getIntent().getStringExtra("game_code");
        if (!TextUtils.isEmpty(title)) {
            nameTv.setText(title);
        }
        try {
            // The menu list arrives as a JSON string and is turned into StrategyMenu objects by
            // GsonUtil.
            String data = getIntent().getStringExtra(PASSDATA);
            passData = (ArrayList<StrategyMenu>) GsonUtil.json2List(data);
            // An empty or missing list shows the data-error toast and finishes the page.
            if (passData == null || passData.isEmpty()) {
                ToastUtil.showMessageText(mContext, mContext.getString(R.string.strategy_data_error));
                finish();
            }
            initFirstMenu(passData);
        } catch (Exception e) {
            ToastUtil.showMessageText(mContext, mContext.getString(R.string.strategy_data_error));
            finish();
            
        }

    }

    private void initFirstMenu(ArrayList<StrategyMenu> passData) {
        for (StrategyMenu data : passData) {
            SortItemView itemView = new SortItemView(this);
            itemView.setData(data, gameCode);
            mContentLayout.addView(itemView);
        }
    }
    
    /**
     * Returns the parsed list itself, which stays null if parsing failed.
     */
    public ArrayList<StrategyMenu> getPassData(){
        return passData;
    }
    
    /**
     * Reads the menu id from the Intent on every call rather than caching it.
     */
    public String getMenuId(){
        return getIntent().getStringExtra("strategy_menu_id");
    }

    /**
     * With true, MainApplication.removeAllAct runs before this page finishes.
     */
    public void doFinish(boolean isCloseAllAct) {
        if (isCloseAllAct) {
            MainApplication.removeAllAct();
        }
        finish();
    }


    /**
     * The extra keys here must match the ones read in initData and getMenuId.
     */
    public static Intent buildIntent(Activity activity, String title, String passData, String gameCode, String menuId) {
        Intent intent = new Intent(activity, SortActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(PASSDATA, passData);
        intent.putExtra("game_code", gameCode);
        intent.putExtra("strategy_menu_id", menuId);
        return intent;
    }

    /**
     * Requires every child of mContentLayout to be a SortItemView and its parent to be a
     * ScrollView, or the casts throw. With 3 children, items 0, 1 and 2 are refreshed, and the
     * scroll to the bottom runs after item 2; with 0 children, nothing happens.
     */
    public void refresh(String menuId) {
        int count = mContentLayout.getChildCount();
        if(count != 0) {
            for(int i = 0; i < count; i++){
                ((SortItemView)mContentLayout.getChildAt(i)).refresh(menuId);
                if(i == count - 1) {
                    ((ScrollView)mContentLayout.getParent()).fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        }
        
    }
}
