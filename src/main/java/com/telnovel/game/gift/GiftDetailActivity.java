package com.telnovel.game.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.MyGiftActivity;
import com.telnovel.game.R;
import com.telnovel.game.WeiboShareActivity;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ShareUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.view.GlobalTitleView;

import java.util.Objects;

/**
 * 
* @ClassName: GiftDetailActivity
* @Description: 礼包详情
*
 */
public class GiftDetailActivity extends AFragmentActivity implements GlobalTitleView.TitleViewListener{
    
    public static final String TAG = GiftDetailActivity.class.getSimpleName();
    
    private GlobalTitleView titleView;

    private int mGiftId;
    
    private boolean needStrategy;
    
    private boolean formTao = false;

    private GiftModel mGiftModel;

    /**
     * 输入参数：礼包id
     */
    public static final String REQUEST_GIFT_ID = "gift_id";
    
    public static final String REQUEST_GIFT_NAME = "gift_name";
    
    public static final String REQUEST_NONEED_STRATEGY = "no_strategy";
	
	public static final String REQUEST_FORM_TAOLIST = "tao_list";
    

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mGiftId = intent.getIntExtra(REQUEST_GIFT_ID, 0);
        	giftName = intent.getStringExtra(REQUEST_GIFT_NAME);
            if (SystemProperty.SC_strategy) {
                needStrategy = !intent.getBooleanExtra(REQUEST_NONEED_STRATEGY, false);
            } else {
                needStrategy = false;
            }
			formTao = intent.getBooleanExtra(REQUEST_FORM_TAOLIST, false);
        }
        setContentView(R.layout.giftdetail_activity);
        initTitle();
    }
    
    private String giftName = "";

    private void initTitle() {
        titleView = (GlobalTitleView) findViewById(R.id.game_global_title);
        titleView.setTitle(giftName);
        titleView.setLongerTitleEffect();
    	titleView.setRightDiyBtnVisible(true);
    	titleView.setRightDiyBtnIcon(R.drawable.selector_giftlist_mine);
    	titleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GiftDetailActivity.this, MyGiftActivity.class);
				startActivity(intent);
			}
		});
        titleView.setMoreBtnVisible(true);
        titleView.setBackVisible(true);
        titleView.addMoreWindowItem("分享", Objects.requireNonNull(titleView).new OnMoreItemClickListener() {
            @Override
            public void onMoreItemClick(PopupWindow popupWindow, View view) {
            	if(mGiftModel!=null)
            		Giftshare();//礼包分享     
                popupWindow.dismiss();
            }
        });
    }
    
    protected void Giftshare() {
    	
    	PageCtrl.start2WeiboMoreSharePage(
    			GiftDetailActivity.this,
    			WeiboShareActivity.GIFT_FLAG,
    			mGiftModel.getGameName()+ " " + mGiftModel.getGiftName(),
    			mGiftModel.getGiftContent(),
    			mGiftModel.getGiftImg(),
    			ShareUtil.getGiftShareAdd("" + mGiftModel.getGiftId(), null),
    			false
    			);
	}
    
    
    

    @Override
    protected ACommonFragment createContainFragment() {
        GiftDetailLoadDataFragment giftDetailFragment = new GiftDetailLoadDataFragment(this);
        giftDetailFragment.initLoadaleData(new GameTaskMark(mGiftId));
        return giftDetailFragment;
    }

    @Override
    protected int getContainerId() {
        return R.id.global_page_contain;
    }

    public void setTitle(String str) {
    	titleView.setTitle(str);
    }
    /* (non-Javadoc)
     * @see com.telnovel.game.view.GlobalTitleView.TitleViewListener#setOnBackBtn()
     */
    @Override
    public void setOnBackBtn() {
		onBackPressed();
    }
    @Override
    public void onBackPressed() {
        String pushType = getIntent().getStringExtra("PUSH_TYPE");
        if (pushType != null && "PUSH_TYPE".equals(pushType)) {
            PhoneUtils.goBackOperate(this);
        } else {
            super.onBackPressed();
        }
    }
    
    public boolean isNeedStrategy() {
        return needStrategy;
    }
    
    public boolean isFormTao() {
		return formTao;
	}

    /**
     * @param mGiftModel the mGiftModel to set
     */
    public void setmGiftModel(GiftModel mGiftModel) {
        this.mGiftModel = mGiftModel;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	CYAgent.onResume(this);
    };
    
    @Override
    protected void onPause() {
    	super.onPause();
    	CYAgent.onPause(this);
		
    };
}
