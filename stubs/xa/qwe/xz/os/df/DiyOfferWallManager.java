// Stand-in for the Youmi DIY offer wall: serves the offers of stubs/data/youmi_offers.json whose
// "request_type" matches the request, and reports a simulated download of an offer to the
// registered DiyAppNotify listeners. Nothing is really downloaded.
package xa.qwe.xz.os.df;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DiyOfferWallManager {

    private static final String DATA_FILE = "stubs/data/youmi_offers.json";
    /** 模拟下载的安装包大小。 */
    private static final long APK_SIZE = 10L * 1024 * 1024;
    private static final int STEPS = 5;
    private static final long STEP_MS = 300;

    private static DiyOfferWallManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DiyAppNotify> listeners = new ArrayList<>();

    private DiyOfferWallManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DiyOfferWallManager getInstance(Context context) {
        if (instance == null) {
            instance = new DiyOfferWallManager(context);
        }
        return instance;
    }

    public void checkDiyOffersAdConfig() {
    }

    public void onAppLaunch() {
    }

    public void onAppExit() {
    }

    public void registerListener(DiyAppNotify notify) {
        if (!listeners.contains(notify)) {
            listeners.add(notify);
        }
    }

    public void removeListener(DiyAppNotify notify) {
        listeners.remove(notify);
    }

    /**
     * 加载积分墙列表：requestType对应数据文件里的request_type，pageIndex从1开始。
     */
    public void loadOfferWallAdList(int requestType, int pageIndex, int pageSize, final AppSummaryDataInterface callback) {
        AppSummaryObjectList list;
        try {
            list = readOffers(requestType, pageIndex, pageSize);
        } catch (Exception e) {
            list = null;
        }
        final AppSummaryObjectList result = list;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onLoadAppSumDataSuccess(context, result);
                } else {
                    callback.onLoadAppSumDataFailed();
                }
            }
        });
    }

    /**
     * 模拟下载：onDownloadStart，几步onDownloadProgressUpdate到100%，然后onDownloadSuccess。
     */
    public void openOrDownloadApp(Activity activity, AppSummaryObject summary) {
        final int adId = summary.getAdId();
        final long startTime = System.currentTimeMillis();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DiyAppNotify notify : listeners) {
                    notify.onDownloadStart(adId);
                }
            }
        });
        for (int i = 1; i <= STEPS; i++) {
            final long current = APK_SIZE * i / STEPS;
            final int progress = 100 * i / STEPS;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (DiyAppNotify notify : listeners) {
                        notify.onDownloadProgressUpdate(adId, APK_SIZE, current, progress, startTime);
                        if (progress == 100) {
                            notify.onDownloadSuccess(adId);
                        }
                    }
                }
            }, STEP_MS * i);
        }
    }

    private static AppSummaryObjectList readOffers(int requestType, int pageIndex, int pageSize) throws Exception {
        AppSummaryObjectList all = new AppSummaryObjectList();
        JSONArray array = new JSONArray(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), "UTF-8"));
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (o.optInt("request_type", 4) == requestType) {
                all.add(toSummary(o));
            }
        }
        AppSummaryObjectList page = new AppSummaryObjectList();
        int from = (pageIndex - 1) * pageSize;
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static AppSummaryObject toSummary(JSONObject o) {
        AppSummaryObject summary = new AppSummaryObject();
        summary.adId = o.optInt("ad_id");
        summary.appName = o.optString("app_name");
        summary.packageName = o.optString("package_name");
        summary.iconUrl = o.optString("icon_url");
        summary.taskSteps = o.optString("task_steps");
        summary.points = o.optInt("points");
        summary.adTaskStatus = o.optInt("ad_task_status");
        summary.versionCode = o.optInt("version_code");
        summary.adSlogan = o.optString("ad_slogan");
        summary.appSize = o.optString("app_size");
        summary.pointsUnit = o.optString("points_unit");
        summary.adDownloadStatus = o.optInt("ad_download_status");
        summary.adForm = o.optInt("ad_form");
        summary.url = o.optString("url");
        summary.rewardsCount = o.optInt("rewards_count");
        JSONArray extras = o.optJSONArray("extra_tasks");
        if (extras != null) {
            for (int i = 0; i < extras.length(); i++) {
                JSONObject e = extras.optJSONObject(i);
                AppExtraTaskObject extra = new AppExtraTaskObject();
                extra.adText = e.optString("ad_text");
                extra.points = e.optInt("points");
                extra.status = e.optInt("status");
                summary.extraTaskList.add(extra);
            }
        }
        return summary;
    }
}
