// Replacement for NoHttp's URLError, raised for a MalformedURLException: the URL is not valid.
package com.yolanda.nohttp.error;

public class URLError extends Exception {

    public URLError(String message, Throwable cause) {
        super(message, cause);
    }
}
