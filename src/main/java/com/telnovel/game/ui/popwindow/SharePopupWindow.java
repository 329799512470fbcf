/*
 * A full-width, content-height popup that inflates the share layout and listens for taps on its
 * close button and five share icons. Tapping close dismisses it. Each share icon only prints its
 * own name to standard output and leaves the window open.
 */
package com.telnovel.game.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telnovel.game.R;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
	private View view;
	private Button btnShareWechat;//微信
	private Button btnSharePyq;//朋友圈
	private Button btnShareWeibo;//微博
	private Button btnShareqq;//qq
	private Button btnShareQzong;//qq空间
	private ImageView share_pop_close;
	/**
	 * Icon views looked up from the inflated layout in the constructor; each one routes its clicks
	 * to this window's onClick.
	 */
	ImageView sharePopClose;
	ImageView shareWechat;
	ImageView shareMoment;
	ImageView shareWeibo;
	ImageView shareQQ;
	ImageView shareQZone;

	public SharePopupWindow(final Activity context) {
		super(context);
		// 初始化弹出窗信息
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_share, null);
		
		sharePopClose = (ImageView) view.findViewById(R.id.share_pop_close);
		sharePopClose.setOnClickListener(this);
		
		shareWeibo = (ImageView)view.findViewById(R.id.share_weibo);
		//微博的点击事件
		shareWeibo.setOnClickListener(this);
		
		shareWechat = (ImageView)view.findViewById(R.id.share_wechat);
		//微信好友的点击事件  this 代表当前的实现OnClickListener接口的对象
		shareWechat.setOnClickListener(this);
		
		shareMoment = (ImageView)view.findViewById(R.id.share_moment);
		//朋友圈的点击事件
		shareMoment.setOnClickListener(this);
		
		shareQQ = (ImageView)view.findViewById(R.id.share_QQ);
		//QQ的点击事件
		shareQQ.setOnClickListener(this);
		
		shareQZone = (ImageView)view.findViewById(R.id.share_QZone);
		//QQ空间的点击事件
		shareQZone.setOnClickListener(this);
		
		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(0x00);
		// A fully transparent ColorDrawable gives the window a background without drawing anything
		// behind the layout.
		this.setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View view) {
		// Dispatch is by view id, so any other view wired to this listener falls into the default
		// branch and is ignored.
		switch (view.getId()) {
		case R.id.share_wechat:
			System.out.println("share_wechat");
			break;
		
		case R.id.share_moment:
			System.out.println("share_moment");
			break;
		
		case R.id.share_weibo:
			System.out.println("share_weibo");
			break;
		
		case R.id.share_QQ:
			System.out.println("share_QQ");
			break;
		
		case R.id.share_QZone:
			System.out.println("share_QZone");
			break;
		case R.id.share_pop_close:
			// Among the listed ids, only this branch closes the window.
			dismiss();
			break;
		default:
			break;
		}
	}
}
