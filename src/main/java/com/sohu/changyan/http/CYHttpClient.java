/*
 * Builds one Apache HttpClient with connect and read timeouts over a thread-safe connection pool.
 * It registers plain sockets for http on port 80 and a custom layered factory for https on 443.
 * That factory opens a plain socket and connects it with the configured timeouts. It then wraps
 * the socket in a default SSLSocket with hostname checking and completes the handshake before
 * returning it.
 */
package com.sohu.changyan.http;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 畅言请求共用的 HTTP 客户端（多个请求可同时使用）。https 用系统默认的 TLS（系统信任的证书，校验主机名）。
 */
public class CYHttpClient {
	/**
	 * Values are in milliseconds: 15 * 1000 = 15000, so a connection has 15 s to open; SO_TIMEOUT
	 * allows 20 s of read inactivity.
	 */
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int SO_TIMEOUT = 20 * 1000;

	private final HttpClient mHttpClient;

	public CYHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		schemes.register(new Scheme("https", 443, new TlsSocketFactory()));
		// The thread-safe manager pools connections so several threads can send through this
		// client at once.
		mHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
	}

	public HttpClient getHttpClient() {
		return mHttpClient;
	}

	/** 先建普通连接，再在其上做 TLS 握手。 */
	private static class TlsSocketFactory implements SchemeLayeredSocketFactory {

		@Override
		public Socket createSocket(HttpParams params) {
			// Returns an unconnected socket; connectSocket does the connecting.
			return new Socket();
		}

		@Override
		public Socket connectSocket(Socket sock, InetSocketAddress remote, InetSocketAddress local,
				HttpParams params) throws IOException {
			// Reuses the socket from createSocket when one is given, and otherwise makes a new
			// one.
			Socket plain = sock != null ? sock : new Socket();
			if (local != null) {
				plain.bind(local);
			}
			plain.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
			// Set before the handshake so that reads during it time out too.
			plain.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			return createLayeredSocket(plain, remote.getHostName(), remote.getPort(), params);
		}

		@Override
		public boolean isSecure(Socket sock) {
			// Every connection from this factory is TLS.
			return true;
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params)
				throws IOException {
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
					.createSocket(socket, target, port, true);
			SSLParameters p = ssl.getSSLParameters();
			// HTTPS endpoint identification makes the handshake fail if the certificate does not
			// match the host name.
			p.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(p);
			// Handshaking now makes TLS errors throw here, at connect time, rather than on the
			// first write.
			ssl.startHandshake();
			return ssl;
		}
	}
}
