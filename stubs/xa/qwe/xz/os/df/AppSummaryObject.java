// Stand-in for the Youmi SDK's offer summary, filled from stubs/data/youmi_offers.json.
package xa.qwe.xz.os.df;

public class AppSummaryObject {

    int adId;
    String appName;
    String packageName;
    String iconUrl;
    String taskSteps;
    int points;
    int adTaskStatus;
    int versionCode;
    String adSlogan;
    String appSize;
    String pointsUnit;
    int adDownloadStatus;
    int adForm;
    String url;
    int rewardsCount;
    AppExtraTaskObjectList extraTaskList = new AppExtraTaskObjectList();

    public int getAdId() {
        return adId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTaskSteps() {
        return taskSteps;
    }

    public int getPoints() {
        return points;
    }

    public int getAdTaskStatus() {
        return adTaskStatus;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getAdSlogan() {
        return adSlogan;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getPointsUnit() {
        return pointsUnit;
    }

    public int getAdDownloadStatus() {
        return adDownloadStatus;
    }

    public int getAdForm() {
        return adForm;
    }

    public String getUrl() {
        return url;
    }

    public int getRewardsCount() {
        return rewardsCount;
    }

    public AppExtraTaskObjectList getExtraTaskList() {
        return extraTaskList;
    }
}
