/*
 * Callbacks for an integer progress value and a completion signal.
 */
package com.galvono.taskbear.http.download;

public interface OnBoxInterface {

    void setProgress(int status);

    void onFinish();
}
