/*
 * Shows the games in the app cache manager's installed list as a list page, with one row per game
 * showing its icon, name, local version and size. The constructor gets the shared framework from
 * the application and creates one adapter, which it hands to the list base class. That adapter
 * reads the installed list again on every count and item request, so each notifyDataSetChanged,
 * including the one on resume, shows what the cache holds at that moment. Each row's holder has
 * click handlers that launch the game, ask before uninstalling it, open its detail page, or fold
 * and unfold an extra button panel.
 */
package com.telnovel.game.shouyougame.ui.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.view.CornerRectangleImageView;

import java.util.List;

/**
 * 已经安装游戏页面
 * 
 */
@SuppressLint("ValidFragment")
public class GameManageFragment extends AListViewFragment{
    
    //控制器
    private CyouSYFramework framework;
    //适配器
    private GameAdapter mAdapter;
    
	/**
	 * The context's application context must be an SYFrameworkApplication whose framework is a
	 * CyouSYFramework, or the casts throw ClassCastException. The adapter is created once here and
	 * returned by every createItemAdapter call.
	 */
	public GameManageFragment(Context context) {
		super(context);
        framework = (CyouSYFramework) ((SYFrameworkApplication) context
                .getApplicationContext()).getSYFramework();
        mAdapter = new GameAdapter();
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		// Rebinds the rows from the installed list each time the page comes back, so games
		// installed or removed while away appear without a load task.
		notifyDataSetChanged();
	}
	
	@Override
	protected ListView createListView(Context context) {
		return new ListView(context);
	}
	
	@Override
	protected void setListViewParameter(ListView mListView) {
		super.setListViewParameter(mListView);
		// The divider and the light gray background are set after the base class settings, so they
		// take effect over anything the base set for these properties.
		mListView.setDivider(getResources().getDrawable(R.drawable.gift_list_divider));
		mListView.setBackgroundColor(Color.parseColor("#f5f5f5"));
	}
	
	@Override
	protected BaseAdapter createItemAdapter() {
		// Returns the same adapter instance each time, so the notifyDataSetChanged calls elsewhere
		// in this class reach the list that uses it.
		return mAdapter;
	}
	
	@Override
	protected void handleLoadNewData(ATaskMark taskMark) {
		// 已安装没有下拉刷新
	}

