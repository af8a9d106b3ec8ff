/*
 * Shows a detail list of returned-task records in one RecyclerView, and the integer "type" extra
 * read in onCreate picks which server record feeds it. onCreate shows the title bar, builds the
 * adapter over an empty list, then starts one or two requests by type and sets the matching
 * empty-state text and image. Both request callbacks parse the reply into TaskImmModle and hand
 * its jrecord rows to the shared adapter. When a reply has no rows, the empty-state view replaces
 * the list only if the adapter holds nothing yet. The page field stays 0 in this class, so only
 * the first page is requested.
 */
package com.galvono.taskbear.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.adapter.AllTaskImmAdapter;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.model.TaskImmModle;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 即时返回  所有任务的界面
 */

@ContentView(R.layout.fragment_imm_retrun)
public class ImmDetailedActivity extends TaskBearBaseActivity {
    @ViewInject(R.id.imm_detailed_title)
    private LinearLayout imm_detailed_title;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    AllTaskImmAdapter immAdapter;

    @ViewInject(R.id.null_data)
    private LinearLayout null_data;

    @ViewInject(R.id.null_data_image)
    private ImageView null_data_image;


    @ViewInject(R.id.null_data_text)
    private TextView null_data_text;
    int type=0;//0代表即时返回 1代表 微信订阅号，2代表两个都有
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the starting Intent carries no "type" extra, so a caller that omits
        // it gets the task-log view.
        type= getIntent().getIntExtra("type",0);

        imm_detailed_title.setVisibility(View.VISIBLE);
        title.setText("明细");
        // Must run before either request starts, because both callbacks use immAdapter and it is
        // null until initAdapter assigns it.
        initAdapter();
        // Type 0 loads only the task log, 1 loads only the WeChat record, and any other value
        // fires both requests into the same adapter, each appending its rows.
        if (type==0){
            getdata(page);
            null_data_text.setText("空空如也");
            null_data_image.setBackgroundDrawable(ContextCompat.getDrawable(ImmDetailedActivity.this, R.mipmap.icon_null_immediate_return));
        }else if (type==1){
            getWeData(page);
            null_data_text.setText("还未关注任何公众号");
            null_data_image.setBackgroundDrawable(ContextCompat.getDrawable(ImmDetailedActivity.this, R.mipmap.icon_null_wechat));

        }else {
            getdata(page);
            getWeData(page);
            null_data_text.setText("空空如也");
            null_data_image.setBackgroundDrawable(ContextCompat.getDrawable(ImmDetailedActivity.this, R.mipmap.icon_null_immediate_return));
        }

    }

    @OnClick({R.id.back})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

    /**
     * Page index passed to both requests; nothing in this class changes it from its initial 0.
     */
    int page = 0;


    List<TaskImmModle.JrecordBean> list  =null;
    /**
     * Creates the backing list and adapter and attaches a vertical LinearLayoutManager; a
     * RecyclerView with no layout manager lays out no items.
     */
    private void initAdapter(){
        list = new ArrayList<>();
        immAdapter = new AllTaskImmAdapter(this,list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(immAdapter);
    }

    /**
     * Requests one page of the task log and shows the reply's jrecord rows. Example: a reply with
     * 3 rows hides null_data and shows the list; a reply with 0 rows while the adapter already
     * holds 5 rows from the WeChat request leaves the screen as it is.
     */
    private void  getdata(int page){
        NetMessage.getTaskLog(page, new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("立即返记录:"+jsonDatas);
                TaskImmModle taskImmModle = GsonUtil.getInstance().GsonToBean(jsonDatas, TaskImmModle.class);
                if (taskImmModle.getJrecord().size() >0){
                    null_data.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    immAdapter.setdata(taskImmModle.getJrecord());

                }else {
                    // Leaves the visible rows alone when the adapter already has items, so in the
                    // combined mode an empty reply cannot hide rows the other request delivered.
                    if (immAdapter.getItemCount() >0){

                    }else {
                        null_data.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }

                }

            }

            // A failed request changes nothing on screen, so the list and empty view keep their
            // previous state.
            @Override
            public void failed(int errCode) {

            }
        });
    }
    /**
     * Same handling as getdata but for the WeChat record request; both replies go to one adapter,
     * so in the combined mode the reply that arrives last decides what is visible.
     */
    private void  getWeData(int page){
        NetMessage.getWeChatRecord(page, new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("立即返记录:"+jsonDatas);
                TaskImmModle taskImmModle = GsonUtil.getInstance().GsonToBean(jsonDatas, TaskImmModle.class);
                if (taskImmModle.getJrecord().size() >0){
                    null_data.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    immAdapter.setdata(taskImmModle.getJrecord());

                }else {
                    if (immAdapter.getItemCount() >0){

                    }else {
                        null_data.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void failed(int errCode) {

            }
        });
    }
}
