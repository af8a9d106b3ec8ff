/*
 * Turns each raw server response into a subclass callback, reading it as JSON with an integer
 * "code". Code 0 hands the "datas" string to succeed. Any other code calls failed(code), clears
 * the login state and open activities when the code is -4, then toasts the server's "msg". A parse
 * failure becomes failed(-1), and transport failures from onFailed go straight to failed.
 */
package com.galvono.taskbear.http.nohttp;

import com.galvono.taskbear.base.BaseApplication;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpCallback<T> implements HttpListener<T> {

    public HttpCallback() {
    }

    @Override
    public void onSucceed(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing or non-integer "code", or a missing "datas" on code 0, throws
            // JSONException and ends in failed(-1), so a server code of -1 reaches subclasses the
            // same way.
            int code = jsonObject.getInt("code");
            MyLogger.d(String.format("======服务器请求数据:code:%s======",code+""));
            MyLogger.d(String.format("==================================================="));
            if (code == 0) {//成功
                String datas = jsonObject.getString("datas");
                succeed(datas);
            } else {//失败
                // failed runs before the -4 cleanup and the toast, so the subclass still sees the
                // old UserMessage state.
                failed(code);
                if(code==-4){
                    UserMessage.getInstance().clean();
                    //退出
                    BaseApplication.getInstance().clearActivities();
                }
                String msg = jsonObject.optString("msg");
                ShowToast.show(msg);
            }
        } catch (JSONException e) {
            MyLogger.d(String.format("解析服务器数据异常%s", result));
            failed(-1);
        }

    }

    @Override
    public void onFailed(int code) {
        failed(code);
    }

    public abstract void succeed(String result);

    /**
     * 请求失败或状态码不为0
     * @param code
     */
    public abstract void failed(int code);

}
