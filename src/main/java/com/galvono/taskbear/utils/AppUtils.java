/*
 * Static helpers for click debouncing, package lookup and launching, dp-to-pixel conversion,
 * opening an apk, reading an asset as text, hiding the keyboard and reading this app's version.
 * The only shared state is the per-view last-click map used by isFastClick. getVersionName and
 * getVersionCode both go through ownPackage. The private constructor blocks instantiation.
 */
package com.galvono.taskbear.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 应用相关的工具方法
 */
public class AppUtils {

    /**
     * 同一个 view 两次点击间隔小于此值算快速点击
     */
    private static final long FAST_CLICK_INTERVAL = 1000;

    /**
     * 每个 view 上次点击的时间；没点过的 view 不在表里，第一次点击总是有效
     */
    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    private AppUtils() {
    }

    /**
     * 同一个 view 在上次点击后 1 秒内再次点击返回 true（调用方丢弃这次点击）
     */
    public static boolean isFastClick(View view) {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so changing the device
        // time cannot shorten or stretch the interval.
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(view);
        // For example, a click at 5000 ms records 5000. A click at 5600 is within 1000, so it is
        // rejected and the map is not updated, and the window still ends at 6000. A click at 6100
        // passes and records 6100.
        if (last != null && now - last < FAST_CLICK_INTERVAL) {
            return true;
        }
        // The map is weak-keyed, so an entry drops out once its view is no longer referenced
        // elsewhere; this table does not keep views alive.
        lastClickTimes.put(view, now);
        return false;
    }

    /**
     * 本机是否安装了该包名的应用
     */
    public static boolean checkLocalAppExistOrNot(Context context, String packageName) {
        // An empty name returns false without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.0, so the result is 5 px rather than the truncated 4.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 按包名打开应用的启动页
     */
    public static void startActivityByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity; in that case nothing happens.
        if (intent != null) {
            // context may not be an Activity, and starting an activity from a non-activity context
            // without NEW_TASK throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 用系统安装器打开下载好的 apk
     */
    public static void openFiles(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 读取 assets 下的文本文件（UTF-8）；文件不存在返回 ""
     */
    public static String readAssert(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any IOException, whether from open or from a read, yields "" and discards any bytes
            // already read.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 本应用的包信息（自己的包总是找得到）
     */
    private static PackageInfo ownPackage(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 本应用的版本名，例如 "1.0.4"
     */
    public static String getVersionName(Context context) {
        return ownPackage(context).versionName;
    }

    /**
     * 本应用的版本号（versionCode）
     */
    public static int getVersionCode(Context context) {
        return ownPackage(context).versionCode;
    }
}
