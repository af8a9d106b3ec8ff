package com.galvono.taskbear;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.ui.PageImmediatelyActviity;
import com.galvono.taskbear.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the 立即赚钱 tests (app trials and WeChat follows): a registered user with the stored
 * common config, the screen opened as the home page opens it, the grid's cells, and a clock that moves
 * while waiting (the screens post their work with delays).
 */
@Config(qualifiers = "w360dp-h1400dp")
public abstract class EarnNowBase extends AppTest {
    protected String userid;

    /** Registers this device and stores the common config, as the start screen does. */
    protected void signIn() {
        userid = registerDevice();
        UserMessage.getInstance().setConfigData(datas(NetMessage::getCommonConfig));
    }

    /** PageImmediatelyActviity with the home page's extras, the guide already dismissed for good. */
    protected ActivityController<PageImmediatelyActviity> open(String distype) {
        SpUtils.put(app, "isguide", "1");
        return openWithGuide(distype);
    }

    protected ActivityController<PageImmediatelyActviity> openWithGuide(String distype) {
        Intent intent = new Intent(app, PageImmediatelyActviity.class).putExtra("distype", distype).putExtra("amoney", "0.50");
        return Robolectric.buildActivity(PageImmediatelyActviity.class, intent).setup();
    }

    /** Runs the main looper, its clock moving 100 ms a turn, until cond holds (10 s at most). */
    protected static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The datas of one request made through NetMessage, or "failed <code>". */
    protected static String datas(Consumer<HttpCallback> request) {
        AtomicReference<String> out = new AtomicReference<>();
        request.accept(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                out.set(jsonDatas);
            }

            @Override
            public void failed(int errCode) {
                out.set("failed " + errCode);
            }
        });
        await(() -> out.get() != null);
        return out.get();
    }

    /** The grid's cells on screen. */
    protected static List<View> cells(RecyclerView grid) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) out.add(grid.getChildAt(i));
        return out;
    }

    protected static List<String> names(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (View cell : cells(grid)) out.add(text(cell, R.id.text_name));
        return out;
    }

    protected static View cell(RecyclerView grid, String name) {
        for (View cell : cells(grid)) {
            if (name.equals(text(cell, R.id.text_name))) return cell;
        }
        throw new AssertionError("no cell " + name + " in " + names(grid));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    protected static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast)).getText().toString();
    }

    /** The next activity the app started (waits for it). */
    protected static Intent nextStartedActivity() {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> {
            started.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    /** Installs pkg on the device with a launcher activity (pkg.Main). */
    protected void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** The replacement server's operator entry: GET /operator?query; returns its JSON answer. */
    protected static String operator(String query) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:18360/operator?" + query).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
