/*
 * Shows one audit task, named by the "adid" intent extra, and lets the user take it, continue it
 * in a web page, submit it, or share it for a reward. Each onResume fetches the task detail and
 * the share config again. setData fills the header, the requirement rows and the step views, and
 * buttonStatus lays out the buttons by status, starting a countdown when the task is taken. The
 * latest countdown value is kept in millisFinished and passed to the submit screen; when the
 * countdown ends, the detail is fetched again. Share success arrives through the
 * StstemShareCallback methods, which may post a reward request and open a second-share dialog.
 */
package com.galvono.taskbear.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.dialog.DetailsReceiveDialog;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.model.ExamineDetailsModle;
import com.galvono.taskbear.model.ShareCallbackModel;
import com.galvono.taskbear.model.ShareModle;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.CustomCountAndTimer;
import com.galvono.taskbear.utils.DisplayUtil;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.SpUtils;
import com.galvono.taskbear.utils.SystemShareUtils;
import com.galvono.taskbear.utils.TaskTimer;
import com.galvono.taskbear.utils.TextUtils;
import com.galvono.taskbear.utils.ThreeThimagLoading;
import com.galvono.taskbear.utils.TimeTools;
import com.galvono.taskbear.utils.UIHandler;
import com.galvono.taskbear.weight.AutoExtViewGroup;

import java.util.List;
import java.util.Map;

/**
 * The layout and every view field come from the ContentView and ViewInject annotations, so this
 * class never calls setContentView or findViewById for them; the class is also handed to shareinit
 * as its own share callback.
 */
@ContentView(R.layout.activity_details_examine)
public class ExamineDetailsActivity extends TaskBearBaseActivity implements SystemShareUtils.StstemShareCallback{

