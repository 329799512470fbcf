/*
 * Helpers for the HTTP layer: read a response stream as UTF-8 text, split a query string into
 * parameters, append URL-encoded parameters to an address, and compute a Base64 HMAC-SHA1
 * signature. Query text and signed text are built differently: the query is percent-encoded in
 * insertion order, while the signed text is sorted by name and left unencoded.
 */
package com.sohu.changyan.util;

import android.util.Base64;

import com.sohu.changyan.CYParameters;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 畅言请求的工具方法：读响应、拼/拆查询串、HMAC-SHA1 签名。
 */
public class CYUtil {

	/** 按 UTF-8 读完整个流 */
	public static String InputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// read returns -1 only at end of stream, and only the n bytes actually read are copied, so
		// a short read of 10 bytes writes just those 10.
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		// Decoding runs once on the whole buffer, so a multi-byte character split across two
		// 4096-byte reads is still joined correctly.
		return out.toString("UTF-8");
	}

	/** 把 "a=1&b=2" 拆成参数表（值做 URL 解码） */
	public static CYParameters DecodeGetParams(String query) {
		CYParameters params = new CYParameters();
		if (query == null) {
			return params;
		}
		for (String pair : query.split("&")) {
			// Empty pieces come from doubled or leading ampersands; for example, "&&a=1" yields
			// only a.
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			// A pair without '=' becomes a name with an empty value: "a=1&b" gives a="1" and b="".
			// Only the first '=' splits, so "x=y=z" gives x="y=z".
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.add(decode(name), decode(value));
		}
		return params;
	}

	/** url 加上 URL 编码的查询串 */
	public static String getGetURL(String url, CYParameters params) {
		String query = encodeParams(params);
		if (query.length() == 0) {
			return url;
		}
		// Adds '&' when the url already has a query, so "p?x=1" with a=2 becomes "p?x=1&a=2".
		return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
	}

	/**
	 * 签名：参数按名字排序后拼成 "a=1&b=2"（值不编码），用 secret 做 HMAC-SHA1，结果 Base64（不换行）。
	 */
	public static String hmacSha1Validate(CYParameters params, String secret) {
		// Sorting a copy keeps the caller's parameter order, which the query string still uses.
		List<NameValuePair> sorted = new ArrayList<NameValuePair>(params);
		Collections.sort(sorted, new Comparator<NameValuePair>() {
			@Override
			public int compare(NameValuePair a, NameValuePair b) {
				// Names are compared by char code, so uppercase names sort before lowercase ones;
				// equal names keep their insertion order because Collections.sort is stable.
				return a.getName().compareTo(b.getName());
			}
		});
		StringBuilder base = new StringBuilder();
		for (NameValuePair p : sorted) {
			if (base.length() > 0) {
				base.append('&');
			}
			base.append(p.getName()).append('=').append(p.getValue() == null ? "" : p.getValue());
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes("UTF-8"), "HmacSHA1"));
			byte[] sign = mac.doFinal(base.toString().getBytes("UTF-8"));
			return Base64.encodeToString(sign, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("HmacSHA1 failed", e);
		}
	}

	private static String encodeParams(CYParameters params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (NameValuePair p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// URLEncoder uses form encoding, so a space becomes '+' rather than %20.
			sb.append(encode(p.getName())).append('=').append(encode(p.getValue() == null ? "" : p.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}
}
