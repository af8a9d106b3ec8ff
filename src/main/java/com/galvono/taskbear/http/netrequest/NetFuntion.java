/*
 * Sends one form-style HTTP request with HttpURLConnection off the main thread and reports either
 * the response body or a failure to an HttpListener. The constructor fixes the url, parameters,
 * verb and listener. doRequestByHttpUrlConnection starts an AsyncTask whose background step picks
 * the GET or POST helper from the verb string. Each helper returns the whole body on status 200;
 * otherwise it returns null, after putting a Chinese user message into netwrodStr on most failure
 * paths. The completion step runs on the main thread and either passes the body to onSucceed, or
 * shows netwrodStr as a toast and calls onFailed.
 */
package com.galvono.taskbear.http.netrequest;

import android.os.AsyncTask;

import com.galvono.taskbear.http.nohttp.HttpListener;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NetFuntion {

    private String url;
    private Map<String, String> data;
    private String method;
    private HttpListener callback;
    /**
     * Written by the request helpers on the worker thread and read in onPostExecute on the main
     * thread; AsyncTask runs those two steps in that order, so the read sees the write.
     */
    public String netwrodStr;

    public NetFuntion(String url, Map<String, String> data, String method, HttpListener callback) {
        this.url = url;
        this.data = data;
        this.method = method;
        this.callback = callback;
    }

    /**
     * 使用系统Api  HttpUrlConnection 方式请求网络
     */
    public void doRequestByHttpUrlConnection() {
        // A new task is created per call because an AsyncTask instance can be executed only once;
        // calling this again starts a second, independent request that uses the same fields.
        MyHttpTask task = new MyHttpTask();
        task.execute();
    }

    /**
     * 异步处理网络请求
     */
    private class MyHttpTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // The verb is compared case-insensitively, so "get" and "GET" both take the GET path;
            // any other verb returns null and ends in the failure branch of onPostExecute.
            if (method.equalsIgnoreCase("GET")) {
                return doGetByHttpUrlConnection();
            } else if (method.equalsIgnoreCase("POST")) {
                return doPostByHttpUrlConnection();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A non-null result with no listener also falls into the else branch, so the toast
            // still appears even though nobody is notified.
            if (result != null && callback != null) {
                callback.onSucceed(result);
            } else {
                ShowToast.show(netwrodStr);
                if (callback != null) {
                    // Every failure gives the listener the same fixed code -1111, whatever status
                    // or exception caused it; the specific reason reaches the user only through
                    // the toast.
                    callback.onFailed(-1111);
                }
            }
            super.onPostExecute(result);
        }

    }

    private String doGetByHttpUrlConnection() {
        //参数拼接
        StringBuffer sb = new StringBuffer();
        // Builds the query from the map. {a=1, b=2} gives "?a=1&b=2&", and deleteCharAt below
        // drops the trailing "&". For an empty map it drops the "?" itself, leaving the URL
        // unchanged. Values are appended without URL encoding, in the map's iteration order.
        sb.append("?");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        //发送http请求
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(this.url + sb.toString());
            MyLogger.i("网络请求路径 url:" + this.url + sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(5000);
            int statuCode = conn.getResponseCode();
            MyLogger.i("网络请求状态码 statuCode:" + statuCode);
            if (statuCode == 200) {
                InputStream inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer result = new StringBuffer();
                String result_str = null;
                // readLine strips line terminators, so a body of "a\nb" is returned as "ab".
                while ((result_str = reader.readLine()) != null) {
                    result.append(result_str);
                }
                String content = result.toString();
                return content;
            } else if (statuCode >= 400 && statuCode < 500) {
                if (statuCode == 408) {
                    netwrodStr = "请求超时";
                } else {
                    netwrodStr = "请求错误";
                }
            } else if (statuCode >= 500) {
                if (statuCode == 500) {
                    netwrodStr = "服务器内部错误";
                } else if (statuCode == 503) {
                    netwrodStr = "服务不可用";
                } else if (statuCode == 504) {
                    netwrodStr = "读取数据超时";
                } else {
                    netwrodStr = "服务器错误";
                }
            }
        } catch (Exception e) {
            // Any exception here, timeouts included, gets one generic message; the POST helper
            // tells timeouts apart.
            netwrodStr = "请求异常";
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    private String doPostByHttpUrlConnection() {
        HttpURLConnection conn = null;
        String encoding = "UTF-8";
        try {
            //参数拼接
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                sb.append(entry.getKey());
                sb.append("=");
                // Unlike the GET helper, each value is URL-encoded as UTF-8, so "a b" is sent as
                // "a+b"; keys are appended as they are.
                sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                sb.append("&");
            }
            // Trims only when at least one pair was appended, so an empty map sends an empty body.
            if (data != null && data.size() != 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            String params = sb.toString();
            //转换编码
            byte[] entity = params.getBytes(encoding);
            //发送http请求
            URL url = new URL(this.url);
            MyLogger.i("网络请求路径 Url:" + url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            // Content-Length is the byte count of the UTF-8 body, not its character count, so a
            // multi-byte character counts more than once.
            conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
            OutputStream outputStream = conn.getOutputStream();
            // The body has to be written before getResponseCode, which completes the request and
            // reads the status line.
            outputStream.write(entity);
            int statuCode = conn.getResponseCode();
            MyLogger.i("网络请求状态码 statuCode:" + statuCode);
            if (statuCode == 200) {
                InputStream inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer result = new StringBuffer();
                String result_str = null;
                while ((result_str = reader.readLine()) != null) {
                    result.append(result_str);
                }
                String content = result.toString();
                return content;
            } else if (statuCode >= 400 && statuCode < 500) {
                if (statuCode == 408) {
                    netwrodStr = "请求超时";
                } else {
                    netwrodStr = "请求错误";
                }
            } else if (statuCode >= 500) {
                if (statuCode == 500) {
                    netwrodStr = "服务器内部错误";
                } else if (statuCode == 503) {
                    netwrodStr = "服务不可用";
                } else if (statuCode == 504) {
                    netwrodStr = "读取数据超时";
                } else {
                    netwrodStr = "服务器错误";
                }
            }
        } catch (Exception e) {
            // Timeouts on connect or read, each capped at 10 seconds above, get their own message;
            // every other exception, such as an unknown host, gets the generic network message.
            if (e instanceof SocketTimeoutException) {
                netwrodStr = "服务不可用!";
            } else {
                netwrodStr = "网络不给力,请换下网络!";
            }
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

}
