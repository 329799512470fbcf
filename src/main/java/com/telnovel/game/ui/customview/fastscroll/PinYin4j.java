/*
 * Converts Chinese text to toneless lowercase pinyin with pinyin4j. readings gives the distinct
 * readings of one character, or the character itself lowercased when it has no reading. getPinyin
 * multiplies these readings into every combination, while getFisrtPinyin keeps only the first
 * reading of each character.
 */
package com.telnovel.game.ui.customview.fastscroll;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 汉字转拼音(pinyin4j)：多音字给出所有读法的组合；非汉字原样保留。
 */
public class PinYin4j {

	private final HanyuPinyinOutputFormat format;

	public PinYin4j() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/** 一个字的所有读法(去重)，非汉字返回它本身 */
	private List<String> readings(char c) {
		List<String> list = new ArrayList<String>();
		String[] arr = null;
		try {
			arr = PinyinHelper.toHanyuPinyinStringArray(c, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// A format error is handled like a character with no reading, so the character falls
			// through to the pass-through branch.
			arr = null;
		}
		if (arr == null || arr.length == 0) {
			// Characters with no pinyin pass through lowercased: 'A' gives "a", and '1' stays "1".
			list.add(String.valueOf(c).toLowerCase());
		} else {
			for (String s : arr) {
				// With tones removed, readings that differ only by tone become equal; dropping
				// them keeps the combination count down.
				if (!list.contains(s)) {
					list.add(s);
				}
			}
		}
		return list;
	}

	/**
	 * 字符串的全拼，多音字给出所有组合，如“长大”→{changda, zhangda}
	 */
	public Set<String> getPinyin(String hanzi) {
		Set<String> result = new LinkedHashSet<String>();
		// Null or empty input gives an empty set, not a set holding the empty string.
		if (hanzi == null || hanzi.length() == 0) {
			return result;
		}
		List<String> combos = new ArrayList<String>();
		// Seeded with one empty prefix so that the first character's readings become the first
		// combinations.
		combos.add("");
		for (int i = 0; i < hanzi.length(); i++) {
			List<String> next = new ArrayList<String>();
			for (String prefix : combos) {
				// The count grows as the product of the reading counts: two characters with 2 and
				// 3 readings give 6 strings.
				for (String r : readings(hanzi.charAt(i))) {
					next.add(prefix + r);
				}
			}
			combos = next;
		}
		// LinkedHashSet keeps the order of generation and drops any repeated combination.
		result.addAll(combos);
		return result;
	}

	/** 每个字取第一个读法拼成的全拼 */
	public String getFisrtPinyin(String hanzi) {
		if (hanzi == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hanzi.length(); i++) {
			// readings always returns at least one entry, so get(0) always has a value.
			sb.append(readings(hanzi.charAt(i)).get(0));
		}
		return sb.toString();
	}
}
