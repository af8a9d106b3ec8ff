// Stand-in for the Umeng share SDK's sign-in: getPlatformInfo answers with the profile of a
// stand-in WeChat account read from stubs/data/wechat_account.json (onError when it is missing or not JSON).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMShareAPI {

    /** 获取用户资料。 */
    private static final int ACTION_GET_PROFILE = 2;
    private static final String ACCOUNT_FILE = "stubs/data/wechat_account.json";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Map<String, String> profile = new HashMap<>();
        Exception error = null;
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(ACCOUNT_FILE).toPath()), "UTF-8"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                profile.put(key, json.optString(key));
            }
        } catch (Exception e) {
            error = e;
        }
        final Exception failure = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, failure);
                }
            }
        });
    }

    /**
     * The body is empty in this stub, unlike Umeng's, which passes the returned activity result on
     * to the sign-in in progress.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