	@Override
	protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout linearLayout, View target) {
		SYLoadviewHelper mLoadViewHelper = new SYLoadviewHelper(context, linearLayout, target);
		// The helper gets this string resource as its empty text, which fits the case where
		// getCount returns 0.
		mLoadViewHelper.setEmptyTextRes(R.string.download_no_game);
		return mLoadViewHelper;
	}
	
	
    @Override
    protected String getToastInfo(int toastType) {
        // Unknown toast types reach the default branch and return an empty string, not null.
        String reString = "";
        switch (toastType) {
            case 301:
                reString = "更新失败";
                break;
            case 300:
                reString = "更新成功";
                break;
            case 302:
                reString = "加载失败";
                break;
            case 304:
                reString = "你想看的东西暂时不知道被我们的攻城狮放哪里去了 %>_<%";
                break;
            case 305:
                reString = "我们的服务器坏了,让它歇会，稍候再试吧~";
                break;
            case 306:
                reString = "哎呀,手机好像是没连上网~";
                break;
            default:
                break;
        }
        return reString;
    }

    /**
     * Task results are ignored, because the rows come only from the cache manager's installed
     * list.
     */
    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
        
    }

    /**
     * Row adapter over framework.getAppCacheManager().getInstalledList(). It keeps no copy, so the
     * count and items always come from the list as it is at call time.
     */
    private class GameAdapter extends AAdapterFragment.ABaseAdapter {
        @Override
        public int getCount() {
            List<AppModel> array = framework.getAppCacheManager().getInstalledList();
            // A null installed list counts as empty, giving 0 rows instead of a
            // NullPointerException.
            return (array == null ? 0 : array.size());
        }

        @Override
        public Object getItem(int item) {
            // Reads the same list again by position, which is expected to lie within 0 to
            // getCount() minus 1.
            return framework.getAppCacheManager().getInstalledList().get(item);
        }

        @Override
        protected int getContainerLayoutRes() {
            return R.layout.manage_game_item;
        }

        @Override
        protected Object getViewHolder() {
            // Each inflated row gets a new holder, whose annotated fields name views of
            // manage_game_item.
            return new ItemHolder();
        }

        @Override
        protected void setData(int position, Object holder, Object data) {
            ItemHolder item = (ItemHolder) holder;
            final AppModel appModel = (AppModel) data;
            // A null or empty local version becomes an empty string, so the version text is blank.
            String version = TextUtils.isEmpty(appModel.getLocalVersion())? "" : appModel.getLocalVersion();
            // A size of 0 shows as blank. Any other size is formatted by parseLongToKbOrMb, with
            // the argument 1 passed through as given.
            String appTag = (appModel.getSize() == 0 ? "" : ToolUtil.parseLongToKbOrMb(appModel.getSize(), 1));
            
            item.gameName.setText(appModel.getGameName());
            item.gameVersion.setText(version);
            item.gameSize.setText(appTag);
            // The open and uninstall buttons carry the AppModel as their tag, so their handlers
            // know which game was pressed without needing the row position.
            item.openBtn.setTag(appModel);
            item.uninstallBtn.setTag(appModel);
            // The default bitmap is set before loadImage, so the gray placeholder is in place
            // while the picture loads.
            item.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
            item.gameIcon.loadImage(appModel.getPic());

            // The fold buttons carry the holder itself, because their handlers change this row's
            // views rather than act on the game.
            item.moreDownBtn.setTag(item);
            item.moreUpBtn.setTag(item);
            // Rows are recycled, so every bind resets the panel to folded. Without this, a row
            // expanded for one game would stay open when it is reused for another.
            item.moreLayout.setVisibility(View.GONE);
            item.moreDownBtn.setVisibility(View.VISIBLE);

            item.detailBtn.setTag(appModel);
            // 没有GameId或下载类型为0、2的游戏不显示详情按钮
            if (appModel.getGameId() == 0 || appModel.getDownloadType() == 2 || appModel.getDownloadType() == 0) {
            	item.detailBtn.setVisibility(View.GONE);
			} else {
				// The button is shown explicitly here because a recycled row may have had it
				// hidden for a game that failed the check.
				item.detailBtn.setVisibility(View.VISIBLE);
			}
        }

        /**
         * Per-row view holder. Its OnClick methods handle the row's buttons and read their target
         * from the tag of the clicked view.
         */
        private class ItemHolder {
            //bitmap
            @ViewInject(R.id.game_icon)
            CornerRectangleImageView gameIcon;
            //text
            @ViewInject(R.id.game_name)
            TextView gameName;
            @ViewInject(R.id.game_size)
            TextView gameSize;
            @ViewInject(R.id.game_version)
            TextView gameVersion;
            //button
            @ViewInject(R.id.manager_button_open)
            Button openBtn;
            @ViewInject(R.id.manager_button_more_down)
            Button moreDownBtn;
            @ViewInject(R.id.manager_button_more_up)
            Button moreUpBtn;
            @ViewInject(R.id.manager_button_detail)
            Button detailBtn;
            @ViewInject(R.id.manager_button_uninstall)
            Button uninstallBtn;
            //relative
            @ViewInject(R.id.manager_relative_more)
            RelativeLayout moreLayout;
            
            @OnClick(R.id.manager_button_uninstall)
            public void onUninstallClick(View v) {
                BIStatistics.setEvent("我的相关-游戏管理删除",null) ;
                AppModel appModel = (AppModel) v.getTag();
                // The dialog only asks; the uninstall itself happens in its OK callback.
                // notifyDataSetChanged runs at once, before the user answers, so the rows are
                // rebound against the installed list as it is now.
                showDialog(appModel);
                notifyDataSetChanged();
            }

            @OnClick(R.id.manager_button_open)
            public void onOpenClick(View v) {
                BIStatistics.setEvent("我的相关-游戏管理启动",null);
                AppModel appModel = (AppModel) v.getTag();
                // A false result from lanuchApk leads to the not-found toast.
                if (!ToolUtil.lanuchApk(context, appModel.getPackageName())) {
                    ToolUtil.toast(getActivity(), "该游戏不存在");
                }
            };

            @OnClick(R.id.manager_button_more_down)
            public void onMoreDownClick(View v) {
                // The tag is the holder set in setData, so only the row whose button was pressed
                // unfolds.
                ItemHolder ho = (ItemHolder) v.getTag();
                ho.moreLayout.setVisibility(View.VISIBLE);
                ho.moreDownBtn.setVisibility(View.GONE);
            };
            @OnClick(R.id.manager_button_more_up)
            public void onMoreUpClick(View v) {
                ItemHolder ho = (ItemHolder) v.getTag();
                ho.moreLayout.setVisibility(View.GONE);
                ho.moreDownBtn.setVisibility(View.VISIBLE);
            };
            
            @OnClick(R.id.manager_button_detail)
			public void onDetailOnclick(View v) {
				AppModel am = (AppModel) v.getTag();
				// The numeric game id is passed as a string; the final 1 goes to the page
				// controller unchanged.
				PageCtrl.start2GameDetilPage(getActivity(),
						String.valueOf(am.getGameId()), am.getGameName(),
						1);
			}
        }
        /**
         * 卸载确认弹出框
         */
        private void showDialog(final AppModel model) {
            // The game name fills the %1$s slot, so a game named X gives 是否卸载X?.
            String msg = String.format("是否卸载%1$s?", model.getGameName());
            DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {

                @Override
                public void OkClick() {
                    // The uninstall request is made only on OK, and Cancel does nothing. A false
                    // result shows the same not-found toast as the open button.
                    if (!ToolUtil.uninstallApk(context, model.getPackageName())) {
                        ToolUtil.toast(getActivity(), "该游戏不存在");
                    }
                }

                @Override
                public void CancelClick() {
                }
            }, "注意", msg, "确定", "取消").show();
        }
    }

}
