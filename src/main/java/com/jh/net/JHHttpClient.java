/*
 * Posts a JSON string over HttpURLConnection and returns the UTF-8 body of a 200 answer. Timeouts
 * and retry count come from static globals. Each instance copies the global timeouts when it is
 * built, so setGlobal timeout calls affect only clients created later; the retry count is read on
 * every request. Each attempt sets the JSON content type, the ApplicationContext header from
 * ContextDTO, then the instance's own headers in insertion order, so a header of the same name
 * replaces either of the first two.
 */
package com.jh.net;

import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts JSON to a service and returns the answer's body.
 */
public class JHHttpClient {
	public interface SessionInvalideHandler {
		void process();
	}

	private static SessionInvalideHandler sessionHandler;
	private static int globalConnectTimeout = 20000;
	private static int globalReadTimeout = 30000;
	/**
	 * 0 means a single attempt. The loop makes globalRetryTimes + 1 attempts, so 2 gives 3.
	 */
	private static int globalRetryTimes = 0;

	/**
	 * Only a client built with true calls the session handler on a 401.
	 */
	private final boolean validate;
	/**
	 * Copied from the global value when the instance is created.
	 */
	private int connectTimeout = globalConnectTimeout;
	private int readTimeout = globalReadTimeout;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public JHHttpClient(boolean validate) {
		this.validate = validate;
	}

	public static void setSessionHandler(SessionInvalideHandler handler) {
		sessionHandler = handler;
	}

	public static void setGlobalConnectTimeout(int millis) {
		globalConnectTimeout = millis;
	}

	public static void setGlobalReadTimeout(int millis) {
		globalReadTimeout = millis;
	}

	public static void setGlobalRetryTimes(int times) {
		globalRetryTimes = times;
	}

	public void setConnectTimeout(int millis) {
		connectTimeout = millis;
	}

	public void setReadTimeout(int millis) {
		readTimeout = millis;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * Posts json to url. A failed connection is tried again up to the global retry times; a status
	 * other than 200 fails at once, and a 401 first calls the session handler.
	 */
	public String request(String url, String json) throws JHException {
		IOException last = null;
		for (int i = 0; i <= globalRetryTimes; i++) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeout);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				conn.setRequestProperty("ApplicationContext", ContextDTO.getEncodedString());
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
				OutputStream out = conn.getOutputStream();
				out.write(json.getBytes("UTF-8"));
				out.close();
				int status = conn.getResponseCode();
				// The session handler runs first, and the 401 still goes on to the non-200 throw
				// below.
				if (status == HttpURLConnection.HTTP_UNAUTHORIZED && validate && sessionHandler != null) {
					sessionHandler.process();
				}
				if (status != HttpURLConnection.HTTP_OK) {
					throw new JHException("HTTP " + status);
				}
				return read(conn.getInputStream());
			} catch (IOException e) {
				// An IOException is kept as the latest failure and the loop tries again while
				// attempts remain.
				last = e;
			} finally {
				// finally runs after read() has finished, so the body is fully read before the
				// connection is dropped.
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		// Reached only after every attempt ended in an IOException; the message is that
		// exception's toString.
		throw new JHException(String.valueOf(last));
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// The loop ends when read returns -1 at end of stream. With a 4096-byte buffer, read does
		// not return 0.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
