package com.galvono.taskbear;

import android.app.Activity;
import android.widget.TextView;

import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;

import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;

/** Helpers of the account and "Me" tab tests (AccountsTest, MeTabTest). */
public abstract class UserFlowTest extends AppTest {

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits for the app's toast (ShowToast's custom view, or a plain one) with this text. */
    protected static void waitToast(String text) {
        waitFor(() -> ShadowToast.showedCustomToast(text, R.id.toast) || ShadowToast.showedToast(text));
    }

    /** Whether one request through the app's NetMessage succeeded. */
    protected static boolean ok(Consumer<HttpCallback> request) {
        return !call(request).startsWith("failed");
    }

    /** Registers the device, then the phone with its password, through the app's requests. */
    protected String registerPhone(String phone, String pwd) {
        registerDevice();
        assertTrue(ok(cb -> NetMessage.getVCode("1", phone, cb)));
        String code = server.lastCode(phone);
        assertTrue(ok(cb -> NetMessage.doRegistPhone("86000000000001", phone, pwd, code, "1", cb)));
        return UserMessage.getInstance().getUserid();
    }
}
