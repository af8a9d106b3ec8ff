/*
 * Shows the amount passed in the launching intent above a list of users fetched from the server.
 * onCreate reads the intent extra, sets up the toolbar and back button, then builds an empty list
 * shared with a RedReceiveAdapter and starts NetMessage.getPersonnelData. The callback parses the
 * JSON with GsonUtil into RedPacketUserTmpModle, appends its user entries to that shared list and
 * switches between the RecyclerView and the empty-data view. A failed request changes nothing on
 * screen.
 */
package com.galvono.taskbear.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.R;
import com.galvono.taskbear.adapter.RedReceiveAdapter;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.model.RedPacketUserTmpModle;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取我的红包
 */
@ContentView(R.layout.activity_red_receive)
public class RedReceiveActivity extends TaskBearBaseActivity {

    @ViewInject(R.id.back)
    public FrameLayout back;
    @ViewInject(R.id.receive_my_recycler)
    private RecyclerView myRecycler;
    /**
     * The adapter holds this same instance and the callback fills it, so it must exist before the
     * adapter is built; replacing it later would leave the adapter showing the old list.
     */
    private List<RedPacketUserTmpModle.JusertmpBean> list = null;
    RedReceiveAdapter receiveAdapter;

    @ViewInject(R.id.null_data)
    public LinearLayout null_data;

    @ViewInject(R.id.title)
    public TextView title;

    @ViewInject(R.id.receive_money_title)
    public TextView receive_money_title;

    @ViewInject(R.id.tv_extract)
    public TextView other;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.receive_my_money)
    private TextView myMoney;

    /**
     * Display text for the amount, read from the "page_money" extra in getIntentInfo and put on
     * screen by initData.
     */
    private String monney;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.red_info_text_title));

        // Must run before initData, which shows monney; it also blanks the toolbar title before
        // the toolbar becomes the action bar.
        getIntentInfo();
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar has run, so
        // these two lines must keep this order.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        addTitle();

        initData();
    }

    public void getIntentInfo() {
        monney = getIntent().getStringExtra("page_money");
        toolbar.setTitle("");
    }

    /**
     * 初始化数据
     */
    private void initData() {

        myMoney.setText(monney);

        list = new ArrayList<>();
        receiveAdapter = new RedReceiveAdapter(this, list);
        myRecycler.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        myRecycler.setLayoutManager(layoutManager);
        myRecycler.setAdapter(receiveAdapter);

        // The request is sent only after the adapter is attached, so the callback finds both list
        // and receiveAdapter ready.
        NetMessage.getPersonnelData(callback);
    }

    /**
     * Runs when getPersonnelData answers and fills the list that initData handed to the adapter.
     */
    private HttpCallback callback = new HttpCallback() {
        @Override
        public void succeed(String jsondata) {
            MyLogger.d("获取临时人员列表:" + jsondata);
            RedPacketUserTmpModle redPacketUserTmpModle = GsonUtil.getInstance().GsonToBean(jsondata, RedPacketUserTmpModle.class);
            // An empty reply, or a missing or empty user list, shows the empty-data view in place of
            // the list. Items are only appended, so a repeated response would add duplicates.
            if (redPacketUserTmpModle != null && redPacketUserTmpModle.getJusertmp() != null && redPacketUserTmpModle.getJusertmp().size() > 0) {
                null_data.setVisibility(View.GONE);
                myRecycler.setVisibility(View.VISIBLE);
                list.addAll(redPacketUserTmpModle.getJusertmp());
                // The appended range is not tracked, so every row is redrawn.
                receiveAdapter.notifyDataSetChanged();
            } else {
                null_data.setVisibility(View.VISIBLE);
                myRecycler.setVisibility(View.GONE);
            }
        }

        @Override
        public void failed(int code) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogger.d("result", "onActivityResult");
    }

    /**
     * 返回按钮关闭页面
     */
    private void addTitle() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
