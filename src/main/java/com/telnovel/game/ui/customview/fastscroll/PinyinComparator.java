/*
 * Sorts StrategyListBean items by the lowercased first character of their pinyin names; getPingYin
 * delegates to a PinYin4j instance.
 */
package com.telnovel.game.ui.customview.fastscroll;

import com.telnovel.game.mvp.model.StrategyListBean;

import java.util.Comparator;

/**
 * 按拼音首字母排序
 * 
 */
public class PinyinComparator implements Comparator<StrategyListBean> {
	private PinYin4j pinyin;

	public PinyinComparator() {
		pinyin=new PinYin4j();
	}

	public int compare(StrategyListBean o1, StrategyListBean o2) {
		// Only that one character is compared, so items sharing an initial tie.
		String str1=String.valueOf(o1.getNamePinyin().charAt(0)).toLowerCase();
		String str2=String.valueOf(o2.getNamePinyin().charAt(0)).toLowerCase();
		int flag=str1.compareTo(str2);
		return flag;
	}

	public String getPingYin(String inputString) {
		String output=pinyin.getFisrtPinyin(inputString);
		return output;
	}

}
