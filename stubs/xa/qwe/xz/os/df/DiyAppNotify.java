// Stand-in for the Youmi SDK's download/install notice (the callbacks the app implements).
package xa.qwe.xz.os.df;

public interface DiyAppNotify {

    void onDownloadStart(int advId);

    void onDownloadProgressUpdate(int advId, long totalLength, long currentLength, int currentProgress, long taskStartTime);

    void onDownloadSuccess(int advId);

    void onDownloadFailed(int advId);

    void onInstallSuccess(int advId);
}
