// Replacement for NoHttp's request method enum (only the method the app uses).
package com.yolanda.nohttp;

public enum RequestMethod {
    POST
}
