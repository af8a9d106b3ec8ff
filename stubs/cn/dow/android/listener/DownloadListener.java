// Stand-in for the DOW offer wall's download listener (the callbacks the app implements).
package cn.dow.android.listener;

public interface DownloadListener {

    void onDownloadStart(int appId);

    void onProgressChange(int appId, long total, long process);

    void onDownloadSuccess(int appId);

    void onDownloadFailed(int appId, String errorMsg);

    void onInstallSuccess(int appId);
}
