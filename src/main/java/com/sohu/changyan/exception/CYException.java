/*
 * Carries a request error as a numeric code, message texts and an HTTP status, and can be passed
 * through a Parcel. getMessage builds its text from the code plus the first non-null of the
 * friendly message, the plain message and the description. The Parcel form holds only these five
 * fields, so the cause and stack trace are not carried.
 */
package com.sohu.changyan.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 畅言请求的错误：本地错误（网络、数据、解析）用 CE_* 码；服务器的错误由 Gson 从响应体
 * （error_code、error_msg ...）解析而来，error_code 为 0 表示没有错误。
 */
public class CYException extends Exception implements Parcelable {

	public static final int CE_NETWORK_FAILED = 992000;
	public static final int CE_HTTP_FAILED = 992001;
	public static final int CE_DATA_FAILED = 992002;
	public static final int CE_JSONDECODE_FAILED = 992004;

	public int error_code;
	public String error_msg;
	public String error_description;
	public String error_friendly_msg;
	private int status_code;

	public CYException() {
		super();
	}

	public CYException(Throwable cause) {
		super(cause);
	}

	public void setStatusCode(int statusCode) {
		status_code = statusCode;
	}

	public int getStatusCode() {
		return status_code;
	}

	@Override
	public String getMessage() {
		if (error_friendly_msg != null) {
			return error_code + " " + error_friendly_msg;
		}
		if (error_msg != null) {
			return error_code + " " + error_msg;
		}
		// With no text fields set, error_code 992000 yields just "992000".
		return error_code + (error_description == null ? "" : " " + error_description);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in CREATOR.
		dest.writeInt(error_code);
		dest.writeString(error_msg);
		dest.writeString(error_description);
		dest.writeString(error_friendly_msg);
		dest.writeInt(status_code);
	}

	public static final Parcelable.Creator<CYException> CREATOR = new Parcelable.Creator<CYException>() {
		public CYException createFromParcel(Parcel in) {
			CYException e = new CYException();
			e.error_code = in.readInt();
			e.error_msg = in.readString();
			e.error_description = in.readString();
			e.error_friendly_msg = in.readString();
			// status_code is private but reachable here because CREATOR is nested inside the
			// class.
			e.status_code = in.readInt();
			return e;
		}

		public CYException[] newArray(int size) {
			return new CYException[size];
		}
	};
}
