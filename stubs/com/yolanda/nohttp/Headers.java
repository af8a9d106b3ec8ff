// Replacement for NoHttp's response headers: carries the HTTP status code.
package com.yolanda.nohttp;

public class Headers {

    private final int responseCode;

    public Headers(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
