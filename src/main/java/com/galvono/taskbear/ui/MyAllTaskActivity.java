/*
 * Hosts two tabs, "立即返" on the left and "审核返" on the right, each shown as a fragment swapped into
 * the task_content container. initView reads the launch extras, labels the tab buttons and opens
 * one tab, and each later tab click swaps in a new fragment instance. getFragmet builds the
 * fragment, marks the matching button as selected and passes the shared type field to it as the
 * "type" argument, so type must be settled before the first initFragment call.
 */
package com.galvono.taskbear.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.base.BaseFragement;
import com.galvono.taskbear.fragment.ExamineReturnFragment;
import com.galvono.taskbear.fragment.ImmReturnFragment;
import com.galvono.taskbear.utils.AppUtils;

@ContentView(R.layout.activity_task_all)
public class MyAllTaskActivity extends TaskBearBaseActivity {

    /**
     * Value passed to every fragment as "type". It starts as the "taskType" extra (0 when absent)
     * and may then be replaced by immType.
     */
    private int type;   // 类型
    /**
     * The "immType" extra, or -1 when it is absent; it is only used when taskType is 1.
     */
    private int immType; //itype:立即返

    @ViewInject(R.id.left_button)
    private TextView left_button;
    @ViewInject(R.id.right_button)
    private TextView right_button;
    @ViewInject(R.id.back)
    private FrameLayout back;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.title_button_linear)
    private RelativeLayout title_button_linear;
    @ViewInject(R.id.title_right)
    private TextView title_right;

    /**
     * Holds the last fragment built by getFragmet; each tab switch overwrites it.
     */
    BaseFragement fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        type = getIntent().getIntExtra("taskType", 0);
        immType = getIntent().getIntExtra("immType", -1);

        title_button_linear.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        left_button.setText("立即返");
        right_button.setText("审核返");
        // Any taskType other than 1 opens the right-hand tab, so PageExamineActivity's 5 gives an
        // ExamineReturnFragment with type 5. A taskType of 1 with immType 2 opens the left tab
        // with type 2.
        if (type != 1) {
            initFragment(1);
        } else {
            if (immType != -1) {
                type = immType;
            }
            initFragment(0);
        }
    }

    /**
     * 初始化 fragment
     */
    private void initFragment(int page) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        transaction.replace(R.id.task_content, getFragmet(page));
        // Every switch, the first one included, is pushed onto the back stack.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private Fragment getFragmet(int page) {
        switch (page) {
            case 0: // 立即返页面
                left_button.setSelected(true);
                right_button.setSelected(false);
                fragment = new ImmReturnFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                fragment.setArguments(bundle);
                break;
            case 1: // 审核返页面
                left_button.setSelected(false);
                right_button.setSelected(true);
                fragment = new ExamineReturnFragment();
                Bundle bundle_1 = new Bundle();
                bundle_1.putInt("type", type);
                fragment.setArguments(bundle_1);
                break;

            // The shown calls only pass 0 or 1; any other page falls back to the left tab, the
            // same as case 0.
            default: // 立即返页面
                left_button.setSelected(true);
                right_button.setSelected(false);
                fragment = new ImmReturnFragment();
                Bundle bundle_d = new Bundle();
                bundle_d.putInt("type", type);
                fragment.setArguments(bundle_d);
                break;
        }

        return fragment;
    }

    @OnClick({R.id.back, R.id.left_button,
            R.id.right_button, R.id.all_task_all, R.id.all_task_jinxing, R.id.all_task_shenghe, R.id.all_task_jieshu})
    private void setClick(View view) {
        // Returns early when AppUtils.isFastClick reports the click as too quick.
        if (AppUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.left_button:
                initFragment(0);
                // getFragmet has already set these states; setting them again here gives the same
                // result.
                left_button.setSelected(true);
                right_button.setSelected(false);
                break;
            case R.id.right_button:
                initFragment(1);
                left_button.setSelected(false);
                right_button.setSelected(true);
                break;
            // The four all_task_* ids are bound in the annotation but reach this branch and do
            // nothing.
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity before the default back handling runs, so back leaves the screen
        // instead of only stepping through the stacked tab fragments.
        finish();
        super.onBackPressed();
    }

}
