/*
 * Application start-up: after the base setup it creates the JniHelps instance, installs
 * AndroidNotify as the handler that AppNotify forwards to, and configures Umeng analytics, Umeng
 * sharing and JPush. The handler is installed here because AppNotify drops notifications while no
 * handler is set.
 */
package com.galvono.taskbear.application;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.galvono.taskbear.base.BaseApplication;
import com.galvono.taskbear.broadcast.AndroidNotify;
import com.galvono.taskbear.broadcast.AppNotify;
import com.galvono.taskbear.utils.JniHelps;

public class TaskBeareadAppliction extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        JniHelps.getinstant();
        AppNotify.setNotifyHandler(new AndroidNotify());//广播注册监听
        umengConfig();
    }

    private void umengConfig() {
        // Automatic activity duration tracking is off; TaskBearBaseActivity reports its pages
        // itself in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);//默認是打开来
        // Debug output of each SDK follows the isdebug flag.
        MobclickAgent.setDebugMode(isdebug);// SDK debug模式
        Log.LOG=isdebug;//友盟log日志配置
        Config.IsToastTip = isdebug;//toast提示开关
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        //各平台的appkey 需要替换自己的
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        UMShareAPI.get(this);//友盟分享
        //极光推送相关配置
        JPushInterface.setDebugMode(isdebug); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);            //  初始化 JPush
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
