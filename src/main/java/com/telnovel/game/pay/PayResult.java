/*
 * The constructor splits the raw string on ';' and pulls each known key's value out of its
 * key={value} wrapper with gatValue; a null or empty input leaves all three fields null.
 */
package com.telnovel.game.pay;

import android.text.TextUtils;

/**
 * 支付宝客户端支付的结果：形如 resultStatus={9000};memo={...};result={...} 的字符串，
 * 拆出各项（resultStatus 9000 成功、8000 确认中、4000 客户端不可用）。
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			}
			if (resultParam.startsWith("result")) {
				result = gatValue(resultParam, "result");
			}
			if (resultParam.startsWith("memo")) {
				memo = gatValue(resultParam, "memo");
			}
		}
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	private String gatValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		int end = content.lastIndexOf("}");
		// Only text that starts exactly with key={ counts, and the value runs to the last '}';
		// e.g. memo={abc} gives abc, memo={} gives an empty string, and a missing '}' gives null.
		if (start != 0 || end < prefix.length()) {
			return null;
		}
		return content.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
