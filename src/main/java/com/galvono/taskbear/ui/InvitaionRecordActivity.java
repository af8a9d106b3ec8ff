/*
 * Lists the users the current account has invited, loaded once from the invite-record request.
 * onCreate wires the RecyclerView first, then reads the "invitetolal" count extra: when it is
 * missing, empty or "0" no request is made and only a toast is shown. Otherwise getdata fetches
 * page 0, parses a JSON array into InvitaionRecordModle items and either fills the adapter or
 * shows the null_data view.
 */
package com.galvono.taskbear.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.adapter.InvitaionRecordAdapter;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.model.InvitaionRecordModle;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.TextUtils;

import java.util.List;

/**
 * 邀请记录
 */

@ContentView(R.layout.activity_invitaion_record)
public class InvitaionRecordActivity extends TaskBearBaseActivity {

    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.null_data)
    public LinearLayout null_data;

    private InvitaionRecordAdapter receiveAdapter;

    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;

    /**
     * Stays 0 in this class, so only the first page of records is requested.
     */
    private int page = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String invitetolal = getIntent().getStringExtra("invitetolal");
        // Has to come before getdata so that receiveAdapter exists when the reply arrives.
        initView();
        // The count is compared as text. Example: "3" starts the request, while a missing extra or
        // "0" only shows the toast and leaves the visibility of null_data and the list untouched.
        if (TextUtils.isEmpty(invitetolal)||"0".equals(invitetolal)){
            MyLogger.d("不请求接口");
            ShowToast.show("还没邀请到小伙伴,赶紧邀请去吧!!");
        }else {
            getdata();
        }

    }


    /**
     * Holds the last parsed reply; a null list and an empty list are handled alike and both show
     * the empty view.
     */
    private List<InvitaionRecordModle> listdata  =null;
    private void getdata(){
        NetMessage.getInviteRecords(page, new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("邀请记录"+jsonDatas);
                listdata = GsonUtil.getInstance().jsonToList(jsonDatas,InvitaionRecordModle.class);
                if (listdata!=null&&listdata.size()>0){
                    mRecyclerView.setVisibility(View.VISIBLE);
                    null_data.setVisibility(View.GONE);
                    receiveAdapter.setdata(listdata);
                }else {
                    mRecyclerView.setVisibility(View.GONE);
                    null_data.setVisibility(View.VISIBLE);
                }
            }

            // On failure nothing on screen changes, so the list keeps the state it had before the
            // request.
            @Override
            public void failed(int errCode) {

            }
        });

    }
    /**
     * Sets the title and attaches the adapter, a default item animator and a vertical layout
     * manager before any data exists.
     */
    private void initView(){
        title.setText("邀请记录");
        receiveAdapter = new InvitaionRecordAdapter(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(receiveAdapter);


    }

    @OnClick({R.id.back})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }
}
