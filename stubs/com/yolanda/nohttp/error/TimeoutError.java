// Replacement for NoHttp's TimeoutError, raised for a SocketTimeoutException: the connection or the read timed out.
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {

    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