    @ViewInject(R.id.details_name)
    private TextView details_name;//审核详情标题
    @ViewInject(R.id.details_examine_number)
    private TextView details_examine_number;//审核详情活动次数
    @ViewInject(R.id.details_examine_state)
    private TextView details_examine_state;//审核详情、活动类型
    @ViewInject(R.id.details_examine_money)
    private TextView details_examine_money;//审核详情活动奖励
    @ViewInject(R.id.details_examine_endtime)
    private TextView details_examine_endtime;//审核详情活动结束时间
    @ViewInject(R.id.details_task_info)
    private TextView details_task_info;//审核详情活动详情
    /**
     * Holds one inflated row per task step; setData empties it and refills it in list order.
     */
    @ViewInject(R.id.details_step)
    private LinearLayout details_step;//审核详情步骤
    @ViewInject(R.id.details_careful_content)
    private TextView details_careful_content;//审核详情，注意事项
    @ViewInject(R.id.details_continue)
    private TextView details_continue;//审核详情继续任务
    /**
     * This LinearLayout acts as the main button, and details_button is its label; setData turns
     * its clicks off for the all-taken state and buttonStatus turns them back on.
     */
    @ViewInject(R.id.details_submit)
    private LinearLayout details_submit;//审核详情提交任务
    @ViewInject(R.id.details_button)
    private TextView details_button;
    /**
     * Shows the countdown text in full-width brackets, and is visible only in the taken state.
     */
    @ViewInject(R.id.details_button_time)
    private TextView details_button_time;
    @ViewInject(R.id.details_taskdeta_open)
    private TextView details_taskdeta_open;//审核和点击状态设置openText
    @ViewInject(R.id.details_taskdeta_num)
    private TextView details_taskdeta_num;//审核和点击状态设置活动要求
    @ViewInject(R.id.details_taskdeta_time)
    private TextView details_taskdeta_time;//审核和点击状态设置审核耗时
    @ViewInject(R.id.details_taskdeta_limit)
    private TextView details_taskdeta_limit;//审核和点击状态设置参与限制
    @ViewInject(R.id.details_taskdeta_sex)
    private TextView details_taskdeta_sex;//审核和点击状态设置性别
    @ViewInject(R.id.details_taskdeta_occupation)
    private TextView details_taskdeta_occupation;//审核和点击状态设置职业
    @ViewInject(R.id.details_taskdeta_education)
    private TextView details_taskdeta_education;//审核和点击状态设置学历
    @ViewInject(R.id.details_taskdeta_region)
    private TextView details_taskdeta_region;//审核和点击状态设置地区
    /**
     * These four rows are hidden or shown together by openClase.
     */
    @ViewInject(R.id.sub_task_linear4)
    private LinearLayout sub_task_linear4;//审核和点击任务详情，展开前
    @ViewInject(R.id.sub_task_linear5)
    private LinearLayout sub_task_linear5;//审核和点击任务详情，展开前
    @ViewInject(R.id.sub_task_linear6)
    private LinearLayout sub_task_linear6;//审核和点击任务详情，展开前
    @ViewInject(R.id.sub_task_linear7)
    private LinearLayout sub_task_linear7;//审核和点击任务详情，展开前

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.title_right)
    private TextView title_right;


    /**
     * Stays null until the first detail response arrives, and each later response replaces it; the
     * submit and share paths check it before use.
     */
    private ExamineDetailsModle detailsModle;
    private DetailsReceiveDialog receiveDialog;//领取任务弹出框
    /**
     * Used as both the request code and the expected result code, so this screen closes only when
     * DetailsSubmitActivity returns 9 for the request it started with 9.
     */
    public static final int STATUS_REUSELT = 9;


    private SystemShareUtils systemShareUtils = null;
    private ShareModle shareModle = null;
    /**
     * adid is read once in initView and is the key for the detail, take and share-report requests;
     * sharemoney is the configured amount shown in the reward toast.
     */
    private String adid = "",sharemoney;

    /**
     * True means the next tap on the expand text shows the extra rows.
     */
    private boolean booOpen =true;

    /**
     * Only "0" starts the reward flow in startActivityonSucceed; it stays at "1" until a share tap
     * copies the task's isshow value in.
     */
    private String issharemoney = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only one-time setup happens here; data loading is left to onResume, so returning from
        // the web page or the submit screen shows the server's current status.
        initView();

    }

    private void initView(){
        sharemoney = UserMessage.getInstance().getconfidata().getSharemoney();
        adid = getIntent().getStringExtra("adid");
        // Must exist before onResume runs, because getsharecofig calls shareinit on this instance
        // when its response arrives.
        systemShareUtils = new SystemShareUtils();
        title.setText("详情");
        title_right.setVisibility(View.VISIBLE);
        title_right.setText("分享赚钱");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, and each response overwrites detailsModle or
        // shareModle.
        initData();
        getsharecofig();
    }

    /**
     * 步骤生成方案
     * @param mStepBean 详情、巨步骤数据
     */
    private View onNewView(final ExamineDetailsModle.TstepBean mStepBean) {
        // Builds one step row holding the step number, its description and one 80dp square
        // thumbnail per image; tapping a thumbnail opens the album screen with the whole step bean
        // and that image's index.
        View view = LayoutInflater.from(this).inflate(R.layout.sub_details_step, null);
        TextView details_step_num = view.findViewById(R.id.details_step_num);
        TextView details_step_info = view.findViewById(R.id.details_step_info);
        final AutoExtViewGroup details_step_image = view.findViewById(R.id.details_step_image);
        details_step_num.setText(mStepBean.getStep());
        details_step_info.setText(mStepBean.getDesc());
        for(int i = 0 ; i < mStepBean.getImgs().size() ; i ++){
            // The final copy lets each click listener keep its own position in the list.
            final int index = i;
            ImageView image = new ImageView(this);
            image.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 80), DisplayUtil.dip2px(this, 80)));
            ThreeThimagLoading.display(mStepBean.getImgs().get(i).getImgurl(), image, ThreeThimagLoading.getOptions(R.mipmap.default_app));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ExamineDetailsActivity.this, DetailsAlbumActivity.class);
                    intent.putExtra("albumImage", mStepBean);
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
            });
            // Adding at index i keeps the thumbnails in the same order as getImgs().
            details_step_image.addView(image, i);
        }
        return view;
    }

    @OnClick({R.id.details_continue,R.id.details_submit,R.id.back,R.id.title_right,R.id.details_taskdeta_open})
    private void setClick(View view){
        // Repeated fast taps are dropped before any branch runs.
        if (AppUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()){
            case R.id.details_continue://继续任务
                String path = detailsModle.getUrl();
                Intent intent = new Intent(this,TBwebActivity.class);
                intent.putExtra("title","任务");
                intent.putExtra("path",path);
                startActivity(intent);
                break;
            case R.id.details_submit://提交任务
                if(detailsModle != null){
                    // Status "0" means the task is not taken yet, so a confirm dialog is shown
                    // whose button calls getReceivTask; any other status goes straight to the
                    // submit screen.
                    if(detailsModle.getStatus().equals("0")){
                        // Any earlier dialog is closed first, so only one receive dialog is open
                        // at a time.
                        if(receiveDialog != null && receiveDialog.isShowing()){
                            receiveDialog.cancel();
                        }
                        receiveDialog = new DetailsReceiveDialog(this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getReceivTask();
                            }
                        });
                        receiveDialog.show();
                    }else{
                        Intent detailsIntent = new Intent(this, DetailsSubmitActivity.class);
                        detailsIntent.putExtra("adid",adid);
                        // Passes the last countdown tick in milliseconds, or 0 if no countdown has
                        // ticked since the screen was created.
                        detailsIntent.putExtra("millisFinished",millisFinished);
                        detailsIntent.putExtra("tdetail",detailsModle.getTdetail());
                        startActivityForResult(detailsIntent,STATUS_REUSELT);
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                // With no share config yet, the request is sent again and this tap does nothing
                // more, so the user has to tap again once it has loaded.
                if(shareModle == null){
                    getsharecofig();
                    ShowToast.show("加载数据中");
                    break;
                }
                if(detailsModle != null){//分享，分享空头金额
                    // Copies the task's flag, so the later share-success callback knows whether to
                    // run the reward flow.
                    issharemoney = detailsModle.getIsshow();
                }
                String urlicon = shareModle.getQrcode();
                // Takes the text after the last slash of the QR code URL, so a path ending
                // "a/b/qr.png" gives "qr.png".
                String imageName =urlicon.substring(urlicon.lastIndexOf("/")+1,urlicon.length());
                systemShareUtils.doshare(imageName,SystemShareUtils.WeChatPkg,SystemShareUtils.WeChatFriendCircle);
                break;
            case R.id.details_taskdeta_open://任务详情展开
                openClase();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogger.d("审核返详情返回："+requestCode+"---"+resultCode);
        // Finishes only when both codes equal 9; other results leave the screen open, and onResume
        // refreshes it.
        if(STATUS_REUSELT == requestCode){
            if(STATUS_REUSELT == resultCode){
                finish();
            }
        }
    }

    /**
     *
     * 如果为点击（0），第一步点击领取广告，点击按钮后按钮状态变成提交（1），进入详情，进行下一步操作；
     */
    private void getReceivTask(){
        // On success it closes the dialog, reads status and time from a flat JSON map to redraw
        // the buttons and start any countdown, and then opens the task page; on failure it only
        // closes the dialog.
        NetMessage.getReceiveAuditTasks(detailsModle.getAdid(), new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                if (receiveDialog != null && receiveDialog.isShowing()) {
                    receiveDialog.cancel();
                }
                MyLogger.d("领取审核任务：" + jsonDatas);
                Map<String, String> map = GsonUtil.getInstance().GsoMaps(jsonDatas);
                // For example, status "1" with time "60000" shows the submit and continue buttons
                // with a one-minute countdown.
                buttonStatus(map.get("status"), Long.parseLong(map.get("time")));

                String path = detailsModle.getUrl();
                Intent intent = new Intent(ExamineDetailsActivity.this,TBwebActivity.class);
                intent.putExtra("title","任务");
                intent.putExtra("path",path);
                startActivity(intent);
            }
            @Override
            public void failed(int errCode) {
                if (receiveDialog != null && receiveDialog.isShowing()) {
                    receiveDialog.cancel();
                }
            }
        });
    }




    private void getsharecofig(){
        // On success the parsed config's QR code URL and content go to shareinit, with this
        // activity as the callback; on failure shareModle keeps its old value, which is null on
        // the first load, so a title tap asks again.
        NetMessage.getsharedate(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("分享配置"+jsonDatas);
                shareModle = GsonUtil.getInstance().GsonToBean(jsonDatas,ShareModle.class);
                String urlicon = shareModle.getQrcode();
                systemShareUtils.shareinit(ExamineDetailsActivity.this,urlicon,shareModle.getContent(),ExamineDetailsActivity.this);

            }

            @Override
            public void failed(int errCode) {

            }
        });
    }


    private void openClase(){
        // The expanded state puts the collapse icon on the right and shows rows 4 to 7; the other
        // state restores the expand icon and hides them.
        if(booOpen){
            Drawable drawable_left = ContextCompat.getDrawable(this,R.mipmap.icon_details_stop);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first, or the icon would not show.
            drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(), drawable_left.getMinimumHeight());
            details_taskdeta_open.setCompoundDrawables(null,null,drawable_left,null);
            details_taskdeta_open.setText("收起");
            sub_task_linear4.setVisibility(View.VISIBLE);
            sub_task_linear5.setVisibility(View.VISIBLE);
            sub_task_linear6.setVisibility(View.VISIBLE);
            sub_task_linear7.setVisibility(View.VISIBLE);

        }else{
            Drawable drawable_left = ContextCompat.getDrawable(this,R.mipmap.icon_details_open);
            drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(), drawable_left.getMinimumHeight());
            details_taskdeta_open.setCompoundDrawables(null,null,drawable_left,null);
            details_taskdeta_open.setText("展开");
            sub_task_linear4.setVisibility(View.GONE);
            sub_task_linear5.setVisibility(View.GONE);
            sub_task_linear6.setVisibility(View.GONE);
            sub_task_linear7.setVisibility(View.GONE);
        }
        // The flag flips after the views change, so the next tap does the opposite.
        booOpen = !booOpen;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the receive dialog is closed on pause; the share dialog and the timer keep going
        // until onDestroy.
        if(receiveDialog != null && receiveDialog.isShowing()) {
            receiveDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiveDialog != null && receiveDialog.isShowing()) {
            receiveDialog.cancel();
        }
        if(sharedialog != null && sharedialog.isShowing()) {
            sharedialog.cancel();
        }
        // Stopping the timer here keeps its tick and finish callbacks, including the initData
        // reload, from running after the screen is gone.
        if(customTimer != null){
            customTimer.cancel();
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // With no adid the screen is closed and a toast is shown, and no request is sent.
        if (TextUtils.isEmpty(adid)) {
            onBackPressed();
            ShowToast.show("抢单失败！");
            return;
        }

        // A success replaces detailsModle and redraws everything; a failure leaves the screen as
        // it was.
        NetMessage.getAuditTaskDetail(adid, new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("审核返详情："+jsonDatas);
                detailsModle = GsonUtil.getInstance().GsonToBean(jsonDatas,ExamineDetailsModle.class);
                setData(detailsModle);
            }

            @Override
            public void failed(int errCode) {

            }
        });


    }


    private void setData(ExamineDetailsModle detailsModle){
        // tstep and tstint arrive as JSON strings inside the model and are decoded on their own
        // here, tstep into the step list and tstint into the requirement fields.
        if(detailsModle != null) {
            MyLogger.d("审核详情数据："+GsonUtil.getInstance().GsonString(detailsModle.getTstint()));
            List<ExamineDetailsModle.TstepBean> tStep = GsonUtil.getInstance().jsonToList(detailsModle.getTstep(),ExamineDetailsModle.TstepBean.class);
            ExamineDetailsModle.TstintBean tstint = GsonUtil.getInstance().GsonToBean(detailsModle.getTstint(), ExamineDetailsModle.TstintBean.class);
            // Names longer than 11 characters are cut, so a 14-character name shows its first 11
            // characters followed by "...".
            if(detailsModle.getName().length()>11){
                details_name.setText(detailsModle.getName().substring(0,11)+"...");
            }else{
                details_name.setText(detailsModle.getName());
            }
            // %d needs getRnum to return an integer type, or format throws.
            details_examine_number.setText(String.format("任务剩余%d次", detailsModle.getRnum()));
            setState(details_examine_state, detailsModle.getType());
            details_examine_money.setText(String.format("%s元", detailsModle.getMoney()));
            details_task_info.setText(detailsModle.getDesc());

            details_taskdeta_num.setText(tstint.getTotalnum());
            details_taskdeta_time.setText(tstint.getAudittime());
            details_taskdeta_limit.setText(tstint.getStint());
            details_taskdeta_sex.setText(tstint.getSexstint());
            details_taskdeta_occupation.setText(tstint.getCareer());
            details_taskdeta_education.setText(tstint.getDegree());
            details_taskdeta_region.setText(tstint.getLocation());
            details_careful_content.setText(detailsModle.getTnote());
            details_examine_endtime.setText(String.format("%s截止", TimeTools.getTimeToEnd(detailsModle.getEndtime())));
            // The action buttons are shown only when the task is already taken (status "1"), or
            // when it is open (status "0") and some remain (rnum above zero); every other case
            // shows the greyed "all taken" state with the submit area not clickable.
            if (detailsModle.getStatus().equals("1") || (detailsModle.getRnum() > 0 && detailsModle.getStatus().equals("0"))) {
                // The time string is read as milliseconds for the countdown, as the time field is
                // in getReceivTask.
                buttonStatus(detailsModle.getStatus(), Long.parseLong(detailsModle.getTime()));
            } else {
                details_button_time.setVisibility(View.GONE);
                details_continue.setVisibility(View.GONE);
                details_submit.setVisibility(View.VISIBLE);
                details_submit.setBackgroundColor(ContextCompat.getColor(this, R.color.text_hint_color));
                // The submit area takes no taps in the "all taken" state; buttonStatus makes it
                // clickable again.
                details_submit.setClickable(false);
                details_button.setText("任务已领完");
            }
            // Old step rows are removed first, because setData runs again on every resume and
            // after each countdown ends.
            if (details_step != null) {
                details_step.removeAllViews();
            }
            for (int i = 0; i < tStep.size(); i++) {
                details_step.addView(onNewView(tStep.get(i)), i);
            }
        }
    }

    /**
     * Turns submit clicks back on before branching. Status "0" shows only the take button; "1"
     * adds the continue button and the timer text and starts a countdown when time is above zero;
     * any other status changes nothing but clickability.
     */
    private void buttonStatus(String status, long time){
        if(detailsModle != null){
            details_submit.setClickable(true);
            if(status.equals("0")){
                details_button_time.setVisibility(View.GONE);
                details_continue.setVisibility(View.GONE);
                details_submit.setVisibility(View.VISIBLE);
                details_button.setText("领取任务");
                details_submit.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.selector_lnk_gray_c));

            }else  if(status.equals("1")){
                details_button_time.setVisibility(View.VISIBLE);
                details_continue.setVisibility(View.VISIBLE);
                details_submit.setVisibility(View.VISIBLE);
                // With time 0 or less no countdown starts, so millisFinished keeps whatever it
                // held before.
                if(time>0) {
                    Countdown(time);
                }
                details_button.setText("提交");
                details_continue.setText("继续任务");
                details_continue.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.selector_yellow_gray_c));
                details_submit.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.selector_lnk_gray_c));
            }
        }
    }


    /**
     * Only one timer runs at a time, because Countdown cancels the old one before making a new
     * one.
     */
    CustomCountAndTimer customTimer = null;
    private long millisFinished = 0L;
    /**
     * Each tick stores the remaining time and shows it as text; on finish the detail is fetched
     * again, so the server decides the next button state.
     */
    private void Countdown(long Millisecond){
        if(customTimer != null){
            customTimer.cancel();
        }
        customTimer = new CustomCountAndTimer(Millisecond,10);
        customTimer.setOntickListener(new CustomCountAndTimer.OntickListener() {
            @Override
            public void onTimetick(long millisUntilFinished) {
                // A zero tick is skipped, so the text and millisFinished keep the last value above
                // zero.
                if(millisUntilFinished>0) {
                    millisFinished = millisUntilFinished;
                    details_button_time.setText("（" + TaskTimer.getTimeToStringShow(millisUntilFinished) + "）");
                }
            }

            @Override
            public void onTimeFinish() {
                initData();
            }
        });
        customTimer.start();
    }

    //活动类型标签
    private void setState(TextView textView, String ctype) {
        // Five known labels each get their own coloured shape; any other value is shown as "其他"
        // with the yellow shape.
        switch (ctype) {
            case "注册":
                textView.setText("注册");
                textView.setBackgroundResource(R.drawable.shape_examine_blue);
                break;
            case "开卡":
                textView.setText("开卡");
                textView.setBackgroundResource(R.drawable.shape_examine_green);
                break;
            case "电商":
                textView.setText("电商");
                textView.setBackgroundResource(R.drawable.shape_examine_red);
                break;
            case "充值":
                textView.setText("充值");
                textView.setBackgroundResource(R.drawable.shape_examine_purple);
                break;
            case "其他":
                textView.setText("其他");
                textView.setBackgroundResource(R.drawable.shape_examine_yellow);
                break;
            default:
                textView.setText("其他");
                textView.setBackgroundResource(R.drawable.shape_examine_yellow);
                break;
        }
    }


    /**
     * Created in shareTask and closed in onDestroy or by the buttons inside it.
     */
    private AlertDialog sharedialog = null;


    @Override
    public void startActivityonSucceed(int type) {
        // Runs the reward flow only when the task flag is "0". It shows the configured amount,
        // waits 2000 ms on the UI handler, and then reports the share with type 1 and adid.
        if(issharemoney.equals("0")) {
            ShowToast.show(String.format("分享奖励%s元", sharemoney));
            UIHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetMessage.Shareauditcallback(1, adid, new HttpCallback() {
                        @Override
                        public void succeed(String jsonDatas) {
                            MyLogger.d("分享回调:" + jsonDatas);
                            ShareCallbackModel shareCallbackModel = GsonUtil.getInstance().GsonToBean(jsonDatas, ShareCallbackModel.class);
                            // When the reply's needshare is "1", "noshare" is stored under
                            // share_money, and the second-share dialog opens unless the screen is
                            // finishing.
                            if (shareCallbackModel.getNeedshare().equals("1")) {
                                SpUtils.put(ExamineDetailsActivity.this, "share_money", "noshare");
                                if (!isFinishing()) {
                                    shareTask(shareCallbackModel.getSharemoney());
                                }
                            }
                        }

                        @Override
                        public void failed(int errCode) {
                            // A failed report clears the stored share_money value to an empty
                            // string.
                            SpUtils.put(ExamineDetailsActivity.this, "share_money", "");
                        }
                    });
                }
            }, 2000);
        }
    }

    @Override
    public void startactivityonFailed() {
        // A failed share also clears share_money, the same way a failed report does.
        SpUtils.put(this, "share_money", "");

    }

    //二次分享
    private void shareTask(String sharemoney){
        if (sharedialog != null && sharedialog.isShowing()) {
            sharedialog.cancel();
        }
        sharedialog = new AlertDialog.Builder(this, R.style.Transparent_CustomDialog).create();
        // With cancel-on-back and cancel-on-outside-touch both off, only the close icon or the
        // confirm button can close it, and both just cancel it.
        sharedialog.setCancelable(false);
        sharedialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_task, null);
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
        treasure.setText(String.format("%s元",sharemoney));
        task_title.setText("分享赚钱");
        view.findViewById(R.id.dialog_task_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedialog.cancel();
            }
        });

        sharedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        sharedialog.show();
    }
}
