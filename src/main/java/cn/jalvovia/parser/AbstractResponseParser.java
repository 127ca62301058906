/*
 * Template for ResponseParser implementations. parse first adds cookies as request properties,
 * then reads the response headers and stores their cookies. It then wraps the body stream in an
 * 8192-byte buffer, reads the status code, and hands the stream to the subclass's readBody. When
 * needsConnection returns true, the connection itself is passed to readBody as an extra argument.
 */
package cn.jalvovia.parser;

import cn.jalvovia.CookieHelper;
import cn.jalvovia.HttpResult;
import cn.jalvovia.ResponseParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

public abstract class AbstractResponseParser<T> implements ResponseParser<T> {

	@Override
	public HttpResult<T> parse(HttpURLConnection httpUrlConnection,
			Map<String, List<String>> requestHeaders) throws IOException {
		// 解析处理COOKIE信息
		try {
			// 添加COOKIE到请求信息中
			Map<String, List<String>> cookies = CookieHelper.getCookies(
					httpUrlConnection.getURL().toURI(), requestHeaders);
			// Must run before getHeaderFields below, because that call connects, and
			// HttpURLConnection rejects new request properties once connected. On modern SDK
			// levels these are the request headers themselves.
			if (cookies != null && !cookies.isEmpty()) {
				for (String key : cookies.keySet()) {
					for (String cookie : cookies.get(key)) {
						httpUrlConnection.addRequestProperty(key, cookie);
					}
				}
			}
		} catch (URISyntaxException e) {
			// A URL that cannot be turned into a URI is rethrown unchecked, so callers only
			// declare IOException.
			throw new RuntimeException("URL to URI error.", e);
		}
		Map<String, List<String>> headers = httpUrlConnection
				.getHeaderFields();
		try {
			// 从响应头中获取COOKIE到缓存
			CookieHelper.setCookies(httpUrlConnection.getURL().toURI(), headers);
		} catch (URISyntaxException e) {
			throw new RuntimeException("URL to URI error.", e);
		}

		// For error statuses HttpURLConnection's getInputStream throws IOException, so the code
		// below is only read for successful responses.
		BufferedInputStream inputStream = new BufferedInputStream(
				httpUrlConnection.getInputStream(), 8192);

		int code = httpUrlConnection.getResponseCode();

		T body = needsConnection() ? readBody(inputStream, httpUrlConnection)
				: readBody(inputStream);
		HttpResult<T> httpResult = new HttpResult<T>(code, body);
		httpResult.setHeaders(headers);
		return httpResult;
	}

	/**
	 * Subclasses read the whole body; extraArgs holds the connection only when needsConnection is
	 * true.
	 */
	protected abstract T readBody(InputStream inputStream,
			Object... extraArgs) throws IOException;

	@Override
	public boolean needsConnection() {
		return false;
	}

}
