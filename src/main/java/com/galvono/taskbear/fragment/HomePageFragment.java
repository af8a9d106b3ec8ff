/*
 * Shows the home dashboard of a task and red-packet app. initData fetches the home data, and
 * onRefreshView fills the counters and banner, then chooses between the newcomer red-packet dialog
 * (showCode) and the timed red-packet flow (initTime, then Countdown, then addFristRed). Either
 * way of grabbing a packet, getRedCallback or fristsubListener with firstcallback, ends by calling
 * initData to reload. The share button fetches the share settings once, caches them in shareModle
 * and opens the WeChat share in dayShare. startActivityonSucceed then reports the share and may
 * show a reward dialog whose dismissal reloads the data. State is shared through
 * homePageDataModel, a single redDialog, a single customTimer and the isread flag.
 */
package com.galvono.taskbear.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.base.BaseActivity;
import com.galvono.taskbear.base.BaseFragement;
import com.galvono.taskbear.dialog.RedDialog;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.model.HomePageDataModel;
import com.galvono.taskbear.model.ShareCallbackModel;
import com.galvono.taskbear.model.ShareModle;
import com.galvono.taskbear.ui.MyAllTaskActivity;
import com.galvono.taskbear.ui.PageExamineActivity;
import com.galvono.taskbear.ui.PageImmediatelyActviity;
import com.galvono.taskbear.ui.RedReceiveActivity;
import com.galvono.taskbear.ui.TBHomeActivity;
import com.galvono.taskbear.ui.TBwebActivity;
import com.galvono.taskbear.utils.CustomCountAndTimer;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.SystemShareUtils;
import com.galvono.taskbear.utils.TaskTimer;
import com.galvono.taskbear.utils.TextUtils;
import com.galvono.taskbear.utils.UIHandler;
import com.galvono.taskbear.weight.NumAnimTextView;
import com.galvono.taskbear.weight.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomePageFragment extends BaseFragement implements SystemShareUtils.StstemShareCallback {

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }
    /**
     * MINUN and SECOND pick the Countdown mode. MINUN ticks every MINUN_TIME ms and formats with
     * TaskTimer.formatTime. SECOND ticks every SECOND_TIME ms and formats with
     * TaskTimer.getTimeToStringShow.
     */
    public static final int MINUN = 0;
    public static final int SECOND = 1;
    public static final int SECOND_TIME = 1000;//一秒钟
    public static final int MINUN_TIME = 10;//10毫秒
    @ViewInject(R.id.banner)
    private Banner banner;//图片轮播

    @ViewInject(R.id.page_red_spot)
    private TextView page_red_spot;
    @ViewInject(R.id.home_conduct)
    private TextView home_conduct;//进行中
    @ViewInject(R.id.home_balance)
    private NumAnimTextView home_balance;//进行中余额
    @ViewInject(R.id.home_time_branch)
    private TextView home_time_branch;//倒计时
    @ViewInject(R.id.home_share_info)
    private TextView home_share_info;//分享奖励说明


    /**
     * Set in onAttach by a direct cast, so this fragment can only be attached to a TBHomeActivity;
     * any other host throws ClassCastException.
     */
    private TBHomeActivity homeActivity;

    /**
     * At most one red dialog is kept. showCode and addFristRed cancel a showing one before
     * creating a new one, and the network callbacks act on whichever dialog this field holds when
     * the reply arrives.
     */
    private RedDialog redDialog = null; //点击按钮
    private SystemShareUtils systemShareUtils = null;

    private HomePageDataModel homePageDataModel = null;//首页数据
    /**
     * initTime sets this to true while the grab window is open (millisecond > 0) and to false
     * while waiting on redtime. setClick uses it to choose between a toast and addFristRed.
     */
    private boolean isread = false;//抢新手红包开关
    private List<HomePageDataModel.BannersBean> bannersBeanlist = null;//banner url
    private ProgressDialog progressDialog = null;//启动对话框
    /**
     * Filled by the first successful getsharecofig, so later share clicks go straight to dayShare
     * without a request.
     */
    private ShareModle shareModle = null;//分享参数
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (TBHomeActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置样式
        banner.setBannerStyle(1);
        // 设置轮播间隔时间
        banner.setDelayTime(3000);
        //动画
        home_balance.setDuration(500);
        //点击事件
        banner.setOnBannerClickListener((view, position) -> {
            // Stays null until the first onRefreshView, so clicks on the banner before the data
            // arrives are ignored.
            if(bannersBeanlist!=null){
                // The banner reports positions one higher than the list index, so position 1 opens
                // the first bean's url.
                String path = bannersBeanlist.get(position - 1).getUrl();
                Intent intent = new Intent(homeActivity, TBwebActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("path", path);
                homeActivity.startActivity(intent);
                MyLogger.d("图片点击path:"+path);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        //设置宣传内容
        home_share_info.setText(String.format("分享朋友圈奖励 %s 元", UserMessage.getInstance().getconfidata().getDailymoney()));
        if (banner != null)//开启效果
            banner.isAutoPlay(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a red dialog left open when the user leaves. Banner autoplay is stopped here and
        // restarted in onResume.
        if (redDialog != null && redDialog.isShowing()) {
            redDialog.cancel();
        }

        if (banner != null)
            banner.isAutoPlay(false);//关闭
    }

    @Override
    protected void initData() {
        // On success the model is replaced and the view redrawn. On failure nothing changes, so
        // the previous data stays on screen.
        NetMessage.getHomePage(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("首页数据" + jsonDatas);
                homePageDataModel = GsonUtil.getInstance().GsonToBean(jsonDatas, HomePageDataModel.class);
                onRefreshView();
            }

            @Override
            public void failed(int errCode) {

            }
        });
    }

    @Override
    protected void onRefreshView() {
        if (homePageDataModel != null) {
            bannersBeanlist = homePageDataModel.getBanners();
            //更新首页数据
            home_conduct.setText(homePageDataModel.getTcount());
            // Animated over the 500 ms duration set in onActivityCreated.
            home_balance.setNumberString(homePageDataModel.getPoints());

            List<String> bannerlist = new ArrayList<>();
            // Image urls are added in list order, so a banner position maps back to the same entry
            // of bannersBeanlist when clicked.
            for (HomePageDataModel.BannersBean bannersBean : bannersBeanlist) {
                bannerlist.add(bannersBean.getPurl());
            }
            banner.setImages(bannerlist);
            //判断是否有新人红包
            if (homePageDataModel.getIsnew().equals("1")) {
                page_red_spot.setText("新手红包");
                // Stored before showCode runs, because showCode reads tmoney to fill the dialog
                // amount.
                tmoney = homePageDataModel.getTmoney();
                home_time_branch.setText("+" + homePageDataModel.getMoney() + "元");
                // 未抢新手红包
                showCode();
            } else {
                // 已抢过新手红包
                initTime();
            }
        }
    }

    //点击事件
    @OnClick({R.id.home_red_linear1_1, R.id.home_balance_linear1, R.id.home_balance_linear2, R.id.home_immediately_linear1_3, R.id.home_review_linear1_4, R.id.home_share_linear1_2})
    private void setClick(View view) {
        switch (view.getId()) {
            //进行中余额
            case R.id.home_balance_linear1:
                // Switches the host activity to its fragment at index 3 instead of opening a new
                // screen.
                homeActivity.initFragment(3);
                break;
            //进行中任务
            case R.id.home_balance_linear2:
                Intent intent = new Intent(homeActivity, MyAllTaskActivity.class);
                intent.putExtra("taskType",2);
                homeActivity.startActivity(intent);
                break;
            case R.id.home_red_linear1_1:
                //领红包
                if (homePageDataModel != null && homePageDataModel.getIsnew()!=null) {
                    if (homePageDataModel.getIsnew().equals("1")) {
                        // 未抢
                        showCode();
                    } else {
                        if (!isread) {
                            ShowToast.show("亲~还没到抢红包的时间噢！");
                        } else {
                            addFristRed();
                        }
                    }
                }

                break;
            case R.id.home_share_linear1_2:
                //分享
                systemShareUtils = new SystemShareUtils();
                progressDialog = ProgressDialog.show(homeActivity, "", "正在跳转微信...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                // The first click waits for the share settings; later clicks use the cached
                // shareModle.
                if (shareModle == null) {
                    //请求分享参数
                    getsharecofig();
                } else {
                    dayShare();
                }

                break;
            case R.id.home_immediately_linear1_3:
                //立即提现
                if (homePageDataModel != null) {
                    Intent immediatel = new Intent();
                    immediatel.setClass(homeActivity, PageImmediatelyActviity.class);
                    immediatel.putExtra("amoney", homePageDataModel.getAmoney());
                    immediatel.putExtra("distype", homePageDataModel.getDistype());
                    homeActivity.startActivity(immediatel);
                }
                break;
            case R.id.home_review_linear1_4:
                //待审核
                homeActivity.startActivity(PageExamineActivity.class);
                break;
        }
    }

    /**
     * 分享
     */
    private void dayShare() {

        // Needs shareModle and systemShareUtils to be set, which setClick or getsharecofig's
        // success handler has done before this runs.
        String urlicon = shareModle.getQrcode();
        systemShareUtils.shareinit((BaseActivity) getActivity(), urlicon, shareModle.getContent(), this);

        // Takes the last path segment of the qrcode url, e.g. a url ending in /codes/qr.png gives
        // qr.png; without a slash lastIndexOf returns -1 and the whole string is used.
        String imageName = urlicon.substring(urlicon.lastIndexOf("/") + 1, urlicon.length());

        systemShareUtils.doshare(imageName, SystemShareUtils.WeChatPkg, SystemShareUtils.WeChatFriendCircle);

        //稍后关闭跳转对话框
        UIHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        }, 1000);
    }

    /**
     * 获取分享参数
     */
    private void getsharecofig() {
        NetMessage.getsharedate(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("分享配置");
                shareModle = GsonUtil.getInstance().GsonToBean(jsonDatas, ShareModle.class);
                dayShare();
            }

            @Override
            public void failed(int errCode) {
                // A failed request only closes the progress dialog; shareModle stays null, so the
                // next click requests the settings again.
                progressDialog.cancel();
            }
        });
    }

    /**
     * 彈新手紅包
     */
    private synchronized void addFristRed() {
        // Skipped while the host is finishing, so no dialog is shown on a closing window. The open
        // button plays the open animation, then calls getRedCallback 500 ms later.
        if (!homeActivity.isFinishing()) {
            if (redDialog != null && redDialog.isShowing()) {
                redDialog.cancel();
            }

            redDialog = new RedDialog(homeActivity);
            redDialog.show();
            //点击事件
            redDialog.getPage_red_open().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    switch (v.getId()) {
                        case R.id.page_red_open:
                            redDialog.startOpenRed();
                            // Created on the click's thread, which is the main thread, so
                            // getRedCallback starts there.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getRedCallback();
                                }
                            }, 500);
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Newcomer packet amount: onRefreshView sets it from getTmoney and showCode shows it in the
     * dialog.
     */
    private String tmoney;

    /**
     * 显示邀请码
     */
    public void showCode() {
        // Same single-dialog rule as addFristRed. The open button goes to fristsubListener, which
        // reads the invite code typed into the dialog's EditText.
        if (!homeActivity.isFinishing()) {
            if (redDialog != null && redDialog.isShowing()) {
                redDialog.cancel();
            }

            redDialog = new RedDialog(homeActivity);
            redDialog.show();
            redDialog.Yaoqingma();
            redDialog.getPage_window_money().setText(String.format("%s", tmoney));
            redDialog.getPage_red_title_v().setText("新手红包");
            //点击事件
            redDialog.getPage_red_open().setOnClickListener(fristsubListener);
        }
    }

    /**
     * 设置红包时间
     */
    private void initTime() {
        // millisecond and redtime must be numeric strings for Long.parseLong. Example: millisecond
        // "5000" shows the dialog, sets isread and counts down 5000 ms in 10 ms ticks. Millisecond
        // "0" with redtime "3600000" clears isread and counts down in 1 s ticks. With both zero,
        // only the label is set.
        page_red_spot.setText(String.format("%s点开抢", homePageDataModel.getTime()));
        if (Long.parseLong(homePageDataModel.getMillisecond()) > 0) {//显示红包
            addFristRed();
            isread = true;
            //时间
            Countdown(Long.parseLong(homePageDataModel.getMillisecond()), MINUN);
        } else {
            if (Long.parseLong(homePageDataModel.getRedtime()) > 0) {
                isread = false;
                Countdown(Long.parseLong(homePageDataModel.getRedtime()), SECOND);
            }
        }
    }

    private void Countdown(long millisecond, final int time) {
        int ontickTime;
        if (time == MINUN) {
            ontickTime = MINUN_TIME;
        } else {
            ontickTime = SECOND_TIME;//默认执行方法的的时间间隔
        }
        // Cancels the running timer first, so two timers never write to home_time_branch at the
        // same time.
        if (customTimer != null) {
            customTimer.cancel();
        }
        customTimer = new CustomCountAndTimer(millisecond, ontickTime);//总时间执行结束时间，间隔时间要执行的时间
        customTimer.setOntickListener(new CustomCountAndTimer.OntickListener() {
            @Override
            public void onTimetick(long finished) {
                // Ticks at or below zero are skipped; onTimeFinish writes the final text.
                if (finished > 0) {
                    if (time == MINUN) {
                        String v = TaskTimer.formatTime(finished);
                        home_time_branch.setText(v);
                    } else {
                        String v = TaskTimer.getTimeToStringShow(finished);
                        home_time_branch.setText(v);
                    }
                }
            }

            @Override
            public void onTimeFinish() {
                home_time_branch.setText("00 : 00 : 00");
                // When the grab window ends, the data is reloaded. When the wait ends, the window
                // is opened by faking a 600000 ms millisecond, so initTime shows the dialog and
                // starts a MINUN countdown.
                if (time == MINUN) {
                    initData();
                } else {
                    homePageDataModel.setTime("0");
                    homePageDataModel.setMillisecond("600000");//重新拿新手红包的时间，使抢所有的红包都在统一方法内，正好10分钟
                    initTime();
                }
            }
        });
        customTimer.start();
    }

    /**
     * Only one countdown exists at a time; Countdown replaces it and onDestroyView cancels it.
     */
    CustomCountAndTimer customTimer = null;

    /**
     * 首页的抢红包红包回调
     */
    private void getRedCallback() {
        // Asks the server for a timed red packet and acts on the money, time and sysTime fields of
        // the reply.
        NetMessage.addRedData(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d(String.format("抢红包:%s", jsonDatas));
                String monney = "";
                String time = "";
                String sysTime = "";

                // A reply that is not JSON or lacks one of the fields counts as a failed grab.
                try {
                    JSONObject jsonObject = new JSONObject(jsonDatas);
                    monney = String.valueOf(jsonObject.get("money"));
                    time = String.valueOf(jsonObject.get("time"));
                    sysTime = String.valueOf(jsonObject.get("sysTime"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed(-1);
                    return;
                }
                // A money of 0 means the grab missed. If time is non-empty, the dialog shows the
                // next grab time from time and sysTime. A blank sysTime returns early and skips
                // the reload below.
                double price = Double.valueOf(monney);
                if (price == 0) {    //红包没抢到，显示下次可抢的时间
                    if (!time.equals("")) {
                        if (TextUtils.isEmpty(sysTime))
                            return;
                        redDialog.setRedGrab(time, Long.parseLong(sysTime));
                    }
                } else {//红包抢到跳转到领取页面
                    // A win opens the receive page with the amount as text, e.g. 1.5 gives "1.5",
                    // and closes the dialog.
                    Intent intent = new Intent(homeActivity, RedReceiveActivity.class);
                    intent.putExtra("page_money", "" + price);
                    homeActivity.startActivity(intent);
                    redDialog.cancel();
                }

                // Reloads the home data so the counters and the red-packet state follow the grab.
                initData();
            }

            @Override
            public void failed(int code) {
                // Also reached with -1 from the JSON parse failure above. The toast shows, the
                // data reloads and the dialog closes.
                ShowToast.show("抢红包失败!");
                initData();
                redDialog.cancel();
            }
        });
    }

    /**
     * 新手红包：带邀请码领取
     */
    private View.OnClickListener fristsubListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.page_red_open: {
                    redDialog.startOpenRed();
                    // The invite code is read at click time, before the 500 ms delay, so edits
                    // during the animation are not sent.
                    final String inviteid = redDialog.getEditText().getText().toString();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String useid = UserMessage.getInstance().getUserid();
                            HashMap<String, Object> userMap = new HashMap<>();
                            userMap.put("userid", useid);
                            userMap.put("inviteid", inviteid);
                            // The request body is a JSON object with the user id from UserMessage
                            // and the typed invite id.
                            String data = GsonUtil.getInstance().GsonString(userMap);
                            NetMessage.addfirstRedPacket(data, firstcallback);
                        }
                    }, 500);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Handles the newcomer packet reply. It reloads the data and opens the receive page with the
     * money field from the reply and page_money_type 1, which the timed grab path does not send.
     */
    private HttpCallback firstcallback = new HttpCallback() {
        @Override
        public void succeed(String jsonData) {
            MyLogger.d("抢红包:" + jsonData);
            Map<String, String> map = GsonUtil.getInstance().GsoMaps(jsonData);
            initData();
            Intent intent = new Intent(homeActivity, RedReceiveActivity.class);
            intent.putExtra("page_money", "" + map.get("money"));
            intent.putExtra("page_money_type", 1);
            homeActivity.startActivity(intent);
            if(redDialog!=null){
                redDialog.cancel();
            }
        }

        @Override
        public void failed(int code) {
            if(redDialog!=null){
                redDialog.cancel();
            }
        }
    };

    @Override
    public void startActivityonSucceed(int type) {
        UIHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                NetMessage.Sharecallback(0, new HttpCallback() {
                    @Override
                    public void succeed(String jsonDatas) {
                        MyLogger.d("分享回调:" + jsonDatas);
                        ShareCallbackModel shareCallbackModel = GsonUtil.getInstance().GsonToBean(jsonDatas, ShareCallbackModel.class);//是否需要分享
                        if (shareCallbackModel.getNeedshare().equals("1") && !homeActivity.isFinishing()) {
                            //弹出分享成功获得的补充
                            shareTask(shareCallbackModel.getSharemoney());
                        }
                    }

                    @Override
                    public void failed(int errCode) {

                    }
                });
            }
        }, 2000);
    }

    @Override
    public void startactivityonFailed() {

    }

    /**
     * At most one reward dialog; shareTask cancels a showing one before building the next.
     */
    private AlertDialog sharedialog = null;//分享成功后的奖励

    /**
     * The dialog can't be cancelled by back or an outside touch, so only the close icon or the
     * confirm button dismisses it. Either way, the dismiss listener reloads the home data.
     */
    private void shareTask(String money) {
        if (sharedialog != null && sharedialog.isShowing()) {
            sharedialog.cancel();
        }
        sharedialog = new AlertDialog.Builder(homeActivity, R.style.Transparent_CustomDialog).create();
        sharedialog.setCancelable(false);
        sharedialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(homeActivity).inflate(R.layout.dialog_share_task, null);
        sharedialog.setView(view);
        ImageView dialog_close = view.findViewById(R.id.dialog_close);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedialog.cancel();
            }
        });
        TextView treasure = view.findViewById(R.id.dialog_task_treasure_text);
        TextView task_title = view.findViewById(R.id.dialog_task_title);
        treasure.setText(String.format("+%s元", money));
        task_title.setText("分享任务");
        view.findViewById(R.id.dialog_task_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedialog.cancel();
            }
        });
        sharedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                initData();
            }
        });
        sharedialog.show();
    }

    @Override
    public void onDestroyView() {
        // The red packet countdown stops with the view it updates, also when another tab replaces
        // this one and the fragment itself is kept in the back stack.
        if (customTimer != null) {
            customTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The reward dialog belongs to the host activity's window, so it is cancelled when the
        // fragment is destroyed.
        if (sharedialog != null) {
            sharedialog.cancel();
        }
        super.onDestroy();
    }
}
