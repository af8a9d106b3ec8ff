// Replacement for NoHttp's UnKnownHostError, raised for an UnknownHostException: the host name could not be resolved.
package com.yolanda.nohttp.error;

public class UnKnownHostError extends Exception {

    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}
