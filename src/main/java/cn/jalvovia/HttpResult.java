/*
 * Holds one response: status code, parsed body, header map and a cached flag. Only the code and
 * body are set in the constructor; headers and the cached flag are set afterwards.
 */
package cn.jalvovia;

import java.util.List;
import java.util.Map;

public class HttpResult<T> {

    private int code;
    private Map<String, List<String>> headers;
    private T body;

    /**
     * Has a setter but no getter here.
     */
    private boolean cached;

    public HttpResult(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public T getBody() {
        return body;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public int getCode() {
        return code;
    }
}
