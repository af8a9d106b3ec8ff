/*
 * Shows a three-column task grid inside a PageImmediatelyActviity and reports task completions and
 * download progress to the user. initData builds the adapter, then asks for storage and
 * phone-state permission under request code 102; a grant loads the channel list and a refusal
 * calls the activity's jumpMessage. Channel results and failures go to the handler as what 0,
 * which fills the grid or shows the empty view. Each return to the foreground queries task status
 * after a 100 ms delay and queues one what 2 message per completed task, and each completion
 * dialog reloads the channel list when dismissed. Download progress from three sources (the DOW
 * listener, the DiyAppNotify callbacks and the progress broadcast) is forwarded to onBoxInterface.
 */
package com.galvono.taskbear.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dow.android.DOW;
import cn.dow.android.listener.DownloadListener;

import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.R;
import com.galvono.taskbear.adapter.ChannelAdapter;
import com.galvono.taskbear.base.BaseApplication;
import com.galvono.taskbear.base.BaseFragement;
import com.galvono.taskbear.broadcast.APPNotifyParam;
import com.galvono.taskbear.http.download.OnBoxInterface;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.ChannelMessage;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.model.ChannelTasksStatusModel;
import com.galvono.taskbear.model.ChannellModel;
import com.galvono.taskbear.model.TaskModel;
import com.galvono.taskbear.ui.PageImmediatelyActviity;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.TaskTimer;
import com.galvono.taskbear.utils.TextUtils;
import com.galvono.taskbear.utils.UIHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xa.qwe.xz.os.df.DiyAppNotify;
import xa.qwe.xz.os.df.DiyOfferWallManager;

/**
 * Implementing DownloadListener lets this fragment receive the DOW download callbacks once
 * onResume registers it.
 */
