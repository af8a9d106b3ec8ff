/*
 * Lists cashback records in a RecyclerView inside MyAllTaskActivity. The type argument picks the
 * source: 0 uses the task log, 1 uses the WeChat record, and any other value uses both.
 * onActivityCreated builds the list and adapter, then initData sends the requests and sets the
 * empty placeholder for the type. Each success handler passes its records to the adapter's setdata
 * and switches between the list and the placeholder.
 */
package com.galvono.taskbear.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.galvono.taskbear.adapter.AllTaskImmAdapter;
import com.galvono.taskbear.base.BaseFragement;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.model.TaskImmModle;
import com.galvono.taskbear.ui.MyAllTaskActivity;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 立即返现的fragement
 */
public class ImmReturnFragment extends BaseFragement {

    /**
     * Created in initAdapter over the list field; the request callbacks give it their rows.
     */
    AllTaskImmAdapter immAdapter;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.null_data)
    private LinearLayout null_data;
    @ViewInject(R.id.null_data_image)
    private ImageView null_data_image;
    @ViewInject(R.id.null_data_text)
    private TextView null_data_text;

    /**
     * Set in onAttach by a direct cast, so this fragment only works inside MyAllTaskActivity.
     */
    MyAllTaskActivity taskActivity;
    List<TaskImmModle.JrecordBean> list = null;
    int page = 0;
    int type = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        taskActivity = (MyAllTaskActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(taskActivity).inflate(R.layout.fragment_imm_retrun, null);
        // Requires an arguments bundle, because getArguments() is dereferenced directly. A missing
        // "type" key falls back to 0.
        type = getArguments().getInt("type", 0);
        MyLogger.d("立即返明细type：" + type);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before initData's requests return, since their handlers call
        // immAdapter directly.
        initAdapter();
    }

    @Override
    protected void initData() {
        // Each type sets its own placeholder text and image; the request is sent first, but its
        // reply comes back later.
        if (type == 0) {
            getdata(page);
            null_data_text.setText("空空如也");
            null_data_image.setBackgroundDrawable(ContextCompat.getDrawable(taskActivity, R.mipmap.icon_null_immediate_return));
        } else if (type == 1) {
            getWeData(page);
            null_data_text.setText("还未关注任何公众号");
            null_data_image.setBackgroundDrawable(ContextCompat.getDrawable(taskActivity, R.mipmap.icon_null_wechat));
        } else {
            // For the combined type, both requests run in parallel and each result appends its
            // rows through setdata, so the list shows both.
            getdata(page);
            getWeData(page);
            null_data_text.setText("空空如也");
            null_data_image.setBackgroundDrawable(ContextCompat.getDrawable(taskActivity, R.mipmap.icon_null_immediate_return));
        }
    }

    private void initAdapter() {
        list = new ArrayList<>();
        immAdapter = new AllTaskImmAdapter(taskActivity, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(taskActivity));
        mRecyclerView.setAdapter(immAdapter);
    }

    /**
     * 请求数据
     */
    private void getdata(int page) {
        // Always requests with 0 as its first argument.
        NetMessage.getTaskLog(0, new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("立即返记录:" + jsonDatas);
                TaskImmModle taskImmModle = GsonUtil.getInstance().GsonToBean(jsonDatas, TaskImmModle.class);
                // Rows from any non-empty reply go to the adapter. The placeholder shows only when
                // a reply is empty and the adapter has no rows, so an empty second reply in
                // combined mode never hides rows from the first.
                if (taskImmModle.getJrecord().size() > 0) {
                    null_data.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    immAdapter.setdata(taskImmModle.getJrecord());
                } else if (immAdapter.getItemCount() <= 0) {
                    null_data.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void failed(int errCode) {

            }

        });
    }

    private void getWeData(int page) {
        // Same handling as getdata, but for the WeChat record request.
        NetMessage.getWeChatRecord(0, new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("立即返记录:" + jsonDatas);
                TaskImmModle taskImmModle = GsonUtil.getInstance().GsonToBean(jsonDatas, TaskImmModle.class);
                if (taskImmModle.getJrecord().size() > 0) {
                    null_data.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    immAdapter.setdata(taskImmModle.getJrecord());
                } else if (immAdapter.getItemCount() <= 0) {
                    null_data.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void failed(int errCode) {

            }

        });
    }
}
