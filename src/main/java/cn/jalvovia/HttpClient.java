/*
 * Client contract parameterized by the body type of GET results (G) and POST results (P). Headers
 * and params are name-to-list maps.
 */
package cn.jalvovia;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public interface HttpClient<G, P> {
	HttpResult<G> get(String url, Map<String, List<String>> headers);

	/**
	 * Optional UploadFile parts accompany the form params.
	 */
	HttpResult<P> post(String url, Map<String, List<String>> params,
			Map<String, List<String>> headers, UploadFile... file)
			throws IOException;

	void setSslSocketFactory(SSLSocketFactory sslSocketFactory);
}
