/*
 * Turns an open connection and the request headers into an HttpResult.
 */
package cn.jalvovia;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public interface ResponseParser<T> {
	HttpResult<T> parse(HttpURLConnection httpUrlConnection,
			Map<String, List<String>> headers) throws IOException;

	boolean needsConnection();
}
