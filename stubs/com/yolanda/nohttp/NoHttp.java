// Replacement for the NoHttp 1.0.x entry class: a small HTTP client over HttpURLConnection.
package com.yolanda.nohttp;

import android.app.Application;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.StringRequest;

public class NoHttp {

    /**
     * 初始化，在Application#onCreate里调用；这里没有要准备的。
     */
    public static void initialize(Application application) {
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
