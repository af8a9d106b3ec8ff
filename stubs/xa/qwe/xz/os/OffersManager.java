// Stand-in for the Youmi SDK's offers manager: the settings calls are accepted and do nothing.
package xa.qwe.xz.os;

import android.content.Context;

public class OffersManager {

    private static OffersManager instance;

    private OffersManager() {
    }

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    public void setCustomUserId(String userId) {
    }

    public void setUsingServerCallBack(boolean usingServerCallBack) {
    }
}