public class PageImmTaskFragment extends BaseFragement implements DownloadListener {

    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.null_data)
    private LinearLayout null_data;
    @ViewInject(R.id.null_image)
    private ImageView null_image;
    @ViewInject(R.id.null_content)
    private TextView null_content;
    /**
     * Set through setOnBoxInterface; while it is null, progress and finish events are dropped, and
     * every callback checks for that.
     */
    private OnBoxInterface onBoxInterface = null;
    /**
     * Host activity, cast in onAttach and used as the context for dialogs, SDKs and the click
     * lock.
     */
    private PageImmediatelyActviity activity;
    private ChannelAdapter adapter = null;
    /**
     * Last distype from the status reply, also pushed into ChannelMessage.
     */
    private String distype;
    private String amoney;

    /**
     * AndPermission calls this when a permission needs explaining: the positive button resumes the
     * request and the negative one cancels it.
     */
    private RationaleListener mRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            new AlertDialog.Builder(activity)
                    .setTitle("友好提醒")
                    .setMessage("请打开相应的权限,获取更好的体验")
                    .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 用户同意继续申请。
                            dialog.cancel();
                            rationale.resume();
                        }
                    })
                    .setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 用户拒绝申请
                            dialog.cancel();
                            rationale.cancel();
                        }
                    }).show();
        }
    };


    /**
     * DIY广告返回方法获取和安装
     */

    private DiyAppNotify diyAppNotify = new DiyAppNotify() {
        // Only progress and install success act here; start, success and failure of the download
        // take no action on the box.
        @Override
        public void onDownloadStart(int advId) {
        }

        @Override
        public void onDownloadProgressUpdate(int advId, long totalLength, long currentLength, int currentProgress, long taskStartTime) {
            MyLogger.d("有米已完成百分比" + currentProgress + "");
            if (onBoxInterface != null) {
                // currentProgress is passed straight on as the percentage.
                onBoxInterface.setProgress(currentProgress);
            }
        }

        @Override
        public void onDownloadSuccess(int advId) {
            MyLogger.d("下载成功通知");

        }

        @Override
        public void onDownloadFailed(int advId) {

        }

        @Override
        public void onInstallSuccess(int advId) {
            // Unlike the DOW callbacks, this source ends the progress box only on install, not on
            // download success or failure.
            if (onBoxInterface != null)
                onBoxInterface.onFinish();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity.
        activity = (PageImmediatelyActviity) context;


    }

    /***
     * 创建视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated from the activity's context with no parent, so the root's layout params are not
        // resolved against the container.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_imm_task, null);

        return view;
    }

    /***
     * 当视图显示的时候；
     */
    @Override
    public void onResume() {
        // Stops the shared task timer on every resume before the SDK hooks are registered again.
        TaskTimer.getInstant().stop();
        DOW.getInstance(activity).onResume(activity);
        // Registered on every resume; onDestroy calls onAOWExit for this SDK rather than
        // unregistering the listener.
        DOW.getInstance(activity).registerDownLoadListener(this);//注册中间的下载Listener
		DiyOfferWallManager.getInstance(activity).registerListener(diyAppNotify);//DIY广告注册
        // super.onResume runs after the registrations.
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Empty-state text and image are set before any data loads, so the empty view is ready
        // whenever the handler shows it.
        null_content.setText("太棒了！全部做完了\n明天再来吧");
        null_image.setBackgroundResource(R.mipmap.icon_null_experience);
        initAdapter();
    }


    private void initAdapter() {
        // The adapter gets this fragment along with the activity.
        adapter = new ChannelAdapter(activity, this);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Runs last so the adapter and grid exist before a granted permission leads to
        // getChannelDate and the handler uses the adapter.
        LoadConfig();

    }


    /**
     * AndPermission finds this method by its annotation; the 102 must match the requestCode in
     * LoadConfig.
     */
    @PermissionYes(102)
    private void getPhonePermission() {
        getChannelDate();
    }

    @PermissionNo(102)
    private void ungetPhonePermission() {
        // A refusal leaves the grid empty and hands control to the activity's jumpMessage.
        activity.jumpMessage();

    }

    private void LoadConfig() {
        AndPermission.with(this)
                .requestCode(102)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_PHONE_STATE)
                .rationale(mRationaleListener)
                .send();
    }

    public void setOnBoxInterface(OnBoxInterface onBoxInterface) {
        this.onBoxInterface = onBoxInterface;
    }

    /**
     * 获取渠道数据，并加载到界面上
     */
    private void getChannelDate() {
        // Clears the old list before the new fetch, so a failed fetch leaves the grid empty and
        // shows the empty-state view.
        if (adapter != null)
            adapter.remove();
        // Results are posted to the handler rather than applied here, so view updates run on the
        // handler's thread.
        ChannelMessage.getInstant().getChannelList(new ChannelMessage.OnchannelListerenDate() {
            @Override
            public void dataSeccess(ChannellModel channellModel) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = channellModel;
                handler.sendMessage(msg);
            }

            @Override
            public void datafail() {
                // Handled as an empty list, so the empty-state view shows while no channel has
                // delivered tasks.
                handler.obtainMessage(0, new ChannellModel()).sendToTarget();
            }
        });
    }


    /**
     * Created with no Looper argument, so it runs on the looper of the thread that built the
     * fragment; what 0 carries a ChannellModel and what 2 a ChannelTasksStatusModel.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ChannellModel channellModel = (ChannellModel) msg.obj;
                    List<TaskModel> taskModelList = channellModel.getList();
                    // A non-empty list is handed to the adapter and switches the grid back on in
                    // place of the empty view.
                    if (taskModelList != null && taskModelList.size() > 0) {
                        MyLogger.d("名称:" + channellModel.getChannelname() + "list数据:" + channellModel.getList().size() + "\n 名字：" + taskModelList.get(0).gettName());
                        mRecyclerView.setVisibility(View.VISIBLE);
                        null_data.setVisibility(View.GONE);
                        adapter.setdata(taskModelList);
                    } else {
                        // An empty reply only shows the empty view when the adapter holds no
                        // items.
                        if (adapter.getItemCount() <= 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            null_data.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 2:
                    ChannelTasksStatusModel channelTasksStatusModel = (ChannelTasksStatusModel) msg.obj;
                    // Completion dialogs are shown only while the activity is not finishing.
                    if (!activity.isFinishing()) {
                        MyLogger.d("弹框===");
                        completeTask(channelTasksStatusModel);
                    }
                    break;
            }
        }
    };


    /**
     * 切后台
     */
    @Override
    public void applicationWillEnterBackground() {
        super.applicationWillEnterBackground();
        // Going to the background ends any progress box that is still open.
        if (onBoxInterface != null)
            onBoxInterface.onFinish();
    }

    /**
     * 切前台
     */
    @Override
    public void applicationWillEnterForeground() {
        super.applicationWillEnterForeground();
        // Each return to the foreground checks which tasks were completed while the app was away.
        taskComple();
        if (onBoxInterface != null)
            onBoxInterface.onFinish();
    }

    /**
     * 获取任务完成情况
     */
    private void taskComple() {
        // Clicks stay blocked until the status request reports back, in succeed or failed, or its
        // reply fails to parse.
        activity.setCanClick(false);
        // The status request runs 100 ms after the click lock is set.
        UIHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                NetMessage.getTaskCurrentstatus(new HttpCallback() {
                    @Override
                    public void onSucceed(String result) {
                        // onSucceed reads the raw reply itself and routes it: code 0 goes to
                        // succeed with the "datas" text, and any other code goes to failed and
                        // shows the reply's "msg".
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            MyLogger.d(String.format("======服务器请求数据:code:%s======", code));
                            MyLogger.d(String.format("==================================================="));
                            if (code == 0) {
                                String jsda = jsonObject.getString("datas");
                                // distype is read only on code 0 and shared with ChannelMessage
                                // before the task list is parsed.
                                distype = jsonObject.getString("distype");
                                ChannelMessage.getInstant().setDistype(distype);
                                succeed(jsda);
                            } else {
                                failed(code);
                                // Code -4 also clears the stored user and closes every activity;
                                // failed has already unlocked clicks before that.
                                if (code == -4) {
                                    UserMessage.getInstance().clean();
                                    BaseApplication.getInstance().clearActivities();
                                }
                                String msg = jsonObject.getString("msg");
                                ShowToast.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON, or lacks a field read above, unlocks
                            // clicks and is reported with the raw text and user id.
                            activity.setCanClick(true);
                            MyLogger.d(String.format("解析服务器数据异常%s", result));
                            MobclickAgent.reportError(BaseApplication.getInstance().getApplicationContext(), String.format("json解析错误:%s,用户名:%s", result, UserMessage.getInstance().getUserid()));
                        }
                    }


                    @Override
                    public void succeed(String jsonDatas) {
                        MyLogger.d("任务完成弹框:" + jsonDatas);
                        List<ChannelTasksStatusModel> channelTasks = GsonUtil.getInstance().jsonToList(jsonDatas, ChannelTasksStatusModel.class);
                        if (channelTasks != null && channelTasks.size() > 0) {
                            for (ChannelTasksStatusModel channelTasksStatusModel : channelTasks) {
                                Message message = new Message();
                                message.obj = channelTasksStatusModel;
                                message.what = 2;
                                // Every entry gets the same 800 ms delay from now, so three
                                // completed tasks give three dialogs at about the same moment,
                                // stacked on each other.
                                handler.sendMessageDelayed(message, 800);
                            }
                        }
                        // Clicks are unlocked at once, before the delayed dialogs appear.
                        activity.setCanClick(true);
                    }

                    @Override
                    public void failed(int errCode) {
                        activity.setCanClick(true);
                    }
                });
            }
        }, 100);
    }

    /**
     * 任务完成弹框设置
     */
    private void completeTask(ChannelTasksStatusModel channelTasksStatusModel) {
        String Tasknatearnmes = channelTasksStatusModel.getTasknatearnmes();
        final AlertDialog completDialog = new AlertDialog.Builder(activity,
                R.style.Transparent_CustomDialog).create();
        // The dialog can only be closed by its close image or its button.
        completDialog.setCancelable(false);
        completDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_task_complete, null);
        completDialog.setView(view);
        //dialog内容赋值；
        TextView treasure = view.findViewById(R.id.task_money);
        TextView task_info = view.findViewById(R.id.task_info);
        // getpoints is shown with a plus sign and the currency suffix, e.g. "0.5" becomes "+0.5元".
        treasure.setText(String.format("+%s元", channelTasksStatusModel.getGetpoints()));
        task_info.setText(String.format("恭喜完成%s任务", Tasknatearnmes));
        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completDialog.cancel();
            }
        });
        view.findViewById(R.id.dialog_fail_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completDialog.cancel();

            }
        });

        // Any way of dismissing the dialog reloads the channel list, so three stacked dialogs
        // trigger three reloads.
        completDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getChannelDate();
            }
        });

        completDialog.show();
    }


    //多盟的进度回调
    @Override
    public void onDownloadStart(int appId) {

    }

    @Override
    public void onProgressChange(int appId, long total, long process) {
        // Multiplying before dividing keeps whole percents in long math: process 512 of total 2048
        // gives 51200 / 2048 = 25.
        String str_progress = (100 * process / total) + "";
        MyLogger.d("多盟已完成百分比" + str_progress + "%");
        if (onBoxInterface != null) {
            onBoxInterface.setProgress(Integer.valueOf(str_progress));
        }
    }

    @Override
    public void onDownloadSuccess(int appId) {
        // For this source both download success and failure end the progress box.
        if (onBoxInterface != null)
            onBoxInterface.onFinish();
    }

    @Override
    public void onDownloadFailed(int appId, String errorMsg) {
        if (onBoxInterface != null)
            onBoxInterface.onFinish();
    }

    //安装完成回调
    @Override
    public void onInstallSuccess(int appId) {
        if (onBoxInterface != null)
            onBoxInterface.onFinish();
    }


    /**
     * 中间下载进度的接收
     *
     * @param action 广播的头；
     * @param intent 广播内容
     */
    @Override
    public void onReceive(String action, Intent intent) {
        super.onReceive(action, intent);
        MyLogger.d("点乐的进度：" + action);
        // Only the progress action is handled; the first field split out of the "param" extra is
        // parsed as the percentage.
        if (action.equals(APPNotifyParam.PROGRESS_ACTION)) {
            String param = intent.getStringExtra("param");//广播内容接收
            String[] par = TextUtils.split(param);
            MyLogger.d("点乐的进度：" + par[0]);
            if (par[0] != null && onBoxInterface != null) {
                onBoxInterface.setProgress(Integer.parseInt(par[0]));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the SDK and listener registrations made in onResume, and drops the completion
        // dialogs still waiting in the handler, before the fragment goes away.
        handler.removeCallbacksAndMessages(null);
        // Ends the DOW session started in onResume.
        DOW.getInstance(activity).onAOWExit();//中间的
        DiyOfferWallManager.getInstance(activity).removeListener(diyAppNotify);//DIY广告注销
        super.onDestroy();
    }
}
