// Stand-in for the Dianle offer wall's internal manager: holds the state and callbacks that the
// app's com.download tasks and PointsMessageHandler read, and turns the offer data into
// the maps the app's parsers cast (task_id String; number, task_type, date_diff Integer; the rest String).
package com.download;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PointsManager {

    String errorMessage;
    /** 必须在主线程创建：PointsMessageHandler用的是当前线程的Looper。 */
    final Handler handler = new PointsMessageHandler(this);
    final StandInHttp httpUtils = new StandInHttp();

    GetAdListListener adListCallback;
    GetAdTaskListListener secondAdListCallback;
    AddPointsCallback pointsCallback;
    GetTotalMoneyListener totalMoneyCallback;
    GiveMoneyListener giveMoneyCallback;
    SpendMoneyListener spendMoneyCallback;
    long moneyTotal;
    long pointsResult;

    /** 替身不需要准备设备信息或会话。 */
    void prepareRequest(Context context) {
    }

    /** StandInHttp读数据文件，不用参数。 */
    String buildRequestParams(Context context) {
        return "";
    }

    static List parseAdList(Context context, String json) throws Exception {
        List<Map<String, Object>> list = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("number".equals(key) || "task_type".equals(key) || "date_diff".equals(key)) {
                    map.put(key, Integer.valueOf(o.getInt(key)));
                } else {
                    map.put(key, o.getString(key));
                }
            }
            list.add(map);
        }
        return list;
    }
}
