// Replacement for NoHttp's response listener; onSucceed/onFailed arrive on the main looper (onStart and
// onFinish, empty in the app, are not called).
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
