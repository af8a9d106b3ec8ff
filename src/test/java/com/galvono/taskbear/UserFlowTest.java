package com.galvono.taskbear;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account and "Me" tab tests (AccountsTest, MeTabTest). */
public abstract class UserFlowTest extends AppTest {

    /** Clicks after more than a second, so AppUtils.isFastClick lets a repeated click through. */
    protected static void click(View v) {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the app's toast (ShowToast's custom view, or a plain one) with this text. */
    protected static void waitToast(String text) {
        waitFor(() -> ShadowToast.showedCustomToast(text, R.id.toast) || ShadowToast.showedToast(text));
    }

    /** Waits until the app starts an activity (from any screen or the application), and returns its intent. */
    protected Intent waitStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void assertStarted(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /** Launches the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sends one request through the app's NetMessage and returns "ok:"+datas or "failed:"+code. */
    protected static String call(Consumer<HttpCallback> request) {
        AtomicReference<String> out = new AtomicReference<>();
        request.accept(new HttpCallback() {
            @Override
            public void succeed(String datas) {
                out.set("ok:" + datas);
            }

            @Override
            public void failed(int code) {
                out.set("failed:" + code);
            }
        });
        waitFor(() -> out.get() != null);
        return out.get();
    }

    /** Registers the device, then the phone with its password, through the app's requests. */
    protected String registerPhone(String phone, String pwd) {
        registerDevice();
        assertTrue(call(cb -> NetMessage.getVCode("1", phone, cb)).startsWith("ok"));
        String code = server.lastCode(phone);
        assertTrue(call(cb -> NetMessage.doRegistPhone("86000000000001", phone, pwd, code, "1", cb)).startsWith("ok"));
        return UserMessage.getInstance().getUserid();
    }

    /** Stores the common config as the login screens do before home opens. */
    protected static void loadConfig() {
        String config = call(NetMessage::getCommonConfig);
        UserMessage.getInstance().setConfigData(config.substring(3));
    }
}
