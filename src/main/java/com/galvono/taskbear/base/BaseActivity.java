/*
 * Common base for the app's screens. On create it can switch to fullscreen, runs view injection,
 * records itself as the network-change listener, adds itself to the application's activity stack
 * and locks the screen to portrait. Connectivity is checked on every resume, and the network
 * settings screen opens when there is none. A static counter of started instances turns onStart
 * and onStop into app foreground and background callbacks. The startActivityForResult overloads
 * store one callback per calling class in a static map under a single request code, and
 * onActivityResult takes it out and dispatches by result code.
 */
package com.galvono.taskbear.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.yanzhenjie.permission.AndPermission;
import com.galvono.taskbear.IOC.ViewUtils;
import com.galvono.taskbear.R;
import com.galvono.taskbear.Receiver.NetBroadcastReceiver;
import com.galvono.taskbear.Receiver.NetBroadcastReceiver.NetEvevt;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.NetUtil;
import com.galvono.taskbear.utils.ShowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * activity 的基类
 *
 */

public abstract class BaseActivity extends AppCompatActivity implements NetBroadcastReceiver.NetEvevt{
    /**
     * Every callback-based launch uses this one code, so onActivityResult can tell these results
     * apart from requests made with other codes.
     */
    private static final int MAGIC_REQUEST_CODE = 0xFFFF;

    /**
     * Static, so it spans all instances. It stays true only until the first onStart, which keeps
     * the app's first launch from being reported as a return to the foreground.
     */
    private static boolean firstActivity = true;
    /**
     * Counts BaseActivity instances between onStart and onStop; 0 means no screen of the app is
     * started.
     */
    private static int activity_count = 0;

    /**
     * Points at the most recently created activity.
     */
    public static NetEvevt evevt;

    /**
     * Keyed by the launching activity's class. A second launch from the same class before a result
     * arrives replaces the first callback, and two instances of one class share a slot.
     */
    private static Map<Class<? extends BaseActivity>, ActivityResultCallback> callbacks =
            new HashMap<>();

    protected final boolean fullscreen;

    protected BaseActivity() {
        this(false);
    }

    protected BaseActivity(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this runs before the
        // injection below.
        if (fullscreen) {
            // 全屏设置，隐藏窗口所有装饰
            setFullScreen();
        }
        ViewUtils.inject(this);
        evevt=this;
        MyLogger.d("======onCreate=======");
        //将Activity放到堆栈里面
        BaseApplication.getInstance().addActivity(this);
        //固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Last known network type from NetUtil, compared against NETWORK_WIFI, NETWORK_MOBILE and
     * NETWORK_NONE.
     */
    private int netModile;// 网络状态

    //网络状态变化回调
    @Override
    public void onNetChange(int netMobile) {
        this.netModile = netMobile;
        // The return value is ignored, but the call still opens network settings when the new
        // state is NETWORK_NONE.
        isNetConnect();
    }

    public boolean inspectNet() {
        // Reads the state from the system instead of waiting for a change callback.
        this.netModile = NetUtil.getNetWrokState(this);
        return isNetConnect();
    }

    /**
     * 判断有无网络 。无网络时打开网络设置
     *
     * @return true 有网, false 没有网络.
     */
    public boolean isNetConnect() {
        if (netModile == NetUtil.NETWORK_WIFI) {
            return true;
        } else if (netModile == NetUtil.NETWORK_MOBILE) {
            return true;
        } else if (netModile == NetUtil.NETWORK_NONE) {
            NetUtil.openNetworkSetting(BaseActivity.this);
            return false;
        }
        // A value that matches none of the three constants counts as offline, but settings are not
        // opened.
        return false;
    }

    //申请6.0权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 6.0动态权限申请的结果.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so AndPermission can deliver it to its pending request.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void jumpMessage() {
        ShowToast.show(getString(R.string.permission_message_permission_failed));
        // 跳转到应用详情设置页
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI selects this app's own details page in system settings.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    public final void startActivity(Class<? extends Activity> activity) {
        startActivity(activity, false);
    }

