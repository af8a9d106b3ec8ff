/*
 * Hosts two fragments in one screen, an app-task page and a WeChat page, and switches between them
 * with the title bar's left and right buttons. onCreate may first show a three-image guide dialog,
 * copies the intent's "distype" and "amoney" extras into the ChannelMessage singleton, and sets up
 * the title bar. It then registers a DownloadBroadcastReceiver, looks up both fragments from the
 * layout and shows the task page. The field fragment always points at the visible page, and
 * broadcasts and app background/foreground events are forwarded to it. The steps run in that order
 * because initFragment needs both fragments already found.
 */
package com.galvono.taskbear.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.base.BaseFragement;
import com.galvono.taskbear.broadcast.APPNotifyParam;
import com.galvono.taskbear.broadcast.DownloadBroadcastReceiver;
import com.galvono.taskbear.fragment.PageImmTaskFragment;
import com.galvono.taskbear.fragment.PageImmWeixinFragment;
import com.galvono.taskbear.message.ChannelMessage;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.SpUtils;

import java.util.Arrays;
import java.util.List;

@ContentView(R.layout.activity_page_immediately)
public class PageImmediatelyActviity extends TaskBearBaseActivity {
    /**
     * Action list handed to the base class's registerReceiver(actions) in onResume and released in
     * onDestroy; broadcasts delivered through onReceive are forwarded to the visible fragment.
     */
    public static final List<String> actions = Arrays.asList(APPNotifyParam.PROGRESS_ACTION);
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.title_button_linear)
    private RelativeLayout title_button_linear;
    @ViewInject(R.id.right_button)
    private TextView right_button;
    @ViewInject(R.id.left_button)
    private TextView left_button;
    @ViewInject(R.id.title_right)
    private TextView title_right;
    /**
     * The visible fragment; it stays null until initFragment(0) runs in onCreate, and the
     * lifecycle and broadcast forwarding methods dereference it.
     */
    private BaseFragement fragment = null;
    private PageImmTaskFragment page_imm_task;
    private PageImmWeixinFragment page_imm_weixin;
    private DownloadBroadcastReceiver myReceiver = null;
    private AlertDialog guidedialog;
    private boolean isSelect;
    private boolean isSelectguide;
    /**
     * Guide images, shown one per click in array order; indext is the position of the image on
     * screen.
     */
    private int[] guideIco = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};
    private int indext = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored flag defaults to "0", so the guide shows until the user ticks the checkbox on
        // its last page, which stores "1".
        String isguide = (String) SpUtils.get(this, "isguide", "0");
        if (!isSelectguide && "0".equals(isguide)) {
            setguide();
        }
        Intent intent = getIntent();
        String distype = intent.getStringExtra("distype");
        String amoney = intent.getStringExtra("amoney");
        ChannelMessage.getInstant().setDistype(distype);
        ChannelMessage.getInstant().setAmoney(amoney);
        initView();
        registerReceiver();
        addData();
        initFragment(0);
        ChannelMessage.getInstant().ChannelInit(this);

    }

    /*
    设置引导页
     */
    private void setguide() {

        // Reset so each guide starts from the first image.
        indext = 0;
        guidedialog = new AlertDialog.Builder(this, R.style.Transparent_CustomDialog).
                create();
        // The dialog can't be dismissed by back or by touching outside it, so only the button on
        // the last page closes it.
        guidedialog.setCancelable(false);
        guidedialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.guide_layout, null);
        final TextView tv_butconmit = view.findViewById(R.id.tv_butconmit);
        tv_butconmit.setText("下一步");
        final ImageView guide = view.findViewById(R.id.guide);
        guide.setBackgroundResource(guideIco[indext]);
        final AppCompatCheckBox cb_guide = view.findViewById(R.id.cb);
        cb_guide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written on every toggle, so the box's final state decides
                // whether the next onCreate shows the guide again.
                if (isChecked) {
                    SpUtils.put(PageImmediatelyActviity.this, "isguide", "1");
                } else {
                    SpUtils.put(PageImmediatelyActviity.this, "isguide", "0");
                }
                isSelect = isChecked;
            }
        });
        // Stays hidden until the last image, so the choice to skip the guide is offered only once
        // the whole guide has been seen.
        cb_guide.setVisibility(View.INVISIBLE);
        tv_butconmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three images: indext 0 moves to 1 on a click, then to 2 (length-1), which
                // shows the checkbox and changes the button text. The next click finds 2 is not
                // below 2 and cancels the dialog.
                if (indext < guideIco.length - 1) {
                    indext++;
                    guide.setBackgroundResource(guideIco[indext]);
                    if (indext == guideIco.length - 1) {
                        cb_guide.setVisibility(View.VISIBLE);
                        tv_butconmit.setVisibility(View.VISIBLE);
                        tv_butconmit.setText("我知道了");
                        tv_butconmit.requestFocus();
                    }
                } else {
                    if (guidedialog != null && guidedialog.isShowing()) {
                        guidedialog.cancel();
                    }
                }

            }
        });
        guidedialog.setView(view);
        guidedialog.show();
    }

    private void addData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Both fragments are declared in the layout and found by id here, not created.
        // initFragment casts and shows them, so this must run first.
        page_imm_task = (PageImmTaskFragment) fragmentManager.findFragmentById(R.id.page_imm_task);
        page_imm_weixin = (PageImmWeixinFragment) fragmentManager.findFragmentById(R.id.page_imm_weixin);
    }

    public void initFragment(int page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Page 0 selects the task fragment and any other value selects the WeChat fragment. Either
        // way the other page is hidden, and fragment is reassigned so later forwarding reaches the
        // page now shown.
        if (page == 0) {
            fragment = page_imm_task;
            transaction.hide(page_imm_weixin).show(fragment);
        } else {
            fragment = page_imm_weixin;
            transaction.hide(page_imm_task).show(fragment);
        }
        transaction.commit();
    }


    @Override
    protected void onResume() {
        // Registers the base class's listening for actions on each resume; the only matching
        // unregister shown is in onDestroy.
        registerReceiver(actions);
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        mTitle.setVisibility(View.GONE);
        title_right.setVisibility(View.VISIBLE);
        title_button_linear.setVisibility(View.VISIBLE);
        title_right.setText("明细");
        left_button.setText("应用体验");
        right_button.setText("微信关注");
        // The left button's selected state records which tab is active, and the title_right click
        // reads it.
        left_button.setSelected(true);
        right_button.setSelected(false);
    }

    /**
     * A separate receiver for both status and progress actions. It is kept in myReceiver so
     * onDestroy can unregister it.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(APPNotifyParam.STATUS_ACTION);
        filter.addAction(APPNotifyParam.PROGRESS_ACTION);
        myReceiver = new DownloadBroadcastReceiver();
        registerReceiver(myReceiver, filter);
    }


    @Override
    public void applicationWillEnterBackground() {
        super.applicationWillEnterBackground();
        // Passes the event on to the visible page only; the hidden fragment gets nothing.
        fragment.applicationWillEnterBackground();
    }

    @Override
    public void applicationWillEnterForeground() {
        super.applicationWillEnterForeground();
        fragment.applicationWillEnterForeground();
    }

    @OnClick({R.id.back, R.id.right_button, R.id.left_button,
            R.id.title_right})
    private void setClick(View view) {
        // AppUtils.isFastClick filters out rapid repeat taps so a double tap cannot switch tabs
        // twice or open the detail screen twice.
        if (!AppUtils.isFastClick(view)) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.left_button:
                    left_button.setSelected(true);
                    right_button.setSelected(false);
                    initFragment(0);
                    break;

                case R.id.right_button:
                    left_button.setSelected(false);
                    right_button.setSelected(true);
                    initFragment(1);
                    break;
                case R.id.title_right:
                    // The detail screen gets type 0 for the app-task tab and 1 for the WeChat tab,
                    // the same numbering as initFragment's page.
                    if (left_button.isSelected()) {
                        Intent intent = new Intent(PageImmediatelyActviity.this, ImmDetailedActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(PageImmediatelyActviity.this, ImmDetailedActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                    break;
            }
        }

    }

    @Override
    protected void onReceive(String action, Intent intent) {
        MyLogger.d("点乐的进度：" + action);
        // The visible fragment gets the broadcast before the base class handles it.
        fragment.onReceive(action, intent);
        super.onReceive(action, intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(actions);
        // The null check covers the case where registerReceiver() was never reached in onCreate.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }

    /**
     * Enables or disables both tab buttons together. The back and title_right buttons are left
     * unchanged.
     */
    public void setCanClick(boolean statc) {
        left_button.setClickable(statc);
        right_button.setClickable(statc);

    }
}
