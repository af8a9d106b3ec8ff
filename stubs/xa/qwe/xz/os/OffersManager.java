// Stand-in for the Youmi SDK's offers manager: the settings calls are accepted and do nothing.
package xa.qwe.xz.os;

import android.content.Context;

public class OffersManager {

    public static OffersManager getInstance(Context context) {
        return new OffersManager();
    }

    public void setCustomUserId(String userId) {
    }

    public void setUsingServerCallBack(boolean usingServerCallBack) {
    }
}
