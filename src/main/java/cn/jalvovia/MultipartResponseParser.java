/*
 * Parser for responses to requests carrying params and uploaded files. It mirrors ResponseParser,
 * with extra request data.
 */
package cn.jalvovia;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public interface MultipartResponseParser<T> {

	HttpResult<T> parse(HttpURLConnection httpUrlConnection,
			Map<String, List<String>> params,
			Map<String, List<String>> headers, UploadFile... files)
			throws IOException;

	/**
	 * Tells the parser whether reading the body needs the connection.
	 */
	boolean needsConnection();
}
