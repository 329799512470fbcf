/*
 * An ordered list of request name/value pairs that allows duplicates; the numeric overloads store
 * the decimal text, so add("page", 2) stores "2".
 */
package com.sohu.changyan;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * 请求参数表：按加入顺序保存的名值对。
 */
public class CYParameters extends ArrayList<NameValuePair> {

	public void add(String name, String value) {
		add(new BasicNameValuePair(name, value));
	}

	public void add(String name, int value) {
		add(new BasicNameValuePair(name, String.valueOf(value)));
	}

	public void add(String name, long value) {
		add(new BasicNameValuePair(name, String.valueOf(value)));
	}
}
