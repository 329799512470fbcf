/*
 * Shows a SubscibeGameFragment in the contentFL container under a header titled "订阅游戏" whose right
 * and left buttons are hidden and whose back icon calls onBackPressed. While the fragment's
 * isEditState is set, each touch goes to the fragment's dispatchTouchEvent first and reaches
 * normal view dispatch only when the fragment returns false.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.fragment.SubscibeGameFragment;

/**
 * 
 * @describe 我的玩家-订阅游戏
 */

public class SubscibeGameActivity extends ScrollBaseActivity implements View.OnClickListener{

	 // 顶部Head部分
	private TextView titleName;
	private ImageView editButton,goBack;

	private SubscibeGameFragment mSGFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_subscibe_game_layout);
        initViews();
        initContent();
    }

    public int getHeadHeight(){//获取头部高度
    	// Reads the measured height, so it returns 0 until the header has been laid out.
    	return findViewById(R.id.head).getHeight();
    }
    private void initViews() {
    	titleName = (TextView) findViewById(R.id.title_name);
    	editButton = (ImageView) findViewById(R.id.my_right_button);
    	goBack = (ImageView) findViewById(R.id.ib_back);
    	editButton.setVisibility(View.INVISIBLE);
    	findViewById(R.id.left_button).setVisibility(View.INVISIBLE);
    	titleName.setText("订阅游戏");
    	
    	goBack.setOnClickListener(this);
    }

    private void initContent() {
    	// The fragment is added only once; a restored instance is reused. commitAllowingStateLoss lets the
    	// commit go through even after state has been saved.
    	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    	// After recreation the fragment manager may already hold a SubscibeGameFragment in
    	// contentFL; reusing it avoids stacking a second copy.
    	if (mSGFragment==null && getSupportFragmentManager().findFragmentById(R.id.contentFL) instanceof SubscibeGameFragment) {
    		mSGFragment = (SubscibeGameFragment) getSupportFragmentManager().findFragmentById(R.id.contentFL);
    	}
    	if (mSGFragment==null) {
    		mSGFragment = new SubscibeGameFragment();
    		Bundle bundle = new Bundle();
    		// The fragment is told to use show_type 1.
    		bundle.putInt("show_type", 1);
    		mSGFragment.setArguments(bundle);
    		ft.add(R.id.contentFL, mSGFragment).commitAllowingStateLoss();
    	}
    }
    @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
        // 编辑状态下先交给Fragment处理触摸事件
        if(mSGFragment!=null&&mSGFragment.isEditState){
        	// A true result consumes the event, so views in the activity never see it.
        	if(mSGFragment.dispatchTouchEvent(ev)){
        		return true;
        	}
        }
     
        return super.dispatchTouchEvent(ev);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			onBackPressed();
			break;
		}
		
	}
}
