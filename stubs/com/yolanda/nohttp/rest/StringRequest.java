// Replacement for NoHttp's string request: the body decoded as UTF-8 (the charset of the server's replies).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    String parseResponse(byte[] body) throws Exception {
        return new String(body, "UTF-8");
    }
}
