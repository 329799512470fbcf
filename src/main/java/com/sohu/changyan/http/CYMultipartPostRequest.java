/*
 * Builds a multipart/form-data POST body in memory. It writes one text part per parameter in list
 * order, then the file part if the path names a regular file, then the closing boundary.
 * Everything is encoded as UTF-8 into a byte array and sent as a ByteArrayEntity whose content
 * type names the boundary.
 */
package com.sohu.changyan.http;

import com.sohu.changyan.CYParameters;
import com.sohu.changyan.model.response.CYBaseResponse;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * multipart/form-data 上传：file 的名字是表单字段名，值是本地文件路径；其余参数作为普通字段。
 * 文件读不到时请求体里只有普通字段，由服务器报错。
 */
public class CYMultipartPostRequest<JsonClass extends CYBaseResponse> extends CYBaseRequest<JsonClass> {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public CYMultipartPostRequest(String url, NameValuePair file, CYParameters params, Class<JsonClass> jsonClass) {
		mClass = jsonClass;
		// The boundary is "----CYBoundary" followed by the current millisecond count; it must not
		// appear inside any part.
		String boundary = "----CYBoundary" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			for (NameValuePair p : params) {
				write(body, "--" + boundary + "\r\n");
				write(body, "Content-Disposition: form-data; name=\"" + p.getName() + "\"\r\n\r\n");
				// A null value is sent as an empty field rather than the text "null".
				write(body, (p.getValue() == null ? "" : p.getValue()) + "\r\n");
			}
			File f = new File(file.getValue());
			if (f.isFile()) {
				write(body, "--" + boundary + "\r\n");
				write(body, "Content-Disposition: form-data; name=\"" + file.getName() + "\"; filename=\"" + f.getName() + "\"\r\n");
				write(body, "Content-Type: application/octet-stream\r\n\r\n");
				InputStream in = new FileInputStream(f);
				try {
					byte[] buf = new byte[8192];
					int n;
					// Copies the file in 8 KB chunks; read returns -1 at end of file.
					while ((n = in.read(buf)) != -1) {
						body.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				// A CRLF ends the file data before the closing boundary line.
				write(body, "\r\n");
			}
			write(body, "--" + boundary + "--\r\n");
		} catch (IOException e) {
			// 文件读到一半出错：只发已写入的部分，由服务器报错
		}
		// The whole body, file included, is held in memory before sending.
		ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		mRequest = post;
	}

	private static void write(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(UTF8);
		out.write(b, 0, b.length);
	}
}
