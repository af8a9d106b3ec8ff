package com.galvono.taskbear.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvono.taskbear.server.TaskBearServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -Pstart test): the host's part of starting the app. Starts the
 * replacement server (state kept in the build dir, so a second run finds the device known), gives
 * the device an IMEI and a Wi-Fi connection, launches the manifest's launcher activity and runs
 * the main looper, granting the permissions the app asks for and following each started activity,
 * until the screen settles; then prints the screen and its visible texts and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostStart {
    /** How long the screen must stay the same, with nothing pending, before it counts as landed. */
    private static final long SETTLE_MS = 3000;

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("hostDir", "target"));
        dir.mkdirs();
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/settings.properties")) {
            settings.load(in);
        }
        File stateFile = new File(dir, "taskbear-state.json");
        boolean known = stateFile.isFile();
        TaskBearServer server = TaskBearServer.start(URI.create(settings.getProperty("1")).getPort(),
                new File("stubs/server/data"), stateFile);
        System.out.println("Server " + settings.getProperty("1") + ", state " + stateFile
                + (known ? " (kept from the last run)" : " (new)"));
        try {
            Activity screen = run(device());
            report(screen, new File(dir, "start-screen.png"));
        } finally {
            server.stop();
        }
    }

    /** The phone: an IMEI and a Wi-Fi connection. */
    private static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"TaskBear-WiFi\"");
        shadowOf(wifi).setMacAddress("02:00:00:4b:42:01");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        return app;
    }

    /** Launches the launcher activity and follows the flow until the screen settles (60 s at most). */
    private static Activity run(Application app) throws InterruptedException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> current = build(launch);
        ShadowActivity.PermissionsRequest answered = null;
        long end = System.currentTimeMillis() + 60000, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Activity activity = current.get();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (asked != null && asked != answered) {
                // The user taps "allow" on the system's permission dialog.
                answered = asked;
                System.out.println("Permission request: " + Arrays.toString(asked.requestedPermissions) + " -> allowed");
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] results = new int[asked.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                quietSince = System.currentTimeMillis();
            } else if (started != null) {
                System.out.println(activity.getClass().getSimpleName() + " started " + started.getComponent().getShortClassName());
                current.pause().stop();
                if (activity.isFinishing()) {
                    current.destroy();
                }
                current = build(started);
                quietSince = System.currentTimeMillis();
            } else if (!activity.isFinishing() && System.currentTimeMillis() - quietSince > SETTLE_MS) {
                return activity;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the start-up flow did not settle; last screen " + current.get().getClass().getName());
    }

    private static ActivityController<? extends Activity> build(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the screen's name and its shown texts, and saves what it draws as a PNG. */
    private static void report(Activity screen, File png) throws Exception {
        View decor = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Landed on " + screen.getClass().getName());
        System.out.println("Visible texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** The texts (or, for an empty field, the hints) of the shown TextViews, in view-tree order. */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
