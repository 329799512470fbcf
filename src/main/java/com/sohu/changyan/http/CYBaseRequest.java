/*
 * Runs one HTTP request on an AsyncTask worker thread and decodes the reply into the response type
 * held in mClass. doInBackground calls excuteRequestSync, which gets the body from getString.
 * getString executes mRequest, requires status 200, reads the body (unzipping gzip) and parses it
 * once as CYException, so a positive error_code in the body becomes a failure. Each failure is
 * stored in mException and the worker returns null. onPostExecute then runs on the UI thread and
 * hands either the result or the stored exception to mListener. mRequest and mClass are not
 * assigned in this class and must be set before execute.
 */
package com.sohu.changyan.http;

import android.os.AsyncTask;
import android.util.Log;

import com.sohu.changyan.Changyan;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.model.response.CYBaseResponse;
import com.sohu.changyan.util.CYUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;

public class CYBaseRequest<JsonClass extends CYBaseResponse> extends
		AsyncTask<Object, Float, JsonClass> {
	protected Class<JsonClass> mClass;
	protected HttpUriRequest mRequest;
	protected CYRequestListener<JsonClass> mListener;
	/**
	 * Written on the worker thread and read in onPostExecute after the task completes; if the
	 * result is null and this is unset, getUnknownException is reported instead.
	 */
	protected CYException mException;

	/**
	 * Empty hook that doInBackground calls before the request is sent.
	 */
	protected void JsonClassToString() {

	}

	public void setRequestListener(CYRequestListener<JsonClass> listener) {
		mListener = listener;
	}

	@Override
	protected JsonClass doInBackground(Object... params) {
		JsonClass jsonClass = null;
		JsonClassToString();

		try {
			jsonClass = excuteRequestSync(mClass);
		} catch (IllegalStateException e) {
			CYException cyexception = new CYException(e);
			cyexception.error_code = CYException.CE_DATA_FAILED;
			cyexception.error_description = "CE_DATA_FAILED";
			cyexception.error_friendly_msg = "获取数据失败，请重新试试";
			e.printStackTrace();
			mException = cyexception;
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			CYException cyexception = new CYException(e);
			cyexception.error_code = CYException.CE_DATA_FAILED;
			cyexception.error_friendly_msg = "获取数据失败，请重新试试";
			mException = cyexception;
		} catch (CYException e) {
			e.printStackTrace();
			mException = e;
		}

		return jsonClass;
	}

	protected JsonClass excuteRequestSync(Class<JsonClass> jsonClass)
			throws IllegalStateException, IOException, CYException {
		String jsonString = getString();
		JsonClass jsonclass;
		try {
			Log.d("jsonString", jsonString);
			jsonclass = Changyan.getInstance().getGson()
					.fromJson(jsonString, jsonClass);
			// Keeps the raw body on the decoded object alongside its parsed fields.
			jsonclass.jsonString = jsonString;
			return jsonclass;
		} catch (Exception e) {
			e.printStackTrace();
			CYException ce = new CYException(e);
			ce.error_code = 992003;
			ce.error_description = "json decode failed";
			ce.error_friendly_msg = "数据编码失败";
			e.printStackTrace();
			throw ce;
		}
	}

	private String getString() throws ClientProtocolException, IOException,
			CYException {
		HttpResponse response;
		try {
			response = Changyan.getInstance().getHttpClient().execute(mRequest);
		} catch (Exception e) {
			CYException ce = new CYException();
			ce.error_code = CYException.CE_HTTP_FAILED;
			ce.error_friendly_msg = "无网络连接";
			throw ce;
		}

		int statusCode = response.getStatusLine().getStatusCode();
		// Any other status, for example 404, fails with CE_HTTP_FAILED and a message ending in
		// that number, before the body is read.
		if (statusCode != 200) {
			CYException ce = new CYException();
			ce.error_code = CYException.CE_HTTP_FAILED;
			ce.error_friendly_msg = "网络连接错误" + statusCode;
			throw ce;
		}
		String content = dumpResponseContent(response);

		// the server reports errors inside the body, so check for an error code first
		CYException ce;
		try {
			ce = Changyan.getInstance().getGson()
					.fromJson(content, CYException.class);
		} catch (Exception e) {
			e.printStackTrace();
			CYException ce2 = new CYException();
			ce2.error_code = CYException.CE_JSONDECODE_FAILED;
			ce2.error_friendly_msg = "数据解析失败";
			throw ce2;
		}
		// Only a positive error_code counts as a failure reported by the server; otherwise the
		// same body is returned to be decoded again into the caller's response type.
		if (ce.error_code > 0) {
			throw ce;
		}

		return content;
	}

	private String dumpResponseContent(HttpResponse response)
			throws IllegalStateException, IOException {
		InputStream is = response.getEntity().getContent();
		if (isGzipResponse(response)) {
			is = new GZIPInputStream(is);
		}
		String content = CYUtil.InputStream2String(is);
		is.close();
		return content;
	}

	private boolean isGzipResponse(HttpResponse response) {
		Header contentEncodingHeader = response
				.getFirstHeader("Content-Encoding");
		// Compares the first Content-Encoding header without regard to case, so gzip and GZIP both
		// match; a missing header means the body is read as it is.
		if (contentEncodingHeader != null
				&& contentEncodingHeader.getValue()
						.equalsIgnoreCase("gzip")) {
			return true;
		}

		return false;
	}

	protected void onPostExecute(JsonClass result) {
		// With no listener set, the outcome is dropped.
		if (mListener != null) {
			if (result == null) {
				if (mException != null) {
					mListener.onCYRequestFailed(mException);
				} else {
					mListener.onCYRequestFailed(getUnknownException());
				}

			} else {
				mListener.onCYRequestSucceeded(result);
			}
		}
		super.onPostExecute(result);
	}

	private CYException getUnknownException() {
		CYException cye = new CYException();
		cye.setStatusCode(-1);
		cye.error_code = CYException.CE_NETWORK_FAILED;
		cye.error_description = "CE_NETWORK_FAILED";
		return cye;
	}
}
