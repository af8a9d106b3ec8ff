// Replacement for NoHttp's string request: the body decoded with the charset of the reply (UTF-8 by default).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import java.nio.charset.Charset;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    String parseResponse(String contentType, byte[] body) throws Exception {
        String charset = "UTF-8";
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    charset = part.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return new String(body, Charset.forName(charset));
    }
}
