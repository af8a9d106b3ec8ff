/*
 * Adds three things to BaseActivity: a status bar tint for screens that are not fullscreen, Umeng
 * page statistics on resume and pause, and one local broadcast receiver per activity. Subclasses
 * call registerReceiver and unregisterReceiver to change the set of actions they watch. Each
 * change re-registers the same lazily created receiver through AndroidNotify with the whole
 * current list. Matching broadcasts reach the onReceive(action, intent) hook, and onDestroy
 * unregisters the receiver.
 */
package com.galvono.taskbear.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.umeng.analytics.MobclickAgent;
import com.galvono.taskbear.R;
import com.galvono.taskbear.base.BaseActivity;
import com.galvono.taskbear.broadcast.AndroidNotify;
import com.galvono.taskbear.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * app 基类
 */
public class TaskBearBaseActivity extends BaseActivity{

    /**
     * Created together with actionList on the first registerReceiver call; both stay null until
     * then.
     */
    private BroadcastReceiver receiver;
    private List<String> actionList;

    protected TaskBearBaseActivity() {
        this(false);
    }

    protected TaskBearBaseActivity(boolean fullscreen) {
        super(fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen screens hide the status bar, so there is nothing to tint.
        if (!fullscreen)
        StatusBarCompat.compat(this, ContextCompat.getColor(this, R.color.status_bar_color));
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);//友盟统计（页面分析）
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this); //友盟统计（页面分析）
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void onRefreshview(){

    }

    @Override
    protected void onDestroy() {
        AndroidNotify.unregisterReceiver(receiver);//注销广播
        super.onDestroy();
        System.gc();
        //强制gc

    }

    /**
     * 注册广播
     * @param actions 要监听的 action
     */
    public final void registerReceiver(List<String> actions) {
        createReceiver();

        // Actions accumulate across calls; earlier actions stay registered.
        actionList.addAll(actions);
        // AndroidNotify unregisters and then registers again, so the receiver listens to exactly
        // the current list.
        AndroidNotify.registerReceiver(receiver, actionList);
    }

    /**
     * 注销广播
     * @param actions 要移除的 action
     */
    public final void unregisterReceiver(List<String> actions) {
        // Before any registerReceiver call there is nothing to remove. Re-registering with the
        // shorter list drops the removed actions, and an empty list leaves the receiver
        // unregistered.
        if (actionList != null) {
            actionList.removeAll(actions);
            AndroidNotify.registerReceiver(receiver, actionList);
        }
    }

    /**
     * 创建广播
     */
    private void createReceiver() {
        if (receiver == null) {
            actionList = new ArrayList<>();

            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    // Checks the live list again, so an action removed after registration is no
                    // longer delivered to onReceive.
                    if (actionList.contains(action)) {
                        TaskBearBaseActivity.this.onReceive(action, intent);
                    }
                }
            };
        }
    }

    protected void onReceive(String action, Intent intent) {
    }
}
