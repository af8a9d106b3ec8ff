// Replacement for NoHttp's NetworkError, raised for a ConnectException: the server could not be reached.
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
