/*
 * Shows audit task records requested with filter "3" as a vertical list inside MyAllTaskActivity,
 * or an empty-state panel when none come back. onActivityCreated sets up the adapter over an empty
 * list, sends the request, and then fills in the empty-state image and text. The success callback
 * either hands the records to the adapter and shows the list, or applies the empty state again.
 * initData stays empty, so nothing loads outside onActivityCreated.
 */
package com.galvono.taskbear.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.R;
import com.galvono.taskbear.adapter.ExamineRecordAdapter;
import com.galvono.taskbear.base.BaseFragement;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.model.ExamineRecordModle;
import com.galvono.taskbear.ui.MyAllTaskActivity;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 已结束
 */

public class TaskEndedFragment extends BaseFragement {
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    ExamineRecordAdapter adapter;
    @ViewInject(R.id.null_data)
    private LinearLayout null_data;
    @ViewInject(R.id.null_data_image)
    private ImageView null_data_image;
    @ViewInject(R.id.null_data_text)
    private TextView null_data_text;
    MyAllTaskActivity taskActivity;
    /**
     * Holds no results; it only gives the adapter an empty starting list, and responses go through
     * setdata.
     */
    private List<ExamineRecordModle.ErecordBean> list = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a MyAllTaskActivity.
        taskActivity = (MyAllTaskActivity) context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=LayoutInflater.from(taskActivity).inflate(R.layout.fragment_imm_retrun, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on each onActivityCreated, so every recreated view builds a new adapter and sends a
        // new request.
        initAdapter();
        null_data_image.setBackgroundResource(R.mipmap.icon_null_task_end);
        null_data_text.setText("还没有结束任何任务，还需加油");
    }

    private void initAdapter() {
        adapter = new ExamineRecordAdapter(taskActivity,list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(taskActivity));
        mRecyclerView.setAdapter(adapter);
        NetMessage.getAuditTasksRecords( "3", new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("审核返记录："+jsonDatas);
                ExamineRecordModle recordModle = GsonUtil.getInstance().GsonToBean(jsonDatas, ExamineRecordModle.class);
                // getErecord() must be non-null here, since size() is called on it directly.
                if (recordModle.getErecord().size() > 0) {
                    null_data.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    adapter.setdata(recordModle.getErecord());
                } else if(adapter.getItemCount()<=0){
                    null_data_image.setBackgroundResource(R.mipmap.icon_null_task_end);
                    null_data_text.setText("还没有结束任何任务，还需加油");
                }
            }

            // Errors are ignored, so the view keeps its current state.
            @Override
            public void failed(int errCode) {

            }
        });
    }

    @Override
    protected void initData() {

    }
}
