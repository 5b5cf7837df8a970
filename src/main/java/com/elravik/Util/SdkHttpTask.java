/*
 * Sends a form-encoded POST on a new thread and reports through the listener. It calls onResponse
 * with the UTF-8 body of a 200 reply, and onError for any other status or any exception on the
 * way. post returns at once, and the listener runs on that worker thread, not the caller's.
 */
package com.elravik.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * Form POST to a game's server on a worker thread.
 */
public class SdkHttpTask {
	private static final String CHARSET = "UTF-8";

	/**
	 * Sends every entry but server_url, form-encoded. The body of a 200 reply goes to onResponse;
	 * any other reply or a failed connection to onError.
	 */
	public static void post(final String serverUrl, final Hashtable<String, String> params, final SdkHttpListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> entry : params.entrySet()) {
						// server_url is the request address that UserWrapper.getAccessToken reads
						// from the same table, so it is kept out of the body.
						if ("server_url".equals(entry.getKey())) {
							continue;
						}
						// The separator goes only between pairs, in the table's iteration order,
						// so {a=1, b=2} gives a=1&b=2 or b=2&a=1. An empty table sends an empty
						// body.
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
								.append(URLEncoder.encode(entry.getValue(), CHARSET));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(form.toString().getBytes(CHARSET));
					}
					// Any status other than 200, other 2xx codes included, goes to onError without
					// reading the body.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						listener.onError();
						return;
					}
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					try (InputStream in = conn.getInputStream()) {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) != -1;) {
							reply.write(buf, 0, n);
						}
					}
					// The body is stored here and delivered after the try. An exception thrown
					// inside onResponse is therefore not caught and turned into an onError.
					body = reply.toString(CHARSET);
				} catch (Exception e) {
					listener.onError();
					return;
				}
				listener.onResponse(body);
			}
		}).start();
	}
}
