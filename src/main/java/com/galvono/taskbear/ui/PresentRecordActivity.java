/*
 * Withdrawal history screen: it sets up a vertical RecyclerView with a PresentRecordAdapter and
 * reloads the records from the server on every onResume. A non-empty reply replaces the adapter
 * data and shows the list. An empty or unparsable reply shows the empty-state view only when the
 * adapter has no items, so records already shown stay visible.
 */
package com.galvono.taskbear.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.adapter.PresentRecordAdapter;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.model.PresentRecordModel;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;

@ContentView(value = R.layout.activity_present_record)
public class PresentRecordActivity extends TaskBearBaseActivity {

    @ViewInject(value = R.id.title_right)
    private TextView title_right;

    @ViewInject(value = R.id.title)
    private TextView title;

    @ViewInject(value = R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    /**
     * Created in initView and filled in getdata.
     */
    PresentRecordAdapter adapter;
    @ViewInject(value = R.id.null_data)
    private LinearLayout null_data;
    /**
     * Stored from onCreate but not read in this class.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        initView();
    }

    private void initView() {
        title.setText("提现记录");
        adapter = new PresentRecordAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @ViewInject(value = R.id.back)
    private FrameLayout back;

    @OnClick(value = {R.id.back})
    public void setonclick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * Reloads on every resume, so records are fetched again each time the screen comes back into
     * view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getdata();
    }

    /**
     * Fetches the records and switches between the list and the empty-state view. A failed request
     * changes nothing on screen.
     */
    private void getdata() {
        NetMessage.getExchangeReport(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("兑换记录:" + jsonDatas);
                PresentRecordModel presentRecordModel = GsonUtil.getInstance().GsonToBean(jsonDatas, PresentRecordModel.class);
                if (presentRecordModel != null && presentRecordModel.getJrecord().size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    null_data.setVisibility(View.GONE);
                    adapter.setdata(presentRecordModel.getJrecord());
                } else if (adapter.getItemCount() <= 0) {
                    null_data.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void failed(int code) {

            }
        });
    }
}
