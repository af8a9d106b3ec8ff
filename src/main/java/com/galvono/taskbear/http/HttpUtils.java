/*
 * Sends POST requests with string form parameters through one shared NoHttp request queue and
 * turns each outcome into a single HttpListener callback. requestStringhttp first checks
 * connectivity, and when offline it posts onFailed(-10) through UIHandler without touching the
 * network. Otherwise the request is queued, and the response listener maps status 200 to onSucceed
 * with the body and any other status to onFailed(-1). Transport failures become negative codes and
 * show a toast.
 */
package com.galvono.taskbear.http;

import com.galvono.taskbear.base.BaseApplication;
import com.galvono.taskbear.http.nohttp.HttpListener;
import com.galvono.taskbear.utils.DESUtil;
import com.galvono.taskbear.utils.JniHelps;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.NetUtil;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.UIHandler;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.util.Map;

public class HttpUtils {
    /**
     * Created with the argument 10 when the singleton is built. All calls share this queue, so
     * cancelQueue drops every pending request made through this class.
     */
    private RequestQueue requestQueue = NoHttp.newRequestQueue(10);

    private HttpUtils() {
    }

    /**
     * 单例
     * **/
    public static HttpUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded only on the first getInstance call, and class initialization
     * guarantees one instance across threads.
     */
    private static class SingletonHolder {
        private static final HttpUtils INSTANCE = new HttpUtils();
    }

    /**
     * 取消队列中的所有请求
     **/
    public void cancelQueue() {
        if (requestQueue != null) {
            requestQueue.cancelAll();
        }
    }

    public void requestStringhttp(String url, Map<String, String> map, HttpListener<String> callback) {
        requestString(url, map, callback);
    }

    private void requestString(String url, Map<String, String> map, final HttpListener<String> callback) {
        if (NetUtil.isConnected(BaseApplication.getInstance().getApplicationContext())) {
            requestnoString(url, map, callback);
        } else if (callback != null) {
            // Posting means the offline failure arrives later on the handler's thread, not inside
            // this call.
            UIHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(-10);
                }
            });
        }
    }

    private void requestnoString(String url, Map<String, String> map, final HttpListener<String> callback) {

        try {
            // Decrypts the sid parameter with the same key RequesParam encrypts it with, only to
            // log the endpoint. Any exception here, such as from a null map, only makes the log
            // show null.
            MyLogger.d("服务器地址：" + url + "接口：" + DESUtil.decrypt(map.get("sid"), JniHelps.getinstant().getTypeKey(2)));
        }catch (Exception e){
            MyLogger.d("服务器地址：" + url + "接口：" + null);
        }

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add(map);
        // Every request uses what 0, so responses are told apart by the callback captured for each
        // call, not by the what value.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                // Only an exact 200 passes the body on; any other status reaching here, such as
                // 304 or 500, becomes onFailed(-1).
                int status = response.getHeaders().getResponseCode();
                if (status == 200) {

                    String result = response.get();

                    if (callback != null) {
                        callback.onSucceed(result);
                    }
                } else if (callback != null) {
                    callback.onFailed(-1);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Stays -1 when the exception matches none of the four types. A null exception
                // throws at the log call, is caught below and also leaves -1. -10 matches the
                // offline code from requestString.
                int code = -1;
                try {
                    Exception exception = response.getException();
                    if (exception instanceof NetworkError) {
                        code = -10;
                        ShowToast.show("请检查网络是否连接正常...");
                    } else if (exception instanceof TimeoutError) {
                        ShowToast.show("服务器不给力,请求超时...");
                        code = -20;
                    } else if (exception instanceof UnKnownHostError) {
                        ShowToast.show("找不到服务器,请稍后...");
                        code = -30;
                    } else if (exception instanceof URLError) {
                        ShowToast.show("服务器地址出错,请检查...");
                        code = -40;
                    }
                    MyLogger.e("错误：" + exception.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
}
