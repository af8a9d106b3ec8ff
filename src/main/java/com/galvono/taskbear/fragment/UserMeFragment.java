/*
 * Shows the user's profile page: avatar, nickname, ID, sex icon, app version, an update hint and a
 * list of configurable promo rows, plus buttons that open task lists, profile editing, feedback,
 * an update check and a support dialog. initData requests the user record over the network, parses
 * it into userDataModel, and then onRefreshview fills the profile views; a login state of "0" gets
 * the logged-out look instead. onRefreshView separately fills the version, the update hint and the
 * promo rows from BaseApplication and the cached config. The support dialog's phone choice goes
 * through an AndPermission request with code 100, and its granted and denied outcomes land in the
 * two annotated methods further down.
 */
package com.galvono.taskbear.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.base.BaseApplication;
import com.galvono.taskbear.base.BaseFragement;
import com.galvono.taskbear.dialog.CustomerService;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UpdateVersionMessage;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.model.ConfigModel;
import com.galvono.taskbear.model.UserDataModel;
import com.galvono.taskbear.ui.LoginActivity;
import com.galvono.taskbear.ui.MyAllTaskActivity;
import com.galvono.taskbear.ui.MyFeedbackActivity;
import com.galvono.taskbear.ui.MyPerfectActivity;
import com.galvono.taskbear.ui.TBHomeActivity;
import com.galvono.taskbear.ui.TBwebActivity;
import com.galvono.taskbear.ui.UserMoreActivity;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.JniHelps;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.SystemShareUtils;
import com.galvono.taskbear.utils.ThreeThimagLoading;
import com.galvono.taskbear.weight.CircleImageView;

import java.util.List;

/**
 * UserMe_fragment
 * 我的界面
 */

public class UserMeFragment extends BaseFragement {

    /**
     * Host activity, set in onAttach; click handlers, row inflation and dialogs all go through it.
     */
    private TBHomeActivity homeActivity=null;

    public static UserMeFragment newInstance() {
        return new UserMeFragment();
    }
    //用户头像
    @ViewInject(R.id.my_icon)
    private CircleImageView my_icon;
    //用户ID
    @ViewInject(R.id.my_id)
    private TextView my_id;
    //用户名字
    @ViewInject(R.id.my_name)
    private TextView my_name;
    //性别
    @ViewInject(R.id.my_sex)
    private ImageView my_sex;
    //版本号
    @ViewInject(R.id.my_version_number)
    private TextView my_version_number;
    //更新提示:
    @ViewInject(R.id.show_updata)
    private TextView show_updata;
    //活动
    @ViewInject(R.id.activity_linear)
    private LinearLayout activity_linear;