    public final void startActivity(Class<? extends Activity> activity, boolean isFinish) {
        this.startActivity(new Intent(this, activity));
        // When isFinish is true the current screen closes after the launch, so Back does not
        // return to it.
        if (isFinish)
            finish();
    }

    public final void startActivityForResult(Class<? extends Activity> activity,
                                             ActivityResultCallback callback) {
        this.startActivityForResult(new Intent(this, activity), callback);
    }

    public final void startActivityForResult(Class<? extends Activity> activity, Bundle options,
                                             ActivityResultCallback callback) {
        this.startActivityForResult(new Intent(this, activity), options, callback);
    }

    public final void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        // With no callback there is no result to deliver, so the activity is started normally and
        // nothing is stored.
        if (callback != null) {
            callbacks.put(getClass(), callback);
            super.startActivityForResult(intent, MAGIC_REQUEST_CODE);
        } else {
            super.startActivity(intent);
        }
    }

    public final void startActivityForResult(Intent intent, Bundle options,
                                             ActivityResultCallback callback) {
        if (callback != null) {
            callbacks.put(getClass(), callback);
            ActivityCompat.startActivityForResult(this, intent, MAGIC_REQUEST_CODE, options);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MAGIC_REQUEST_CODE) {
            // Uses remove rather than get, so each callback fires at most once and does not stay
            // in the static map. A result for a class with no stored callback is ignored.
            ActivityResultCallback callback = callbacks.remove(getClass());

            if (callback != null) {
                // Cancelled and custom result codes go to onResult, which does nothing unless
                // overridden.
                if (resultCode == RESULT_OK) {
                    callback.onResultOK(data);
                } else {
                    callback.onResult(resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        MyLogger.d("=====onStart=====");
        super.onStart();
        // Trace: A starts (count 1, first launch, no callback). A opens B: B starts (2), then A
        // stops (1), with no callback. Home is pressed: B stops (0), so the background callback
        // runs. The user returns: B starts (1), so the foreground callback runs.
        activity_count++;
        if (activity_count == 1) {
            if (!firstActivity) {
                MyLogger.d("applicationWillEnterForeground: %s", getClass().getCanonicalName());
                // 程序从后台进入前台
                applicationWillEnterForeground();
            }
        }
        firstActivity = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLogger.d("=====onResume====");
        //每个activieity必须检测网络吗?
        if (!inspectNet()) {
            return;
        }
    }

    @Override
    protected void onPause() {
        MyLogger.d("======onPause======");
        super.onPause();
    }

    @Override
    protected void onStop() {
        MyLogger.d("=====onStop=====");
        super.onStop();
        activity_count--;
        if (activity_count == 0) {
            // 程序进入后台
            MyLogger.d("applicationWillEnterBackground: %s", getClass().getCanonicalName());
            applicationWillEnterBackground();
        }
    }

    /**
     * 程序进入后台会回调此函数
     */
    public void applicationWillEnterBackground() {
        MyLogger.d("=====前台进入后台回调=====");
    }

    /**
     * 由后台进入前台会回调此函数
     */
    public void applicationWillEnterForeground() {
        MyLogger.d("=====后台进入前台回调=====");
    }


    /**
     * 全屏设置，隐藏窗口所有装饰
     */
    protected void setFullScreen() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        MyLogger.d("======onDestroy=======");
        // 网络状态回调不再交给已销毁的 Activity
        if (evevt == this) {
            evevt = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button always finishes this screen. This method is final, so every other
        // item goes to onOptionsItemSelectedCompat.
        switch (item.getItemId()) {
            case android.R.id.home:
                BaseActivity.this.finish();
                return true;

            default: {
                return onOptionsItemSelectedCompat(item);
            }
        }
    }

    /**
     * 子类重载方法以处理 {@code onOptionsItemSelected} 事件
     */
    protected boolean onOptionsItemSelectedCompat(MenuItem item) {
        return false;
    }

}
