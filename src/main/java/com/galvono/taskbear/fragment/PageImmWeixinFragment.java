/*
 * Shows a three-column grid of follow tasks loaded from the server and, each time the app returns
 * to the foreground, opens a reward dialog for every task the server reports as completed.
 * getChannelDate fetches the list and switches between the grid and the empty-state panel.
 * taskComple disables clicks on the host activity, asks for task status 100 ms later, and queues
 * one handler message per finished task. The handler opens each dialog through completeTask, and
 * dismissing a dialog calls getChannelDate again so the grid is reloaded. The host must be a
 * PageImmediatelyActviity, because onAttach casts to it.
 */
package com.galvono.taskbear.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.R;
import com.galvono.taskbear.adapter.weChatAttentionAdapter;
import com.galvono.taskbear.base.BaseFragement;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.model.ChannelTasksStatusModel;
import com.galvono.taskbear.model.weChatAttentionModel;
import com.galvono.taskbear.ui.PageImmediatelyActviity;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.UIHandler;

import java.util.List;

/**
 * 立刻赚钱——微信红人关注
 */

public class PageImmWeixinFragment extends BaseFragement {

    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.null_data)
    private LinearLayout null_data;
    @ViewInject(R.id.null_image)
    private ImageView null_image;
    @ViewInject(R.id.null_content)
    private TextView null_content;
    /**
     * Reassigned on each successful fetch; earlier results are not merged in.
     */
    private List<weChatAttentionModel> wechatlist;
    private weChatAttentionAdapter weChatAdapter = null;
    /**
     * Set in onAttach and used as the context for every view, dialog and click toggle in this
     * class, so none of them can run before the fragment is attached.
     */
    private PageImmediatelyActviity activity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity type.
        activity = (PageImmediatelyActviity) context;
    }
    @Override
    protected void initData() {
        initAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container, and the activity supplies the context instead of the passed inflater.
        View view=LayoutInflater.from(activity).inflate(R.layout.fragment_imm_task, null);
        return view;
    }

    private void initAdapter() {
        // The empty-state text and image are set once here; getChannelDate only toggles visibility
        // afterwards.
        null_content.setText("太棒了！都关注好了\n明天再来吧");
        null_image.setBackgroundDrawable(ContextCompat.getDrawable(activity,R.mipmap.icon_null_wechat));
        weChatAdapter = new weChatAttentionAdapter(activity);
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecyclerView.setAdapter(weChatAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The first load starts only after the adapter is attached, so setdata always has a
        // target.
        getChannelDate();
    }

    private void getChannelDate() {
        NetMessage.getWXGZList(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("微信关注:"+jsonDatas);
                wechatlist = GsonUtil.getInstance().jsonToList(jsonDatas, weChatAttentionModel.class);
                // A null result and an empty list are handled the same way: the empty panel is
                // shown and the grid is hidden.
                if (wechatlist != null && wechatlist.size() > 0) {
                    null_data.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    weChatAdapter.setdata(wechatlist);
                } else {
                    null_data.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
            // Failures are ignored, so the grid or the empty panel keeps whatever it showed
            // before.
            @Override
            public void failed(int errCode) {
            }
        });
    }




    @Override
    public void applicationWillEnterBackground() {
        super.applicationWillEnterBackground();

    }

    @Override
    public void applicationWillEnterForeground() {
        super.applicationWillEnterForeground();
        // Each return to the foreground queries completion status again.
        taskComple();
    }
    private void taskComple() {
        // Clicks stay disabled from this call until the status request, sent 100 ms later, answers
        // with success or failure.
        activity.setCanClick(false);
        UIHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {

                NetMessage.getTaskCurrentstatus(new HttpCallback() {
                    @Override
                    public void succeed(String jsonDatas) {
                        MyLogger.d("任务完成弹框:" + jsonDatas);
                        List<ChannelTasksStatusModel> channelTasks =
                                GsonUtil.getInstance().jsonToList(jsonDatas, ChannelTasksStatusModel.class);
                        // Each completed task becomes its own message with what = 2, and all of
                        // them share the same 800 ms delay; with two completed tasks, both dialogs
                        // open about 800 ms later, one over the other.
                        if (channelTasks != null && channelTasks.size() > 0) {
                            for (ChannelTasksStatusModel channelTasksStatusModel : channelTasks) {
                                Message message = new Message();
                                message.obj = channelTasksStatusModel;
                                message.what = 2;
                                handler.sendMessageDelayed(message, 800);
                            }
                        }
                        // Clicks come back before the queued dialogs appear, because those
                        // messages wait 800 ms.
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
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment, and handleMessage runs there; only what == 2 is acted on, and other
     * codes fall through unhandled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    ChannelTasksStatusModel channelTasksStatusModel =
                            (ChannelTasksStatusModel) msg.obj;
                    // Showing a dialog for a finishing activity can throw, so completions that
                    // arrive while the activity closes are dropped without a dialog.
                    if (!activity.isFinishing()) {
                        MyLogger.d("弹框===");
                        completeTask(channelTasksStatusModel);
                    }
                    break;
            }
        }
    };
    /**
     * Each queued completion gets its own dialog, and its close buttons cancel that dialog.
     */
    private void completeTask(ChannelTasksStatusModel channelTasksStatusModel) {
        String Tasknatearnmes = channelTasksStatusModel.getTasknatearnmes();
        // A new dialog is built on each call and held in a final variable, so both close buttons
        // and the dismiss listener refer to this one instance.
        final AlertDialog completDialog = new AlertDialog.Builder(activity, R.style.Transparent_CustomDialog).create();
        // Neither the back key nor a tap outside closes it; only the two buttons below do, by
        // cancelling it.
        completDialog.setCancelable(false);
        completDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_task_complete, null);
        completDialog.setView(view);
        TextView treasure = view.findViewById(R.id.task_money);
        TextView task_info = view.findViewById(R.id.task_info);
        // Prefixes the points value with + and appends the currency suffix; for example,
        // getGetpoints() of 0.5 gives "+0.5元".
        treasure.setText(String.format("+%s元",channelTasksStatusModel.getGetpoints()));
        task_info.setText(String.format("恭喜完成%s任务",Tasknatearnmes));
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
        // cancel also dismisses the dialog, so either button ends up here, and every dismissed
        // dialog triggers one more list fetch: three completion dialogs closed in turn cause three
        // fetches.
        completDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getChannelDate();
            }
        });

        completDialog.show();
    }

    @Override
    public void onDestroy() {
        // Completion dialogs still waiting in the handler are dropped with the fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
