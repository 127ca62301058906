package cn.sdk.auth.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the sign-in SDK's HTTP helper: a form POST. The system property platform.url
 * (scheme://host:port) takes the place of the request URL's scheme, host and port.
 */
public class HttpHelper {

    public static class HttpRequest {
        final String url;
        final Map<String, String> body;
        final Map<String, String> headers;

        HttpRequest(String url, Map<String, String> body, Map<String, String> headers) {
            this.url = url;
            this.body = body;
            this.headers = headers;
        }
    }

    public static class HttpResponse {
        private final String content;

        HttpResponse(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    public static HttpRequest buildRequest(String url, Map<String, String> body, Map<String, String> headers) {
        String platform = System.getProperty("platform.url");
        if (platform != null) {
            URI uri = URI.create(url);
            url = platform + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        }
        return new HttpRequest(url, body, headers);
    }

    /** Sends the request; a reply other than 2xx is an IOException. */
    static HttpResponse execute(HttpRequest request) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : request.body.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
            throw new IOException("HTTP " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            return new HttpResponse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
