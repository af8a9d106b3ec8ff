/*
 * Exercises two HTTP clients directly against the replacement server. NetFuntion reports to an
 * HttpListener, while HttpConnector only opens a configured HttpURLConnection. NetFuntion's
 * results are collected in the shared got list and taken one at a time by request(). A 200 passes
 * the raw body through unchanged, whether HTML or the full JSON envelope. Each tested failure kind
 * reports the same -1111 and is told apart only by its toast.
 */
package com.galvono.taskbear;

import android.os.Build;

import com.galvono.taskbear.http.netrequest.NetFuntion;
import com.galvono.taskbear.http.nohttp.HttpListener;
import com.galvono.taskbear.utils.DESUtil;
import com.galvono.taskbear.utils.JniHelps;

import net.jalvovia.util.HttpConnector;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xa.qwe.text.UserAgentTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The HTTP clients no screen calls yet: NetFuntion and HttpConnector, against the replacement server. */
public class HttpClientsTest extends AppTest {
    /**
     * The replacement server's local address; every request in these tests goes to it.
     */
    private static final String BASE = "http://127.0.0.1:18360";
    private final List<String> got = new ArrayList<>();

    /** Runs one NetFuntion request; returns "ok <body>" or "failed <code>". */
    private String request(String url, Map<String, String> data, String method) {
        new NetFuntion(url, data, method, new HttpListener() {
            @Override
            public void onSucceed(String result) {
                got.add("ok " + result);
            }

            @Override
            public void onFailed(int code) {
                got.add("failed " + code);
            }
        }).doRequestByHttpUrlConnection();
        // The listener may answer after doRequestByHttpUrlConnection returns, so wait for an entry
        // before removing it.
        waitFor(() -> !got.isEmpty());
        return got.remove(0);
    }

    @Test
    public void netFuntionHandsTheBodyOfA200ToOnSucceed() throws Exception {
        String page = request(BASE + "/files/page.html", Collections.emptyMap(), "GET");
        assertTrue(page, page.startsWith("ok <!--") && page.contains("<title>TaskBear</title>"));
        // The POST form's sid is the handler name encrypted with DESUtil under the key JniHelps
        // returns for type 2. The reply keeps its outer code 0 and datas wrapper, unlike
        // HttpCallback, which is given only the datas.
        String key = JniHelps.getinstant().getTypeKey(2);
        Map<String, String> form = new HashMap<>();
        form.put("sid", DESUtil.encrypt("CommonHandler.getCommonConfig", key));
        String config = request(BASE + "/api", form, "POST");
        assertTrue(config, config.matches("ok \\{\"code\":0,\"datas\":\\{.*\"sharemoney\":\"0.30\".*"));
    }

    @Test
    public void netFuntionFailuresGiveTheirCodeAndToast() {
        // A value NetFuntion's GET does not encode makes a bad request line: 400.
        assertEquals("failed -1111", request(BASE + "/files/page.html", Collections.singletonMap("q", "{\"a\":1}"), "GET"));
        assertTrue(ShadowToast.showedCustomToast("请求错误", R.id.toast));
        // Once the server stops, the POST and the GET still both give -1111 but with different
        // toasts, so the toast alone tells these failures apart.
        server.stop();
        assertEquals("failed -1111", request(BASE + "/api", Collections.singletonMap("sid", "x"), "POST"));
        assertTrue(ShadowToast.showedCustomToast("网络不给力,请换下网络!", R.id.toast));
        assertEquals("failed -1111", request(BASE + "/files/page.html", Collections.emptyMap(), "GET"));
        assertTrue(ShadowToast.showedCustomToast("请求异常", R.id.toast));
    }

    @Test
    public void httpConnectorOpensWithTheDeviceUserAgentAndTimeouts() throws Exception {
        // The brand is set so the expected User-Agent can be built: the template is filled with
        // the release, the brand in lower case, the model and the build id, in that order.
        ShadowBuild.setBrand("TaskPhone");
        HttpURLConnection c = HttpConnector.openConnection(app, BASE + "/files/page.html", null, 3000, 7000);
        assertEquals(String.format(UserAgentTemplate.getTemplate(), Build.VERSION.RELEASE, "taskphone", Build.MODEL, Build.ID),
                c.getRequestProperty("User-Agent"));
        assertEquals(3000, c.getConnectTimeout());
        assertEquals(7000, c.getReadTimeout());
        // The connect and read timeouts passed in are applied as given, and the connection reaches
        // the server with a 200.
        assertEquals(200, c.getResponseCode());
        // An empty URL gives null rather than a connection.
        assertNull(HttpConnector.openConnection(app, ""));
    }
}
