/*
 * Shows the wallet tab: an animated balance, today's and total earnings, a list of records, and a
 * title-bar action that opens the withdrawal screen. Views are set up in onActivityCreated, and
 * initData then requests page `page` through NetMessage.setMyWallet. A successful response refills
 * the list through initDate, fills the number fields and stores the balance in blanne. The
 * withdrawal screen receives blanne; if it returns a non-empty points value, that value replaces
 * both the shown balance and blanne.
 */
package com.galvono.taskbear.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.adapter.WalletReceiveAdapter;
import com.galvono.taskbear.base.ActivityResultCallback;
import com.galvono.taskbear.base.BaseFragement;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.model.WalletModel;
import com.galvono.taskbear.ui.PayChannelActivity;
import com.galvono.taskbear.ui.TBHomeActivity;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.TextUtils;
import com.galvono.taskbear.weight.NumAnimTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包界面
 */

public class WalletFragment extends BaseFragement {

    /**
     * Set in onAttach; throws ClassCastException if any activity other than TBHomeActivity hosts
     * this fragment.
     */
    private TBHomeActivity homeActivity;

    @ViewInject(R.id.receive_my_money)
    private NumAnimTextView receive_my_money;

    @ViewInject(R.id.receive_my_recycler)
    private RecyclerView receive_my_recycler;

    WalletReceiveAdapter adapter;

    @ViewInject(R.id.today_my_money)
    private TextView today_my_money;

    @ViewInject(R.id.total_my_money)
    private TextView total_my_money;

    @ViewInject(R.id.null_data)
    private LinearLayout null_data;

    @ViewInject(R.id.back)
    private FrameLayout back;
    //标题
    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.title_right)
    private TextView title_right;

    /**
     * Never assigned in this class, so every request sends the default 0.
     */
    int page;

    /**
     * Balance string passed to the withdrawal screen; it stays "0" until the first response or a
     * withdrawal result.
     */
    String blanne="0";

    public static WalletFragment newInstance() {

        return new WalletFragment();
    }

    /**
     * Backing list shared with the adapter; initDate refills it in place, so the adapter keeps a
     * valid reference.
     */
    List<WalletModel.JrecordBean> list;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity= (TBHomeActivity) context;
    }

    //视图布局
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_wallet_page ,container ,false);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDate's callback uses list and adapter, and both are created in initView.
        initView();
    }

    private void initView() {
        back.setVisibility(View.GONE);
        title.setText("钱包");
        title_right.setText("提现");

        list=new ArrayList<>();
        receive_my_money.setDuration(500);
        adapter=new WalletReceiveAdapter(homeActivity,list);
        receive_my_recycler.setLayoutManager(new LinearLayoutManager(homeActivity));
        receive_my_recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        MyLogger.d("钱包数据");
       // Passes the page field, not a literal, so this always asks for whatever page currently
       // holds.
       getDate(page);


    }

    private void getDate(int page){
                NetMessage.setMyWallet(page, new HttpCallback() {
                    @Override
                    public void succeed(String jsonDatas) {
                        MyLogger.d("钱包:"+jsonDatas);
                        WalletModel walletModel= GsonUtil.getInstance().GsonToBean(jsonDatas,WalletModel.class);
                        initDate(walletModel.getJrecord());
                        // The raw points string is kept for the withdrawal screen and is also
                        // given to the animated balance view.
                        blanne=walletModel.getPoints();
                        receive_my_money.setNumberString(walletModel.getPoints());
                        today_my_money.setText(String.format("%s",walletModel.getTearn()));
                        total_my_money.setText(String.format("%s",walletModel.getTpoints()));
                    }

                    @Override
                    public void failed(int code) {

                    }
                });
    }

    private void  initDate(List<WalletModel.JrecordBean> jrecord){
        // A null or empty record list shows the empty placeholder and hides the list, but leaves
        // the earlier rows in list as they were.
        if(jrecord!=null && jrecord.size()>0){
            null_data.setVisibility(View.GONE);
            receive_my_recycler.setVisibility(View.VISIBLE);
            list.clear();
            list.addAll(jrecord);
            adapter.notifyDataSetChanged();
        }else {
            null_data.setVisibility(View.VISIBLE);
            receive_my_recycler.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.title_right})
    public void setOnClick(View view){
        switch (view.getId()){
            case R.id.title_right:

                Intent intentzf = new Intent();
                intentzf.setClass(homeActivity, PayChannelActivity.class);
                intentzf.putExtra("blanne",blanne);
                intentzf.putExtra("type",1);
                intentzf.putExtra("title","支付宝提现");
                // Uses TBHomeActivity's callback-based startActivityForResult; only onResultOK is
                // overridden, so any other result changes nothing here.
                homeActivity.startActivityForResult(intentzf, new ActivityResultCallback() {
                    @Override
                    public void onResultOK(Intent data) {
                        String points=data.getStringExtra("points");
                        if(!TextUtils.isEmpty(points)){
                            // Example: a returned "12.50" is shown as "12.50元" through setText,
                            // not setNumberString.
                            receive_my_money.setText(points+"元");
                            blanne=points;
                        }
                    }
                });
                break;

        }
    }


}
