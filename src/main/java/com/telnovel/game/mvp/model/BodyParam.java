/*
 * Collects parameters in a LinkedHashMap, so the keys in the JSON object come out in the order
 * they were added. Gson serializes the map again each time OkHttp asks for the length or the
 * bytes.
 */
package com.telnovel.game.mvp.model;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * POST 请求体：按加入顺序的参数，以JSON发送(application/json)
 */
public class BodyParam extends RequestBody {

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static final Gson GSON = new Gson();

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public BodyParam addParam(String key, Object value) {
		// A repeated key replaces the earlier value but keeps the key's original position.
		params.put(key, value);
		return this;
	}

	public Object getParam(String key) {
		return params.get(key);
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public String toJson() {
		return GSON.toJson(params);
	}

	@Override
	public MediaType contentType() {
		return JSON;
	}

	@Override
	public long contentLength() throws IOException {
		// The map is serialized again here, so params must not change between this call and
		// writeTo, or the declared length will not match the bytes that are written.
		return toJson().getBytes(Charset.forName("UTF-8")).length;
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		sink.write(toJson().getBytes(Charset.forName("UTF-8")));
	}

	@Override
	public String toString() {
		return toJson();
	}
}
