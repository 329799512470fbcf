/*
 * Hosts the header-page fragment of the picture list and allows the scroll-back gesture only while
 * that fragment shows its first page. Resume and pause are reported to two statistics agents.
 */
package com.telnovel.game;

import android.os.Bundle;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.fragment.headerpage.JiongHeaderPageFragment;
import com.telnovel.game.util.EventReporter2;

/**
 * 内涵图列表页
 * 
 */
public class JiongPicActivity extends ScrollBaseActivity {

	private JiongHeaderPageFragment frag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jiong);
		// The fragment is looked up by tag after the layout is set, so it is null when act_jiong
		// has no fragment with that tag, and canScrollBack then defers to the base class.
		frag = (JiongHeaderPageFragment) getSupportFragmentManager().findFragmentByTag("JiongHeaderPageFragment");
	}

	@Override
	public boolean canScrollBack() {
		if (frag != null) {
			return frag.getCurPageIndex() == 0;
		} else {
			return super.canScrollBack();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CYAgent.onResume(this);
		EventReporter2.onPageStart(this, "内涵囧图",null);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		CYAgent.onPause(this);
	}
}
