/*
 * Lists audited-return tasks in a RecyclerView and shows a placeholder when the result is empty.
 * initView creates the adapter once over an empty list. Each onResume requests the data again and
 * hands it to the adapter, so the list refreshes whenever the screen comes back to the front. The
 * "明细" title button opens MyAllTaskActivity with taskType 5.
 */
package com.galvono.taskbear.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.adapter.PageExamineAdapter;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.model.PageExamineModel;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_page_examine)
public class PageExamineActivity extends TaskBearBaseActivity {

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.title_button_linear)
    private RelativeLayout title_button_linear;
    @ViewInject(R.id.title_right)
    private TextView title_right;
    @ViewInject(R.id.null_data)
    private LinearLayout null_data;

    private PageExamineAdapter adapter;
    /**
     * Replaced by each response; the first empty list only seeds the adapter.
     */
    private List<PageExamineModel> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        // Hides the tab buttons in the title bar and shows the plain title with a right-hand "明细"
        // action.
        title_button_linear.setVisibility(View.GONE);
        title.setText("审核返");
        title_right.setVisibility(View.VISIBLE);
        title_right.setText("明细");
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate refreshes the list every time the screen returns to
        // the front, for example after coming back from the detail screen.
        setData();
    }

    private void setData() {
        NetMessage.getTauditTasks(0, new HttpCallback() {

            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("审核返数据：" + jsonDatas);
                list = GsonUtil.getInstance().jsonToList(jsonDatas, PageExamineModel.class);
                // A non-empty response shows the list, hides the placeholder and hands the new
                // items to the adapter.
                if (list.size() > 0) {
                    null_data.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    adapter.setdata(list);
                } else if (adapter.getItemCount() <= 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    null_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(int errCode) {

            }

        });
    }

    private void initAdapter() {
        list = new ArrayList<>();
        adapter = new PageExamineAdapter(this, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.back, R.id.title_right})
    private void setClick(View view) {
        if (AppUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                Intent intent = new Intent(this, MyAllTaskActivity.class);
                // Any taskType other than 1 makes MyAllTaskActivity open its 审核返 tab, passing 5 to
                // that fragment as "type".
                intent.putExtra("taskType", 5);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
