/*
 * Drives HttpCallback through the real NetMessage and HttpUtils request paths against the local
 * replacement server. Each outcome is recorded in one shared list, and reply() drains that list.
 * Each test pins one rule: a zero code hands the datas to succeed, while other server codes,
 * unreadable bodies, ended sessions and refused connections reach failed with their own code.
 * Several of these cases also show a custom toast, checked with ShadowToast.
 */
package com.galvono.taskbear;

import android.app.Activity;
import android.widget.Toast;

import com.galvono.taskbear.http.HttpUtils;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.ui.UserMoreActivity;
import com.galvono.taskbear.utils.ShowToast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HttpCallback's rules through the real NetMessage/HttpUtils and the replacement server. */
public class HttpCallbackTest extends AppTest {
    /** What the callback got: "ok <datas>" or "failed <code>". */
    private final List<String> got = new ArrayList<>();
    /**
     * Records instead of acting, so the assertions can run after the asynchronous reply; the "ok"
     * and "failed" prefixes keep both paths apart in one list.
     */
    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void succeed(String result) {
            got.add("ok " + result);
        }

        @Override
        public void failed(int code) {
            got.add("failed " + code);
        }
    };

    /**
     * Waits until one outcome arrives, then removes it, so a later reply() waits for the next
     * request rather than reading this one again.
     */
    private String reply() {
        waitFor(() -> !got.isEmpty());
        return got.remove(0);
    }

    /**
     * Matches only toasts built on the app's custom toast layout, found through its R.id.toast
     * text view.
     */
    private static boolean toasted(String text) {
        return ShadowToast.showedCustomToast(text, R.id.toast);
    }

    @Test
    public void codeZeroSucceedsWithDatasAndOtherCodesFailWithTheirMessage() {
        NetMessage.getCommonConfig(callback);
        assertTrue(reply().matches("ok \\{.*\"sharemoney\":\"0.30\".*"));
        NetMessage.getVCode("1", "123", callback);
        assertEquals("failed 1", reply());
        assertTrue(toasted("请输入正确的手机号"));
    }

    @Test
    public void unreadableReplyFails() {
        // An HTML page is not the JSON envelope the callback expects, so it fails with -1.
        HttpUtils.getInstance().requestStringhttp("http://127.0.0.1:18360/files/page.html", new HashMap<>(), callback);
        assertEquals("failed -1", reply());
    }

    @Test
    public void toastsOfAStringResourceShowItsText() {
        ShowToast.showShort(app, R.string.app_name);
        assertEquals("TaskBear", toast());
        ShowToast.show(app, R.string.app_name, Toast.LENGTH_LONG);
        assertEquals("TaskBear", toast());
    }

    @Test
    public void endedSessionClearsTheUserAndClosesTheScreens() {
        // A user id unknown to the server ends the session: the code is -4, the stored user id is
        // cleared to "" and the open screen finishes.
        UserMessage.getInstance().setUserid("999");
        Activity screen = Robolectric.buildActivity(UserMoreActivity.class).setup().get();
        NetMessage.getuserDatas(callback);
        assertEquals("failed -4", reply());
        assertEquals("", UserMessage.getInstance().getUserid());
        assertTrue(screen.isFinishing());
        assertTrue(toasted("登录已失效，请重新打开应用"));
    }

    @Test
    public void refusedConnectionFailsWithMinusTen() {
        // With the server stopped the connection is refused, which gives -10 and the network
        // toast.
        server.stop();
        NetMessage.getCommonConfig(callback);
        assertEquals("failed -10", reply());
        assertTrue(toasted("请检查网络是否连接正常..."));
    }
}
