/*
 * Shows a server-provided list of purchasable items in a plain list and sends a purchase request
 * when a row is tapped, then toasts the server's msg. Subclasses change the title, the empty text,
 * the list and buy requests, and the row text through the protected hooks. onCreateView builds the
 * views and then calls load. fill rebuilds mItems and the adapter in step, and onItemClick uses
 * the clicked position to pick the item from mItems.
 */
package com.telnovel.game.show.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.UIHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 秀场商城首页：道具列表(/rest/show/prop，{"code":"000000","obj":[{"itemId","propId","name","price"}]})，
 * 点一项购买(/rest/show/buyprop)，结果的 msg 提示给用户。
 */
public class ShowShopHomeFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Kept parallel to mAdapter: index i holds the JSON object whose row text is adapter entry i,
	 * so a click position maps straight to the item to buy.
	 */
	protected final ArrayList<JSONObject> mItems = new ArrayList<JSONObject>();
	private ArrayAdapter<String> mAdapter;
	private TextView mEmpty;

	public static ShowShopHomeFragment newInstance() {
		return new ShowShopHomeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.show_fragment_shop_list, container, false);
		((TextView) v.findViewById(R.id.show_list_title)).setText(titleRes());
		mEmpty = (TextView) v.findViewById(R.id.show_list_empty);
		ListView list = (ListView) v.findViewById(R.id.show_list);
		mAdapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
		list.setAdapter(mAdapter);
		list.setEmptyView(mEmpty);
		list.setOnItemClickListener(this);
		// Runs after the adapter and the empty view are assigned, because fill uses both.
		load();
		return v;
	}

	/**
	 * Hook for the title string resource; subclasses override it.
	 */
	protected int titleRes() {
		return R.string.show_shop;
	}

	/**
	 * Hook for the text shown when the list has no rows.
	 */
	protected int emptyRes() {
		return R.string.show_shop_empty;
	}

	/**
	 * Hook for the list request; the obj array of its response feeds fill.
	 */
	protected RequestManager.Request listRequest() {
		return RequestBuilder.getShowPropRequest();
	}

	/**
	 * Hook for the purchase request, built from the clicked item's itemId and propId.
	 */
	protected RequestManager.Request buyRequest(JSONObject item) {
		return RequestBuilder.getShowBuyPropRequest(item.optString("itemId"), item.optString("propId"));
	}

	/**
	 * Hook for the row text: the name, four spaces, then the price formatted through show_price.
	 */
	protected String rowText(JSONObject item) {
		return item.optString("name") + "    " + getString(R.string.show_price, item.optString("price"));
	}

	private void load() {
		// fill is wired to both the cache and the network callbacks, so it may run more than once;
		// each run rebuilds the list from scratch.
		RequestManager.getInstance(getActivity()).requestData(listRequest(), new RequestManager.DataLoadListener() {
			@Override
			public void onCacheLoaded(String json) {
				fill(json);
			}

			@Override
			public void onSuccess(int code, String json) {
				fill(json);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				// Passing null makes the JSON parse in fill throw, and the exception is caught
				// there, so a failure leaves the list empty with the empty text showing.
				fill(null);
			}
		}, RequestManager.CACHE_TYPE_NETWORK_FIRST);
	}

	private void fill(String json) {
		// Responses can arrive after the fragment is detached; getString in rowText and the toast
		// need an attached fragment, so those calls are skipped then.
		if (!isAdded()) {
			return;
		}
		// Both lists are cleared together to stay index-aligned, and a repeated fill replaces the
		// rows rather than appending to them.
		mItems.clear();
		mAdapter.clear();
		try {
			// getJSONArray throws when obj is missing, which leads to the empty state. An entry
			// that is not an object stops the loop at that entry, and the rows added before it are
			// kept.
			JSONArray arr = new JSONObject(json).getJSONArray("obj");
			for (int i = 0; i < arr.length(); i++) {
				mItems.add(arr.getJSONObject(i));
				mAdapter.add(rowText(arr.getJSONObject(i)));
			}
		} catch (Exception e) {
			// 没有数据：显示空提示
		}
		// The empty text is set on every fill, but the list shows the empty view only while the
		// adapter has no rows.
		mEmpty.setText(emptyRes());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mItems directly, which matches because this list has no header views
		// added.
		RequestManager.getInstance(getActivity()).requestData(buyRequest(mItems.get(position)),
				new RequestManager.DataLoadListener() {
					@Override
					public void onCacheLoaded(String json) {
					}

					@Override
					public void onSuccess(int code, String json) {
						// Guarded like fill, because the purchase response can come back after the
						// fragment is detached.
						if (isAdded()) {
							UIHelper.toast(getActivity(), msgOf(json));
						}
					}

					@Override
					public void onFailure(Throwable error, String msg) {
						if (isAdded()) {
							UIHelper.toast(getActivity(), error);
						}
					}
				}, RequestManager.CACHE_TYPE_NOCACHE);
	}

	/**
	 * Returns the msg field of the response, or an empty string when msg is absent or the body is
	 * not valid JSON (a null body included).
	 */
	private static String msgOf(String json) {
		try {
			return new JSONObject(json).optString("msg");
		} catch (Exception e) {
			return "";
		}
	}
}
