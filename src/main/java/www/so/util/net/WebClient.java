/*
 * downBytes opens one HttpURLConnection, posts the data when it is given, requires a 200 status
 * and reads the body into memory, reporting each stage to the optional listener. Every failure,
 * including another status, ends in onDownFail and a null return. The connection in use sits in a
 * volatile field so that close() on another thread can disconnect it mid-request.
 */
package www.so.util.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP requests: a GET, or a POST when data is given. Each returns the whole body, or null on failure.
 */
public class WebClient {

	private static final int DEFAULT_TIMEOUT = 15000;

	private volatile HttpURLConnection mConnection = null;

	public byte[] downBytes(String url) {
		return downBytes(0, url, DEFAULT_TIMEOUT, null, null);
	}

	public byte[] downBytes(int requestId, String url, IHttpEventListener listener) {
		return downBytes(requestId, url, DEFAULT_TIMEOUT, null, listener);
	}

	public byte[] downBytes(int requestId, String url, byte[] postData, IHttpEventListener listener) {
		return downBytes(requestId, url, DEFAULT_TIMEOUT, postData, listener);
	}

	public byte[] downBytes(int requestId, String url, int timeOut, byte[] postData, IHttpEventListener listener) {
		try {
			if (listener != null) {
				listener.onHttpDownStart(requestId, url);
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Published before any network I/O, so close() can reach the connection while the
			// request is still under way.
			mConnection = conn;
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);
			if (postData != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(postData);
				out.close();
			}
			// getResponseCode sends the request and waits for the status; anything but 200, even
			// another 2xx, is thrown as an error.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("http " + code);
			}
			// This is -1 when the server sends no Content-Length, and listeners then get -1 as
			// allSize.
			int allSize = conn.getContentLength();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
				if (listener != null) {
					listener.onDownData(bos.size(), n, allSize);
				}
			}
			in.close();
			conn.disconnect();
			byte[] data = bos.toByteArray();
			if (listener != null) {
				listener.onHttpDownFinish(requestId, url, data);
			}
			return data;
		} catch (Exception e) {
			if (listener != null) {
				listener.onDownFail(requestId, url, e.toString());
			}
			return null;
		} finally {
			// Cleared on every path, so a later close() does not touch a finished connection.
			mConnection = null;
		}
	}

	public void close() {
		HttpURLConnection conn = mConnection;
		if (conn != null) {
			conn.disconnect();
		}
	}
}
