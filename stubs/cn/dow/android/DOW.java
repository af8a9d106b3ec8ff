// Stand-in for the DOW offer wall: serves the offers of stubs/data/dow_offers.json ("list":
// "normal" or "reopen") as maps with the value types of the SDK, and reports a simulated download
// of an offer to the registered DownloadListener. Nothing is really downloaded.
package cn.dow.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.dow.android.listener.DataListener;
import cn.dow.android.listener.DownloadListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DOW {

    private static final String DATA_FILE = "stubs/data/dow_offers.json";
    /** 模拟下载的安装包大小。 */
    private static final long APK_SIZE = 10L * 1024 * 1024;
    private static final int STEPS = 5;
    private static final long STEP_MS = 300;

    private static final DOW instance = new DOW();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadListener downloadListener;

    public static DOW getInstance(Context context) {
        return instance;
    }

    public void init(String userId) {
    }

    public void onAOWLaunch() {
    }

    public void onResume(Context context) {
    }

    public void onAOWExit() {
    }

    public void registerDownLoadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    /** 普通任务列表。 */
    public void getNormalAdList(Context context, int label, DataListener listener) {
        loadList("normal", listener);
    }

    /** 深度（再次打开）任务列表。 */
    public void getReopenAdList(Context context, int label, DataListener listener) {
        loadList("reopen", listener);
    }

    /**
     * 模拟下载：onDownloadStart，几步onProgressChange到100%，然后onDownloadSuccess。
     */
    public void download(Context context, final int appId, String packageName) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadListener.onDownloadStart(appId);
            }
        });
        for (int i = 1; i <= STEPS; i++) {
            final long process = APK_SIZE * i / STEPS;
            final boolean last = i == STEPS;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadListener.onProgressChange(appId, APK_SIZE, process);
                    if (last) {
                        downloadListener.onDownloadSuccess(appId);
                    }
                }
            }, STEP_MS * i);
        }
    }

    private void loadList(String list, final DataListener listener) {
        List<Map<String, Object>> offers = null;
        String error = null;
        try {
            offers = readOffers(list);
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
        final List<Map<String, Object>> result = offers;
        final String message = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onResponse(result);
                } else {
                    listener.onError(message);
                }
            }
        });
    }

    private static List<Map<String, Object>> readOffers(String list) throws Exception {
        List<Map<String, Object>> offers = new ArrayList<>();
        JSONArray array = new JSONArray(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), "UTF-8"));
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (!list.equals(o.optString("list", "normal"))) {
                continue;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("id", Integer.valueOf(o.getInt("id")));
            map.put("logo", o.optString("logo"));
            map.put("brife_desc", o.optString("brife_desc"));
            map.put("pack_name", o.optString("pack_name"));
            map.put("description", o.optString("description"));
            map.put("name", o.optString("name"));
            map.put("task_index", Integer.valueOf(o.optInt("task_index")));
            map.put("point", Double.valueOf(o.getDouble("point")));
            map.put("ver", o.optString("ver"));
            map.put("size", o.optString("size"));
            // SDK给的是JSON文本
            map.put("tasks", o.getJSONArray("tasks").toString());
            map.put("setup_tips", o.optString("setup_tips"));
            map.put("thumbnail", o.optString("thumbnail"));
            map.put("executable", Boolean.valueOf(o.optBoolean("executable", true)));
            map.put("open_detail", Boolean.valueOf(o.optBoolean("open_detail")));
            offers.add(map);
        }
        return offers;
    }
}
