// Stand-in for the Youmi SDK's ad manager: the settings calls are accepted and do nothing.
package xa.qwe.xz;

import android.content.Context;

public class AdManager {

    public static AdManager getInstance(Context context) {
        return new AdManager();
    }

    public void init(String appId, String appSecret, boolean isTestModel, boolean isEnableYoumiLog) {
    }

    public void setIsDownloadTipsDisplayOnNotification(boolean display) {
    }

    public void setIsInstallationSuccessTipsDisplayOnNotification(boolean display) {
    }
}
