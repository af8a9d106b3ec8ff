package com.galvono.taskbear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.server.TaskBearServer;
import com.galvono.taskbear.ui.TBHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the home, invite and wallet tests: a registered user with the common config. */
public abstract class HomeTest extends AppTest {

    protected ActivityController<TBHomeActivity> homeController;

    /** Registers this device and stores the common config, as StartActivity does; the server's clock
     *  stands at 10:00 today, outside the red-packet windows. */
    protected String user() {
        server.setNow(at(10, 0));
        String userid = registerDevice();
        UserMessage.getInstance().setConfigData(call(NetMessage::getCommonConfig));
        return userid;
    }

    /** Registers a second device (another user) and returns its user id; this device's IMEI is restored. */
    protected String otherUser() {
        setImei("86000000000002");
        String userid = registerDevice();
        setImei("86000000000001");
        return userid;
    }

    /** The new-user red packet taken with invite code (or none), as HomePageFragment sends it. */
    protected static String takePacket(String userid, String code) {
        return call(cb -> NetMessage.addfirstRedPacket("{\"userid\":\"" + userid + "\",\"inviteid\":\"" + code + "\"}", cb));
    }

    protected TBHomeActivity home() {
        homeController = Robolectric.buildActivity(TBHomeActivity.class).setup();
        return homeController.get();
    }

    /** Today at h:m in the default time zone (ms). */
    protected static long at(int h, int m) {
        return LocalDate.now().atTime(h, m).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Runs a request of the app and returns its datas, or "failed <code>". */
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

    /** Restarts the server on a copy of its data where file's text has each from replaced by its to. */
    protected void serveData(String file, String... fromTo) throws Exception {
        File dir = Files.createTempDirectory("taskbear-data").toFile();
        File src = new File("stubs/server/data");
        for (File f : src.listFiles()) {
            if (f.isDirectory()) {
                new File(dir, f.getName()).mkdir();
                for (File g : f.listFiles()) Files.copy(g.toPath(), new File(new File(dir, f.getName()), g.getName()).toPath());
            } else {
                Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
            }
        }
        File edited = new File(dir, file);
        String text = new String(Files.readAllBytes(edited.toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < fromTo.length; i += 2) {
            if (!text.contains(fromTo[i])) throw new IllegalArgumentException(fromTo[i]);
            text = text.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.write(edited.toPath(), text.getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = TaskBearServer.start(18360, dir, null);
    }

    /** Clicks v after the fast-click interval of AppUtils.isFastClick has passed. */
    protected static void tap(View v) {
        idle(1100);
        v.performClick();
        idle(0);
    }

    /** Advances the main looper's clock by ms, running what falls due. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for a dialog of type to be the latest one shown. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The text of the latest toast (ShowToast's own view or a plain one). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View v = t.getView() == null ? null : t.getView().findViewById(R.id.toast);
        return v != null ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits, letting the clock run (animations, counters), until view id of a shows text. */
    protected static void waitText(Activity a, int id, String text) {
        waitFor(() -> {
            idle(50);
            return text(a, id).equals(text);
        });
    }

    protected static Fragment shown(TBHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** Waits for the next activity a starts and takes it. */
    protected static Intent next(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }
}
