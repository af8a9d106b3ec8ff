package com.galvono.taskbear;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.server.TaskBearServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Iterator;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the replacement server on the settings' port with a fresh state, a device
 * with an IMEI whose user has granted the permissions the app asks for, and helpers that run the main
 * looper while replies arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** How far waitFor moves the main looper's clock each turn (ms); 0 unless a test's screens need it. */
    protected static long tick;
    protected TaskBearServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        tick = 0;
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

    /** Runs the main looper, its clock moving tick ms a turn, until cond holds (10 s at most). */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(tick);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle(tick);
    }

    /** Advances the main looper's clock by ms, running what falls due. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks v after the fast-click interval of AppUtils.isFastClick has passed. */
    protected static void tap(View v) {
        idle(1100);
        assertTrue(v.performClick());
        idle(0);
    }

    /** Runs a request of the app's NetMessage and returns its datas, or "failed <code>". */
    protected static String call(Consumer<HttpCallback> request) {
        AtomicReference<String> reply = new AtomicReference<>();
        request.accept(new HttpCallback() {
            @Override
            public void succeed(String datas) {
                reply.set(datas);
            }

            @Override
            public void failed(int code) {
                reply.set("failed " + code);
            }
        });
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /** Registers this device through the app's own UserMessage and returns the user id. */
    protected String registerDevice() {
        String userid = call(cb -> UserMessage.getInstance().appRegister(app, cb)).replaceAll(".*\"userid\":\"?([^\",}]*).*", "$1");
        UserMessage.getInstance().setUserid(userid);
        return userid;
    }

    /** Registers this device and stores the common config, as the start screen does. */
    protected String user() {
        String userid = registerDevice();
        loadConfig();
        return userid;
    }

    protected static void loadConfig() {
        UserMessage.getInstance().setConfigData(call(NetMessage::getCommonConfig));
    }

    /** The replacement server's operator entry: GET /operator?query; returns its JSON answer. */
    protected static String operator(String query) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:18360/operator?" + query).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Restarts the server on a copy of its data where file's text has each from replaced by its to. */
    protected void serveData(String file, String... fromTo) throws Exception {
        Path from = Paths.get("stubs/server/data"), to = Files.createTempDirectory("taskbear-data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Iterator<Path> it = files.iterator(); it.hasNext(); ) {
                Path f = it.next(), copy = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(copy);
                else Files.copy(f, copy);
            }
        }
        Path edited = to.resolve(file);
        String text = new String(Files.readAllBytes(edited), StandardCharsets.UTF_8);
        for (int i = 0; i < fromTo.length; i += 2) {
            if (!text.contains(fromTo[i])) throw new IllegalArgumentException(fromTo[i]);
            text = text.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.write(edited, text.getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = TaskBearServer.start(18360, to.toFile(), null);
    }

    /** Waits for the next activity the app starts (from any screen) and takes it. */
    protected static Intent next() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** next(), which must start a cls. */
    protected static Intent next(Class<?> cls) {
        Intent intent = next();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a dialog of type to be the latest one shown. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The text of the latest toast (ShowToast's own view or a plain one), or null. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View v = t.getView() == null ? null : t.getView().findViewById(R.id.toast);
        return v != null ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /** Row i of a list, laid out. */
    protected static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