    /**
     * Filled only by a successful getdata response and stays null until then; the avatar click
     * passes it to the profile screen as it is.
     */
    private UserDataModel userDataModel=null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if any activity other than TBHomeActivity hosts this fragment.
        homeActivity= (TBHomeActivity) context;

    }

    //视图布局
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_userme_page ,container ,false);
    }



    @Override
    protected void initData() {
        MyLogger.d("我的数据");
        getdata();
    }


    @Override
    protected void onRefreshView() {
        // Example: a version name of 2.1.0 is shown as "v2.1.0".
        my_version_number.setText(String.format("v%s", AppUtils.getVersionName(getActivity())));
        if(BaseApplication.getInstance().isupadata){
            show_updata.setVisibility(View.VISIBLE);
        }else {
            show_updata.setVisibility(View.GONE);
        }
        // A config shop switch of "0" shows the promo area and builds its rows; any other value
        // hides it.
        if(UserMessage.getInstance().getconfidata().getShopswitch().equals("0")){
            List<ConfigModel.ShoparrayBean> Shoparray=UserMessage.getInstance().getconfidata().getShoparray();
            activity_linear.setVisibility(View.VISIBLE);
            setActivityLinear(Shoparray);
        }else {
            activity_linear.setVisibility(View.GONE);
        }
    }

    /**
     * For each config entry it sets the row's title, loads its icon with ImageLoader, and wires a
     * click that opens TBwebActivity on the entry's URL with an empty title.
     */
    private void setActivityLinear(List<ConfigModel.ShoparrayBean> Shoparray){
        for (final ConfigModel.ShoparrayBean shoparrayBean : Shoparray) {
           View  view=LayoutInflater.from(homeActivity).inflate(R.layout.layout_activity,null);
            // A row is inflated for every entry, but it is attached only when that entry's own
            // switch is "0"; other entries are skipped.
            if(shoparrayBean.getShopswitch().equals("0")) {
                activity_linear.addView(view);
                ImageView inmage = view.findViewById(R.id.im_1);
                RelativeLayout linear = view.findViewById(R.id.linear);
                TextView textView = view.findViewById(R.id.linear_text);
                textView.setText(shoparrayBean.getName());
                ImageLoader.getInstance().displayImage(shoparrayBean.getAdicon(), inmage);
                linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent(homeActivity, TBwebActivity.class);
                            intent.putExtra("title", "");
                            intent.putExtra("path", shoparrayBean.getUrl());
                            homeActivity.startActivity(intent);
                       }
                  });

             }
        }

    }

    /**
     * One handler serves every clickable row and picks the action by view id.
     */
    @OnClick({R.id.my_icon_click,R.id.my_all_task,R.id.my_task_hand,R.id.my_task_adopt,R.id.my_task_end,
              R.id.my_perfect,R.id.my_service,R.id.my_feedback,R.id.my_update_code,R.id.my_more})
    private void setClick(View view){
        switch (view.getId()){
            case R.id.my_icon_click:
                // A state of "0" gets the logged-out look in onRefreshview, so a click here opens
                // LoginActivity instead of profile editing.
                if(UserMessage.getInstance().isLogin().equals("0")){
                    setlogin();
                }else {
                    Intent intent=new Intent(homeActivity,MyPerfectActivity.class);
                    // Hands the fetched model to the edit screen; this is null if getdata has not
                    // succeeded yet.
                    intent.putExtra("userDataModel",userDataModel);
                    homeActivity.startActivity(intent);
                }
                break;
            case R.id.my_all_task:
                Intent taskDatas =new Intent(homeActivity,MyAllTaskActivity.class);
                // The all-tasks list uses taskType 1 plus an immType extra of 3; the three
                // filtered lists below use taskType 2, 3 and 4 and pass no immType.
                taskDatas.putExtra("taskType",1);
                taskDatas.putExtra("immType",3);
                homeActivity.startActivity(taskDatas);
                break;
            case R.id.my_task_hand:
                Intent handTask =new Intent(homeActivity,MyAllTaskActivity.class);
                handTask.putExtra("taskType",2);
                homeActivity.startActivity(handTask);
                break;
            case R.id.my_task_adopt:
                Intent adoptTask =new Intent(homeActivity,MyAllTaskActivity.class);
                adoptTask.putExtra("taskType",3);
                homeActivity.startActivity(adoptTask);
                break;
            case R.id.my_task_end:
                Intent endTask=new Intent(homeActivity,MyAllTaskActivity.class);
                endTask.putExtra("taskType",4);
                homeActivity.startActivity(endTask);
                break;
            case R.id.my_perfect:
                if(UserMessage.getInstance().isLogin().equals("0")){
                    setlogin();
                }else {
                    Intent perfect=new Intent(homeActivity,MyPerfectActivity.class);
                    homeActivity.startActivity(perfect);
                }
                break;
            case R.id.my_service:
                new CustomerService(homeActivity,customerListener).show();
                break;
            case R.id.my_feedback:
                // Takes a Class argument, so this is a TBHomeActivity helper and not the
                // framework's Intent-based startActivity.
                homeActivity.startActivity(MyFeedbackActivity.class);
                break;
            case R.id.my_update_code:
                UpdateVersionMessage.getupdateversion(getActivity(),0);
                break;
            case R.id.my_more:
                homeActivity.startActivity(UserMoreActivity.class);
                break;
            default:
                break;
        }
    }

    private void setlogin() {
        Intent loginInternt = new Intent();
        loginInternt.setClass(homeActivity, LoginActivity.class);
        // Uses the fragment's own startActivity, while the other handlers go through homeActivity.
        startActivity(loginInternt);
    }

    /**
     * 客服电话的接口设置
     */
    private CustomerService.CustomerListener customerListener=new CustomerService.CustomerListener() {
        @Override
        public void onCustomerPhone() {
            // The phone choice does not dial here: LoadConfig first asks for CALL_PHONE, and the
            // call is placed in getPhonePermission once access is granted.
            LoadConfig();
        }

        @Override
        public void onCustomerQQ() {
            try {
                // Launches the chat intent only when the package SystemShareUtils.QQPkg is
                // installed; otherwise a toast asks the user to install it.
                // ActivityNotFoundException is also caught, for the case where the package is
                // present but nothing handles the URL.
                if(AppUtils.checkLocalAppExistOrNot(homeActivity, SystemShareUtils.QQPkg)){
                    // The contact id comes from JniHelps and is inserted into the chat URL as the
                    // uin parameter.
                    String Kfcode= JniHelps.getinstant().getTypeKey(6);
                    String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin="+Kfcode+"&mVersion=1";
                    homeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                }else{
                    ShowToast.show("请下载最新QQ客服端");
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ShowToast.show("请下载最新QQ客服端");
            }

        }
    };

    /**
     * AndPermission calls this when the rationale for CALL_PHONE should be shown. The positive
     * button resumes the pending request and the negative button cancels it; each closes the
     * dialog first.
     */
    private RationaleListener mRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            new AlertDialog.Builder(homeActivity)
                    .setTitle("友好提醒")
                    .setMessage("请打开拨打电话的权限,才能拨打电话")
                    .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.resume();
                        }
                    })
                    .setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.cancel();
                        }
                    }).show();
        }
    };

    /**
     * Runs when request code 100 is granted. ACTION_CALL dials straight away without a
     * confirmation screen, which is why it needs CALL_PHONE.
     */
    @PermissionYes(100)
    private void getPhonePermission(){
        Intent intent =new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:13000000000"));
        startActivity(intent);
    }

    /**
     * Runs when request code 100 is denied; the fallback is left to homeActivity.jumpMessage.
     */
    @PermissionNo(100)
    private void ungetPhonePermission(){
        homeActivity.jumpMessage();
    }

    private void LoadConfig(){
        // Code 100 must match the @PermissionYes and @PermissionNo annotations, because
        // AndPermission routes the result to methods by that code.
        AndPermission.with(this).requestCode(100).permission(Manifest.permission.CALL_PHONE).rationale(mRationaleListener).send();
    }

    private void getdata(){
        // Failures are ignored, so after an error the profile views and userDataModel keep
        // whatever they held before.
        NetMessage.getuserDatas(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("用户资料:"+jsonDatas);
                // The whole response is parsed into UserDataModel before any view is touched.
                userDataModel= GsonUtil.getInstance().GsonToBean(jsonDatas, UserDataModel.class);
                onRefreshview();
            }
            @Override
            public void failed(int errCode) {
            }
        });
    }

    /**
     * Separate from onRefreshView; it runs only after a user-data response and reads userDataModel
     * only in the logged-in branch.
     */
    protected void onRefreshview() {
        if(UserMessage.getInstance().isLogin().equals("0")){
            my_icon.setImageDrawable(ContextCompat.getDrawable(homeActivity,R.mipmap.icon_http_errer));
            my_name.setText("登录");
            my_id.setText("");
            my_sex.setVisibility(View.GONE);
        }else {
            my_sex.setVisibility(View.VISIBLE);
            ThreeThimagLoading.display(userDataModel.getHeadimg(),my_icon,ThreeThimagLoading.getOptions(R.mipmap.icon_http_errer));
            my_name.setText(userDataModel.getNickname());
            my_id.setText("ID:"+userDataModel.getId());
            // A null sex leaves the icon visible with its earlier background; "1" selects the male
            // icon and any other value selects the female one.
            if(userDataModel.getSex()!=null){
                if(userDataModel.getSex().equals("1")){
                    my_sex.setBackgroundResource(R.mipmap.icon_sex_meen);
                }else {
                    my_sex.setBackgroundResource(R.mipmap.icon_sex_female);
                }
            }
        }
    }

}
