/*
 * Accumulates game search results across pages into two lists, one of PC-type GameDetail entries
 * and one of MobileGameModel entries, and keeps the count the server reports. parserListData
 * parses a response, appends the entries it finds and toggles an empty view. The list setters also
 * append rather than replace, so only clear empties the lists. getGameCount and isEnd derive their
 * answers from the current list sizes.
 */
package com.telnovel.game.bean;

import android.view.View;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.view.NormalEmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSearchBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 游戏对象
	 */
	private List<GameDetail> pcGameModels;
	/**
	 * Both constructors create or assign this list, so the methods below use it without null
	 * checks.
	 */
	private List<MobileGameModel> mobileGameModels;
	/**
	 * 游戏数量
	 */
	private int gameCount = 0;
	/**
	 * 是否已显示游戏
	 */
	private boolean hasShowGame;
	/**
	 * 返回的数量
	 */
	private int count;

	public GameSearchBean() {
		pcGameModels = new ArrayList<GameDetail>();
		mobileGameModels = new ArrayList<MobileGameModel>();
		gameCount = 0;
		hasShowGame = false;
	}

	/**
	 * giftModels is never read. pcGameModels is stored by reference, so later appends also change
	 * the caller's list. The gameCount argument is replaced at the next getGameCount call.
	 */
	public GameSearchBean(ArrayList<GiftModel> giftModels,
			ArrayList<GameDetail> pcGameModels, int gameCount) {
		super();
		this.pcGameModels = pcGameModels;
		this.mobileGameModels = new ArrayList<MobileGameModel>();
		this.gameCount = gameCount;
		this.hasShowGame = false;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<MobileGameModel> getMobileGameModels() {
		return mobileGameModels;
	}

	/**
	 * Appends to the existing list and keeps earlier entries; passing null makes addAll throw.
	 */
	public void setMobileGameModels(List<MobileGameModel> mobileGameModels) {
		this.mobileGameModels.addAll(mobileGameModels);
	}

	public boolean isHasShowGame() {
		return hasShowGame;
	}

	public void setHasShowGame(boolean hasShowGame) {
		this.hasShowGame = hasShowGame;
	}

	public List<GameDetail> getPcGameModels() {
		return pcGameModels;
	}

	public void setPcGameModels(List<GameDetail> pcGameModels) {
		this.pcGameModels.addAll(pcGameModels);
	}

	public int getGameCount() {
		// Recomputes the stored count from both lists on each call, e.g. 12 PC and 8 mobile
		// entries give 20.
		gameCount = pcGameModels.size() + mobileGameModels.size();
		return gameCount;
	}

	/**
	 * Resets both lists and both counters but leaves hasShowGame unchanged.
	 */
	public void clear() {
		this.pcGameModels.clear();
		this.gameCount = 0;
		this.mobileGameModels.clear();
		this.count=0;
	}

	public boolean isEnd() {
		// True whenever the combined size is a multiple of 20, including 0: 40 entries give true,
		// 35 give false.
		return ((pcGameModels.size() + mobileGameModels.size()) % 20 == 0);
	}
	
	/**
	 * Expects a JSON object whose result object holds count and a game array. Entries are appended
	 * to the existing lists, so repeated calls collect several pages. Malformed content throws
	 * only while parsing the top-level object; that exception is printed and swallowed, and the
	 * lists stay as they were.
	 */
	public void parserListData(String content, NormalEmptyView mEmptyView, boolean isFromGift) {
		JSONObject object = null;
		try {
			object = new JSONObject(content).optJSONObject("result");
			if (object == null) {
				// 数据为null
				if (mEmptyView != null) {
					mEmptyView.setVisibility(View.VISIBLE);
					mEmptyView.setEmptyRes(R.string.content_empty);
					mEmptyView.setEmptyType(3);
				}
				this.count = 0;
			} else {
				this.count = object.optInt("count");

				JSONArray jsonArray = object.optJSONArray("game");
				int length = jsonArray != null ? jsonArray.length() : 0;

				for (int i = 0; i < length; i++) {
					object = jsonArray.optJSONObject(i);
					// Entries of type 2 become GameDetail objects and entries of type 1 become
					// MobileGameModel objects; any other type is skipped.
					if (2 == object.optInt("type")) {
						GameDetail model = GameDetail.createFromJson(object);
						// With isFromGift set, a game is left out if isExistedInGameSubscribe
						// finds its code; otherwise it is always added.
						if (isFromGift) {
							if (!MyDBUtils.getInstance(MainApplication.getContext()).
									isExistedInGameSubscribe(String.valueOf(model.getGameCode()))) {
								pcGameModels.add(model);
							}
						} else {
							pcGameModels.add(model);
						}
					} else if (1 == object.optInt("type")) {
						MobileGameModel mobileGameModel = new MobileGameModel();
						mobileGameModel.parseSearch(object);
						if (isFromGift) {
							if(!MyDBUtils.getInstance(MainApplication.getContext()).
									isExistedInGameSubscribe(String.valueOf(mobileGameModel.getGameId()))) {
								mobileGameModels.add(mobileGameModel);
							}
						} else {
							mobileGameModels.add(mobileGameModel);
						}
					}
				}
				// Checks the accumulated lists, not just this page. An empty later page that
				// follows earlier results therefore hides the empty view.
				if (mobileGameModels.size() == 0 && pcGameModels.size() == 0) {
					if (mEmptyView != null) {
						mEmptyView.setVisibility(View.VISIBLE);
						mEmptyView.setEmptyRes(R.string.content_empty);
						mEmptyView.setEmptyType(3);
					}
				} else {
					if (mEmptyView != null) {
						mEmptyView.setVisibility(View.GONE);
					}
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
