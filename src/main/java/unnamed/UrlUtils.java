/*
 * Appends RequestParams to a URL as an encoded query string, in insertion order.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class UrlUtils {

	/**
	 * 把参数拼接到URL之后，值按UTF-8编码，null值为空串
	 */
	public static String buildUrl(String url, RequestParams params) {
		// Null or empty params leave the URL untouched, with no trailing '?'.
		if (params == null || params.params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		// Uses '&' when the URL already has a query, e.g. a?x=1 with k=v becomes a?x=1&k=v.
		sb.append(url.indexOf('?') < 0 ? '?' : '&');
		boolean first = true;
		for (Map.Entry<String, String> entry : params.params.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
