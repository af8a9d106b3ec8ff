// Stand-in for the Umeng share SDK's sign-in: getPlatformInfo answers with the profile of a
// stand-in WeChat account read from stubs/data/wechat_account.json (onError when there is none).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMShareAPI {

    /** 获取用户资料。 */
    private static final int ACTION_GET_PROFILE = 2;
    private static final String ACCOUNT_FILE = "stubs/data/wechat_account.json";

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Map<String, String> profile = null;
        Exception error = null;
        try {
            profile = readAccount();
        } catch (Exception e) {
            error = e;
        }
        final Map<String, String> data = profile;
        final Throwable failure = error != null ? error : new IllegalStateException("no stand-in account in " + ACCOUNT_FILE);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (data != null && !data.isEmpty()) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, failure);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Map<String, String> readAccount() throws IOException, org.json.JSONException {
        File file = new File(ACCOUNT_FILE);
        if (!file.isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8").trim();
        if (text.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject(text);
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
