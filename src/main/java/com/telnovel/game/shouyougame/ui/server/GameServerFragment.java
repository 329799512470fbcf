/*
 * Renders a caller-supplied list of game servers as list rows. setList stores the list by
 * reference, and the inner adapter sizes itself from it and binds each model's name, opening time
 * and status into a ViewHolder for the server_list_item layout. The loading hooks do nothing, so
 * the rows come only from setList.
 */
package com.telnovel.game.shouyougame.ui.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.GameServeModel;
import com.telnovel.game.util.StringUtils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class GameServerFragment extends AListViewFragment {

	private ArrayList<GameServeModel> mDataSource;

	@SuppressLint("ValidFragment")
	public GameServerFragment(Context context) {
		super(context);
	}

	public void setList(ArrayList<GameServeModel> list) {
		mDataSource = list;
	}

	@Override
	protected ListView createListView(Context context) {
		return new ListView(getActivity());
	}

	@Override
	protected void addListViewHeader(ListView listView) {

	}

	@Override
	protected BaseAdapter createItemAdapter() {
		return new GameServerAdapter();
	}

	private class GameServerAdapter extends AAdapterFragment.ABaseAdapter {

		@Override
		public int getCount() {
			// A null list, as when no list was passed in, counts as zero rows.
			return mDataSource == null ? 0 : mDataSource.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataSource.get(position);
		}

		@Override
		protected int getContainerLayoutRes() {
			return R.layout.server_list_item;
		}

		@Override
		protected Object getViewHolder() {
			return new ViewHolder();
		}

		@Override
		protected void setData(int position, Object viewHolder, Object data) {

			ViewHolder holder = (ViewHolder) viewHolder;
			GameServeModel model = (GameServeModel) data;

			// serverTime is a string of seconds that is parsed and scaled to milliseconds, so
			// "1500000000" becomes 1500000000000 ms; a non-numeric value throws
			// NumberFormatException.
			long testTime = Long.parseLong(model.getServerTime());
			String time = StringUtils.convertSecondsToMMDDHHMMString(testTime * 1000);
			holder.timeView.setText("开服时间: " + time);

			String serverState = model.getServerStatus();
			// Visibility is reset before the status check because the holder's views may be reused
			// for another row; without this, a row hidden for an unknown status would stay hidden.
			holder.statusView.setVisibility(View.VISIBLE);
			// The codes "1", "2" and "3" each pick a status text, and any other code hides the
			// status view.
			if (serverState.equals("3")) {
				holder.statusView.setText(getString(R.string.detail_game_server_closed));
			} else if (serverState.equals("1")) {
				holder.statusView.setText(getString(R.string.detail_game_server_noopen));
			} else if (serverState.equals("2")) {
				holder.statusView.setText(getString(R.string.detail_game_server_open));
			} else {
				holder.statusView.setVisibility(View.GONE);
			}

			String name = model.getServerName();
			// A null or empty name shows "未知" instead.
			holder.nameView.setText(ToolUtil.isEmptyString(name) ? "未知" : name);
		}

		class ViewHolder {
			@ViewInject(R.id.tvDetailGameServerName)
			TextView nameView;

			@ViewInject(R.id.tvDetailGameServerTime)
			TextView timeView;

			@ViewInject(R.id.tvDetailGameServerState)
			TextView statusView;
		}
	}

	@Override
	protected void handleLoadNewData(ATaskMark lis) {

	}

	@Override
	protected void handleReceiveResult(ATaskMark lis, Object result, Exception exception) {

	}

}
