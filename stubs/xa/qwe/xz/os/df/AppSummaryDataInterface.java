// Stand-in for the Youmi SDK's offer-list callback (the callbacks the app implements).
package xa.qwe.xz.os.df;

import android.content.Context;

public interface AppSummaryDataInterface {

    void onLoadAppSumDataSuccess(Context context, AppSummaryObjectList adSumList);

    void onLoadAppSumDataFailed();

    void onLoadAppSumDataFailedWithErrorCode(int errorCode);
}
