// Replacement for the NoHttp 1.0.x entry class: a small HTTP client over HttpURLConnection.
package com.yolanda.nohttp;

import android.app.Application;
import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.StringRequest;

public class NoHttp {

    private static Context sContext;

    /**
     * 初始化，在Application#onCreate里调用。
     */
    public static void initialize(Application application) {
        sContext = application;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 创建请求队列，threadPoolSize个工作线程。
     */
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static Request<String> createStringRequest(String url, RequestMethod requestMethod) {
        return new StringRequest(url, requestMethod);
    }
}
