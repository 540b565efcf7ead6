/*
 * Sends one HTTP request at a time. Params are URL-encoded once, then appended to the query for
 * GET or written as a fixed-length form body for POST. The status and the body text come back as
 * an HttpResult; for codes 400 and up the body is read from the error stream. The last connection
 * is kept so close can disconnect it, and every execute calls close first.
 */
package z.hol.net.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTP requests over HttpURLConnection. The params go in the query (GET) or form-encoded in the body
 * (POST). A request that gets no answer gives null.
 */
public class HttpRequester {

	/**
	 * The timeout applies to connecting and to each read separately.
	 */
	private static final int TIMEOUT = 15 * 1000;

	private HttpURLConnection connection;

	/**
	 * Names and values are paired by position.
	 */
	public static List<NameValuePair> makeParams(String[] names, String[] values) {
		// values must be at least as long as names; extra values are ignored.
		List<NameValuePair> params = new ArrayList<NameValuePair>(names.length);
		for (int i = 0; i < names.length; i++) {
			params.add(new BasicNameValuePair(names[i], values[i]));
		}
		return params;
	}

	private static String encode(List<NameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// URLEncoder writes spaces as '+', so [(q, "a b"), (k, null)] encodes to q=a+b&k=.
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				if (p.getValue() != null) {
					sb.append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}

	public HttpResult execute(int tag, String url, List<NameValuePair> params) {
		return execute(tag, url, params, false);
	}

	public HttpResult execute(int tag, String url, List<NameValuePair> params, boolean post) {
		close();
		try {
			String query = encode(params);
			if (!post && query.length() > 0) {
				url = url + (url.indexOf('?') < 0 ? '?' : '&') + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (post) {
				// Encoded before setFixedLengthStreamingMode so that the declared length is the
				// byte count, not the char count.
				byte[] data = query.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			int code = conn.getResponseCode();
			// getInputStream throws for error codes, so the error stream is read instead; that
			// stream can be null, which gives a null body.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			return new HttpResult(code, in == null ? null : readText(in));
		} catch (IOException e) {
			e.printStackTrace();
			// The failed connection stays in the field until the next execute or close.
			return null;
		}
	}

	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public void close() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
