/*
 * Reuses the shop list fragment for recharge options. It supplies its own title and empty text,
 * its own list request, an order request keyed by the item's no field, and row text built from
 * money and coin. Loading, clicking and toasting the msg all come from the parent class.
 */
package com.telnovel.game.show.fragment;

import com.telnovel.game.R;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;

import org.json.JSONObject;

/**
 * 秀场充值：充值项列表(/rest/show/gdno，obj:[{"no","money","coin"}])，点一项下单(/rest/show/mn_buy)。
 * 支付是替身，服务器回答未支付，提示其 msg。
 */
public class ShowShopRechargeFragment extends ShowShopHomeFragment {

	public static ShowShopRechargeFragment newInstance() {
		return new ShowShopRechargeFragment();
	}

	@Override
	protected int titleRes() {
		return R.string.show_recharge_title;
	}

	@Override
	protected int emptyRes() {
		return R.string.show_recharge_empty;
	}

	@Override
	protected RequestManager.Request listRequest() {
		return RequestBuilder.getShowGdnoRequest();
	}

	@Override
	protected RequestManager.Request buyRequest(JSONObject item) {
		// Only the no field is sent; money and coin are used just for the row text.
		return RequestBuilder.getShowMn_buyRequest(item.optString("no"));
	}

	@Override
	protected String rowText(JSONObject item) {
		// Fills money and coin into the show_recharge_row template; a missing field becomes an
		// empty string.
		return getString(R.string.show_recharge_row, item.optString("money"), item.optString("coin"));
	}
}
