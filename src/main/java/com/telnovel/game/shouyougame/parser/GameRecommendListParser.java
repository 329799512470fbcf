/*
 * Flattens the home recommendation sections into one list of rows. Each section becomes a title
 * row followed by rows of three games. An ad row and a special-topic row are inserted at fixed
 * places. The count set on each row is 1 for single rows and 3 for game rows.
 */
package com.telnovel.game.shouyougame.parser;

import com.telnovel.game.shouyougame.bean.HomeRecommendModel;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.util.BIStatistics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameRecommendListParser extends
		SYBaseParser<ArrayList<HomeRecommendModel>> {
	@Override
	protected ArrayList<HomeRecommendModel> parseContent(JSONObject dataJSON)
			throws Exception {
		ArrayList<HomeRecommendModel> gameList = new ArrayList<HomeRecommendModel>();
		JSONArray jsonList = dataJSON.optJSONArray("list");
		if (jsonList != null) {
			int len = jsonList.length();
			// With no sections the result is just an ad row followed by a special-topic row.
			if (len == 0) {
				HomeRecommendModel recommendModel = new HomeRecommendModel();
				recommendModel.setAd(true);
				recommendModel.setCount(1);
				gameList.add(recommendModel);

				recommendModel = new HomeRecommendModel();
				recommendModel.setSpecialTopic(true);
				recommendModel.setCount(1);
				gameList.add(recommendModel);
			} else {
				HomeRecommendModel homeGameModel;
				JSONObject jsonObject;
				int count;
				for (int index = 0; index < len; index++) {
					homeGameModel = new HomeRecommendModel();
					jsonObject = jsonList.getJSONObject(index);
					homeGameModel.parse(jsonObject);
					int gameListSize = homeGameModel.getGameList().size();
					// Rows needed is the game count divided by three, rounded up: 7 games give 3
					// rows, 6 give 2.
					if (gameListSize % 3 == 0) {
						count = gameListSize / 3;
					} else {
						count = gameListSize / 3 + 1;
					}
					HomeRecommendModel titleGameModel = new HomeRecommendModel();
					titleGameModel.setTitle(true);
					titleGameModel.setCount(1);
					titleGameModel.setTypeName(homeGameModel.getTypeName());
					gameList.add(titleGameModel);
					for (int i = 0; i < count; i++) {
						HomeRecommendModel newGameModel = new HomeRecommendModel();
						ArrayList<MobileGameModel> tempGameList = new ArrayList<MobileGameModel>();
						for (int j = 0; j < 3; j++) {
							MobileGameModel gameModel = null;
							// Slots past the last game stay null, so 7 games fill the third row as
							// [g6, null, null] and every game row holds three entries.
							if (i * 3 + j < gameListSize) {
								gameModel = homeGameModel.getGameList().get(
										i * 3 + j);
								// Tags each game with its section index and its position inside
								// the section.
								gameModel
										.setDownloadPotion("游戏/列表  " + index + "区"
												+ BIStatistics
														.get14Section(i * 3 + j));
							}
							tempGameList.add(gameModel);
						}
						newGameModel.setGameList(tempGameList);
						newGameModel.setTypeName(homeGameModel.getTypeName());
						newGameModel.setCount(tempGameList.size());
						gameList.add(newGameModel);
					}
					// The ad row follows the first section only.
					if (index == 0) {
						HomeRecommendModel recommendModel = new HomeRecommendModel();
						recommendModel.setAd(true);
						recommendModel.setCount(1);
						gameList.add(recommendModel);
					}
					// The special-topic row follows the third section, or the last section when
					// there are fewer than three. With two sections the order is section 0, ad,
					// section 1, special topic.
					if (index == 2 || (index + 1 == len && len < 3)) {
						HomeRecommendModel recommendModel = new HomeRecommendModel();
						recommendModel.setSpecialTopic(true);
						recommendModel.setCount(1);
						gameList.add(recommendModel);
					}
				}
			}

		}
		return gameList;
	}
}
