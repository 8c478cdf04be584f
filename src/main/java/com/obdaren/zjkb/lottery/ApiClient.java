/*
 * Sends a POST request whose body is the params map, form-encoded in UTF-8, and returns the
 * response body decoded as UTF-8. A non-200 status or any IOException gives null.
 */
package com.obdaren.zjkb.lottery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ApiClient {
	/** POSTs params form-encoded in UTF-8; the answer's body, or null when the request fails. */
	public static String http_post(String url, Map<String, Object> params, Object extra) {
		try {
			// Each key and value is URL-encoded and the pairs are joined with '&', in the map's
			// iteration order; String.valueOf turns a null value into the text "null".
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Asking for output makes HttpURLConnection send a POST once getOutputStream is
			// called.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			// Any status other than 200, including other 2xx codes, counts as failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				// Copies the body in chunks of up to 4096 bytes until read returns -1 at end of
				// stream.
				for (int n; (n = in.read(buffer)) != -1; ) {
					body.write(buffer, 0, n);
				}
			}
			// The body is decoded as UTF-8 whatever charset the response declares.
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
