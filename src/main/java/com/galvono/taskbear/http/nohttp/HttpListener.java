/*
 * Raw response text on success, or an integer code on failure.
 */
package com.galvono.taskbear.http.nohttp;

public interface HttpListener<T>{


    void onSucceed(String result);

    void onFailed(int code);


}
