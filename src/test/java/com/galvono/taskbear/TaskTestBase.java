package com.galvono.taskbear;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the task-record and audited-task tests. */
public abstract class TaskTestBase extends AppTest {

    /** Registers this device and stores the common config, as the start screen does. */
    protected String user() {
        String userid = registerDevice();
        UserMessage.getInstance().setConfigData(call(NetMessage::getCommonConfig));
        return userid;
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

    /** The server's operator entry; returns its answer. */
    protected static String operator(String query) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:18360/operator?" + query).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Starts the activity the screen asked for, or fails when it asked for another one. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A tap that the fast-click guard lets through. */
    protected static void tap(View v) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        v.performClick();
    }

    /** Row i of a list, laid out. */
    protected static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : text(ShadowToast.getLatestToast().getView(), R.id.toast);
    }
}
