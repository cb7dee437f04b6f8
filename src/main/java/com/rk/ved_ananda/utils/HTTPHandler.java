/*
 * Turns an HTTPPostHelper into one blocking POST. The pairs are form-encoded and written as the
 * body, and the whole reply is read into a UTF-8 string.
 */
package com.rk.ved_ananda.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

/**
 * Sends the requests that HTTPPostHelper describes.
 */
public class HTTPHandler {

	/**
	 * Posts the helper's pairs as a form to its URL and returns the response body.
	 */
	public static String GetPostDataFromURL(HTTPPostHelper helper) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : helper.getNvps()) {
			// Pairs are joined with &, so a=1 and b=2 become a=1&b=2.
			if (form.length() > 0) {
				form.append('&');
			}
			// A null value is sent as an empty one, because URLEncoder would throw on null.
			String value = pair.getValue() == null ? "" : pair.getValue();
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(helper.getURL()).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws an IOException for an error status, so a failed request
			// returns no body.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// disconnect runs on every path, failures included.
			connection.disconnect();
		}
	}
}
