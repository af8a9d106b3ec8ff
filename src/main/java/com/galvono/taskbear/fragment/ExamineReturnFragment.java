/*
 * A tab host inside MyAllTaskActivity with four status tabs, each a label plus an underline view.
 * Choosing a tab swaps a new list fragment into R.id.examine_content. setView is the single entry
 * point: it clears the previous tab's selection, replaces the list fragment, and records the new
 * tab in oldRecord and oldRecordLinear. It takes either a tab's view id from a click or a status
 * code held in type. type starts from the "type" argument and is reapplied on every onResume.
 * getFragmet writes type back, so a resume restores the last tab chosen.
 */
package com.galvono.taskbear.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.base.BaseFragement;
import com.galvono.taskbear.ui.MyAllTaskActivity;

public class ExamineReturnFragment extends BaseFragement {

    @ViewInject(R.id.all_task_all)
    private TextView all_task_all;// 全部任务

    @ViewInject(R.id.all_task_jinxing)
    private TextView all_task_jinxing;// 进行中

    @ViewInject(R.id.all_task_shenghe)
    private TextView all_task_shenghe;// 审核中

    @ViewInject(R.id.all_task_jieshu)
    private TextView all_task_jieshu;// 已结束

    @ViewInject(R.id.all_view1)
    private View all_view1;

    @ViewInject(R.id.all_view2)
    private View all_view2;

    @ViewInject(R.id.all_view3)
    private View all_view3;

    @ViewInject(R.id.all_view4)
    private View all_view4;

    /**
     * These hold the currently selected label and its underline so the next setView can clear
     * them. Both are null before the first setView.
     */
    TextView oldRecord;
    View oldRecordLinear;
    /**
     * Set in onAttach. The cast means this fragment can only be attached to a MyAllTaskActivity;
     * any other host throws ClassCastException.
     */
    MyAllTaskActivity taskActivity;
    /**
     * Status code of the shown tab, as mapped in getFragmet: 5 is all, 2 is in progress, 3 is in
     * review and 4 is ended. It defaults to 5.
     */
    private int type = 5;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        taskActivity= (MyAllTaskActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= LayoutInflater.from(taskActivity).inflate(R.layout.fragment_examine_return,null);

        // getArguments() must be non-null here, or this throws. A bundle without "type" falls back
        // to 5, the all-tasks tab.
        type=getArguments().getInt("type",5);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData() {
    }
    /**
     * Each case skips its tab when that tab is already selected, so tapping the current tab does
     * not rebuild its list.
     */
    @OnClick({R.id.all_task_all,R.id.all_task_jinxing,R.id.all_task_shenghe,R.id.all_task_jieshu})
    private void setClick(View v){
        switch (v.getId()) {
            case R.id.all_task_all:// 全部任务
                if (!all_task_all.isSelected()) {
                    setView(R.id.all_task_all);
                }
                break;

            case R.id.all_task_jinxing:// 进行中
                if (!all_task_jinxing.isSelected()) {
                    setView(R.id.all_task_jinxing);

                }
                break;

            case R.id.all_task_shenghe:// 审核中
                if (!all_task_shenghe.isSelected()) {
                    setView(R.id.all_task_shenghe);
                }
                break;
            case R.id.all_task_jieshu:// 已结束
                if (!all_task_jieshu.isSelected()) {
                    setView(R.id.all_task_jieshu);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Because getFragmet keeps type updated, returning to this fragment shows the last chosen
        // tab again, with a freshly created list fragment.
        setView(type);
    }
    private void initFragment(int page) {

        // This uses the activity's fragment manager, so the list fragment is managed at activity
        // level. commit is asynchronous, so the new list attaches after this method returns.
        FragmentTransaction fragmentTransaction = taskActivity
                .getSupportFragmentManager().beginTransaction();
        // Not added to the back stack, so Back never brings back a list of another tab.
        fragmentTransaction.replace(R.id.examine_content,
                getFragmet(page));
        fragmentTransaction.commit();
    }
    /**
     * Holds the most recently created list fragment and is overwritten on every getFragmet call.
     */
    BaseFragement fragment=null;
    /**
     * Maps page index to a list fragment and stores the matching status in type. For example, page
     * 2 gives type 3 and a TaskAuditFragment. Any index outside 0 to 3 falls back to the all-tasks
     * list with type 5.
     */
    private Fragment getFragmet(int page) {
        switch (page) {
            case 0:
                type=5;
                fragment=new TaskAllFragment();
                break;
            case 1:
                // 进行中
                type=2;
                fragment=new TaskHaveHandFragment();
                break;
            case 2:
                type=3;
                fragment=new TaskAuditFragment();
                break;
            case 3:
                type=4;
                fragment=new TaskEndedFragment();
                break;
            default:
                type=5;
                fragment=new TaskAllFragment();

                break;
        }
        return fragment;
    }
    /**
     * View ids and status codes share one switch. This only works because generated resource ids
     * are far larger than 5. For example, setView(3) calls initFragment(2), selects the in-review
     * label and shows all_view3. Any unknown value selects the all tab.
     */
    public void setView(int i) {
        // Clearing the previous tab first keeps exactly one label selected and one underline
        // visible.
        if (oldRecord != null && oldRecordLinear != null) {
            oldRecord.setSelected(false);
            oldRecordLinear.setVisibility(View.INVISIBLE);
        }
        switch (i) {
            case R.id.all_task_all:
            case 5:// 全部任务
                initFragment(0);
                all_task_all.setSelected(true);
                all_view1.setVisibility(View.VISIBLE);
                oldRecord = all_task_all;
                oldRecordLinear = all_view1;
                break;
            case R.id.all_task_jinxing:
            case 2:// 进行中
                initFragment(1);
                all_task_jinxing.setSelected(true);
                all_view2.setVisibility(View.VISIBLE);
                oldRecord = all_task_jinxing;
                oldRecordLinear = all_view2;
                break;
            case R.id.all_task_shenghe:
            case 3:// 审核中
                initFragment(2);
                all_task_shenghe.setSelected(true);
                all_view3.setVisibility(View.VISIBLE);
                oldRecord = all_task_shenghe;
                oldRecordLinear = all_view3;
                break;
            case R.id.all_task_jieshu:
            case 4:// 已结束
                initFragment(3);
                all_task_jieshu.setSelected(true);
                all_view4.setVisibility(View.VISIBLE);
                oldRecord = all_task_jieshu;
                oldRecordLinear = all_view4;
                break;
            // The fallback behaves like the all-tasks tab.
            default:
                initFragment(0);
                all_task_all.setSelected(true);
                all_view1.setVisibility(View.VISIBLE);
                oldRecord = all_task_all;
                oldRecordLinear = all_view1;
                break;
        }
    }
}
