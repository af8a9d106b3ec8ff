// Replacement for NoHttp's request: URL, method and form parameters; the subclass parses the body.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /**
     * 添加表单参数，POST时以application/x-www-form-urlencoded发送。
     */
    public void add(Map<String, String> map) {
        params.putAll(map);
    }

    String getUrl() {
        return url;
    }

    RequestMethod getMethod() {
        return method;
    }

    String buildBody() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return body.toString();
    }

    abstract T parseResponse(byte[] body) throws Exception;
}
