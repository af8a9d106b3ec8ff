// Stand-in for the Dianle offer wall's entry class: serves the offers of
// stubs/data/dianle_offers.json (normal list) and stubs/data/dianle_tasks.json (follow-up tasks)
// through PointsManager and the app's LoadAdListTask / PointsMessageHandler, and reports a
// simulated download of an offer with the SDK's progress broadcast. Nothing is really downloaded.
package com.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DevInit {

    /** SDK发出的下载进度广播：int progress，String pack_name。 */
    private static final String ACTION_PROGRESS = "com.galvono.taskbear.action_app_download_progress";
    private static final int STEPS = 5;
    private static final long STEP_MS = 300;

    private static PointsManager manager;

    /** 第一次调用须在主线程。 */
    private static synchronized PointsManager manager() {
        if (manager == null) {
            manager = new PointsManager();
        }
        return manager;
    }

    /** 替身的数据文件不用应用的key、渠道和用户。 */
    public static void initGoogleContext(Context context, String appKey) {
    }

    public static void initGoogleContext(Context context, String appKey, String channelId) {
    }

    public static void setCurrentUserID(Context context, String userId) {
    }

    /**
     * 普通任务列表，page从1开始；结果经PointsMessageHandler(代码0/1)在主线程回调。
     */
    public static void getList(final Context context, final int page, final int pageSize, GetAdListListener listener) {
        final PointsManager pm = manager();
        pm.adListCallback = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = pm.handler.obtainMessage();
                try {
                    String json = pm.httpUtils.request(ApiUrls.getAdListUrl(), pm.buildRequestParams(context));
                    List all = PointsManager.parseAdList(context, json);
                    List<Object> result = new ArrayList<>();
                    int from = (page - 1) * pageSize;
                    for (int i = from; i < all.size() && i < from + pageSize; i++) {
                        result.add(all.get(i));
                    }
                    msg.what = 1;
                    msg.obj = result;
                } catch (Exception e) {
                    pm.errorMessage = e.getMessage();
                    msg.what = 0;
                    msg.obj = pm.errorMessage;
                }
                pm.handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 深度（签到）任务列表：LoadAdListTask在工作线程读取，PointsMessageHandler(代码5/6)在主线程回调。
     */
    public static void getTaskAdList(Context context, GetAdTaskListListener listener) {
        PointsManager pm = manager();
        pm.secondAdListCallback = listener;
        new Thread(new LoadAdListTask(pm, context)).start();
    }

    /**
     * 模拟下载：idOrName是任务id或任务名（普通任务按名字传）。进度0..100分几步以广播发出，
     * 之后addPointsSucceeded；找不到任务时addPointsFailed。
     */
    public static void download(Context context, String idOrName, AdType type, final OnAddPointsListener listener) {
        final Context app = context.getApplicationContext();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Map<String, Object> offer = findOffer(idOrName, type);
        if (offer == null) {
            final String err = "没有找到任务:" + idOrName;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.addPointsFailed(err);
                }
            });
            return;
        }
        final String name = (String) offer.get("name");
        final String packName = (String) offer.get("pack_name");
        final int points = (Integer) offer.get("number");
        for (int i = 0; i <= STEPS; i++) {
            final int progress = 100 * i / STEPS;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ACTION_PROGRESS);
                    intent.setPackage(app.getPackageName());
                    intent.putExtra("progress", progress);
                    intent.putExtra("pack_name", packName);
                    app.sendBroadcast(intent);
                }
            }, STEP_MS * i);
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.addPointsSucceeded(name, packName, points);
            }
        }, STEP_MS * (STEPS + 1));
    }

    private static Map<String, Object> findOffer(String idOrName, AdType type) {
        String file = type == AdType.ADLIST ? ApiUrls.getAdListUrl() : ApiUrls.getTaskListUrl();
        try {
            List list = PointsManager.parseAdList(null, manager().httpUtils.request(file, ""));
            for (Object item : list) {
                Map<String, Object> offer = (Map<String, Object>) item;
                if (String.valueOf(idOrName).equals(offer.get("task_id")) || String.valueOf(idOrName).equals(offer.get("name"))) {
                    return offer;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
