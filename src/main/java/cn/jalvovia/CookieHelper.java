/*
 * Routes cookies through the process-wide default CookieHandler, but only on API level 8 or lower.
 * On newer levels, reading cookies just returns the request headers and storing them does nothing.
 */
package cn.jalvovia;

import android.os.Build;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class CookieHelper {

	/**
	 * The returned map is what the caller adds to the request; on modern levels it is the request
	 * headers themselves.
	 */
	public static Map<String, List<String>> getCookies(URI uri,
			Map<String, List<String>> headers) throws IOException {
		return !isModernSdk() ? CookieHandler.getDefault().get(uri, headers)
				: headers;
	}

	public static boolean isModernSdk() {
		// Build.VERSION.SDK is the API level as a string; above FROYO (8) counts as modern.
		return Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO;
	}

	/**
	 * Saves response headers into the default handler only on old levels.
	 */
	public static void setCookies(URI uri, Map<String, List<String>> headers)
			throws IOException {
		if (!isModernSdk()) {
			CookieHandler.getDefault().put(uri, headers);
		}
	}
}
