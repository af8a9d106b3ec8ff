/*
 * The Application that makes itself available through getInstance, sets up NoHttp and Universal
 * Image Loader with default settings, and reads the list of installed packages once at startup. It
 * also keeps the activities passed to addActivity so that clearActivities can finish them all at
 * once.
 */
package com.galvono.taskbear.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.galvono.taskbear.BuildConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yolanda.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * Application 基类：保存单例、记录打开过的 Activity，并初始化网络请求和图片加载库。
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * 调试开关（友盟、极光推送的 debug 模式）
     */
    protected boolean isdebug = BuildConfig.DEBUG;

    /**
     * 服务器上有新版本时为 true（版本检查时写入，"我的"页面读取显示更新提示）
     */
    public boolean isupadata = false;

    /**
     * 本机已安装的应用，启动时读取一次；任务列表用它过滤掉已安装的应用
     */
    public List<PackageInfo> list = new ArrayList<>();

    /**
     * These are strong references: an activity stays in this list until clearActivities runs, even
     * after it has been destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // 子类 onCreate 在 super.onCreate() 之后马上用到 getInstance()，所以最先赋值
        instance = this;
        super.onCreate();
        NoHttp.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Flag 0 loads only basic package info, and the list is not updated when apps are
        // installed or removed later.
        list = getPackageManager().getInstalledPackages(0);
    }

    /**
     * 记录 Activity（BaseActivity.onCreate 调用）
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭所有记录的 Activity（已经 finish 的跳过），然后清空记录
     */
    public void clearActivities() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared after the loop because removing items inside the for-each would
        // throw ConcurrentModificationException.
        activities.clear();
    }
}
