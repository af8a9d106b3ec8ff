package com.galvono.taskbear;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.server.TaskBearServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the replacement server on the settings' port with a fresh state, a device
 * with an IMEI whose user has granted the permissions the app asks for, and helpers that run the main
 * looper while replies arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected TaskBearServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = TaskBearServer.start(18360, new File("stubs/server/data"), null);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        setImei("86000000000001");
        UserMessage.getInstance().clean();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void setImei(String imei) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    /** Runs the main looper until cond holds (10 s at most). */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Registers this device through the app's own UserMessage and returns the user id. */
    protected String registerDevice() {
        final AtomicReference<String> datas = new AtomicReference<>();
        UserMessage.getInstance().appRegister(app, new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                datas.set(jsonDatas);
            }

            @Override
            public void failed(int errCode) {
                datas.set("failed " + errCode);
            }
        });
        waitFor(() -> datas.get() != null);
        String userid = datas.get().replaceAll(".*\"userid\":\"?([^\",}]*).*", "$1");
        UserMessage.getInstance().setUserid(userid);
        return userid;
    }
}
