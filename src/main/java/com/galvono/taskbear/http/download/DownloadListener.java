/*
 * Callbacks a download reports: total size, progress, saved path, failure.
 */
package com.galvono.taskbear.http.download;

/**
 * 本地下载框接口
 * **/
public interface DownloadListener {


    void setMax(int max);

    void updateProgress(int status);

    void onFinish(String path);

    void error();
}
