/*
 * Shows a splash ad at launch, then asks for permissions, registers the device if needed and opens
 * the home screen. onCreate creates the SplashAD with this activity as its listener. A dismissed
 * ad goes through next(), and a failed ad load goes straight to LoadConfig. LoadConfig requests
 * storage, phone-state and coarse-location permissions under REQUEST_CODE_SETTING, and
 * AndPermission then calls getPhonePermission or ungetPhonePermission. The granted path registers
 * through initview when no user id or imei is stored, and otherwise fetches config through
 * jumpHome. canJump is shared by the ad callbacks and onResume/onPause, so an ad that ends while
 * the activity is paused only moves on at the next resume.
 */
package com.galvono.taskbear.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.ConstantData;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.model.UserRegisterModel;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.TextUtils;

/**
 * 启动页
 */
@ContentView(R.layout.activity_loading)
public class StartActivity extends TaskBearBaseActivity implements SplashADListener {

    /**
     * 腾讯广告
     */
    @ViewInject(R.id.splash_container)
    private ViewGroup container;
    /**
     * Passed to SplashAD as the skip control, and also shows the countdown text that onADTick
     * writes.
     */
    @ViewInject(R.id.skip_view)
    private TextView skipView;
    /**
     * Placeholder image that stays visible until the ad is presented.
     */
    @ViewInject(R.id.splash_holder)
    private ImageView splashHolder;
    private SplashAD splashAD;
    /**
     * Takes a single %d, the whole seconds left, which onADTick fills in.
     */
    private static final String SKIP_TEXT = "跳过 %ds";

    /**
     * Set false in onPause and true in onResume; next() reads it to decide whether the ad's end
     * may advance now or must wait for the following onResume.
     */
    public boolean canJump = false;
    private static final int REQUEST_CODE_SETTING = 101;


    // 权限监听。
    private RationaleListener mRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            // 这里使用一个Dialog询问用户是否继续授权。
            new AlertDialog.Builder(StartActivity.this)
                    .setTitle("友好提醒")
                    .setMessage("请打开相应的权限,获取更好的体验")
                    .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 如果用户同意继续授权：
                            dialog.cancel();
                            // Lets the waiting permission request carry on.
                            rationale.resume();
                        }
                    })
                    .setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 如果用户拒绝授权：
                            dialog.cancel();
                            // Abandons the waiting permission request.
                            rationale.cancel();
                        }
                    }).show();
        }
    };

    public StartActivity() {
        super(true);
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The SDK object is kept in splashAD, and its events come back through adListener, which
        // is this activity.
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        MyLogger.d("开屏SplashADPresent");
        splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来
    }

    @Override
    public void onADClicked() {
        MyLogger.d("开屏SplashADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        MyLogger.d("开屏SplashADTick " + millisUntilFinished + "ms");
        // Rounds to the nearest second: 4600 ms gives 4.6, which rounds to 5 and shows "跳过 5s";
        // 4400 ms shows 4.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADDismissed() {
        MyLogger.d("开屏SplashADDismissed");
        // Goes through next() so that a dismissal while paused waits for onResume.
        next();
    }

    @Override
    public void onNoAD(int errorCode) {
        MyLogger.d("开屏LoadSplashADFail, eCode=" + errorCode);
        // With no ad there is nothing to wait for, so permissions are requested at once, without
        // checking canJump.
        LoadConfig();

    }


    /**
     * When canJump is false (paused), this only sets the flag; the following onResume sees true
     * and calls next() again, and that call loads.
     */
    private void next() {
        if (canJump) {
            LoadConfig();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdSplash();
    }

    private void setAdSplash() {
        fetchSplashAD(this, container, skipView, ConstantData.GDTAPPID, ConstantData.GDTSplashPosID, this, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True here only if next() ran while the activity was paused, so the deferred step runs
        // now; on the first resume it is false and only the flag gets set.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void initview() {
        // Registers this install. On success it stores the login flag and user id and signs the id
        // into analytics, then sends new users to LoginActivity and others to the config step. Any
        // failure closes the splash.
        UserMessage.getInstance().appRegister(this, new HttpCallback<String>() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("注册数据:" + jsonDatas);
                UserRegisterModel userRegisterModel = GsonUtil.getInstance().GsonToBean(jsonDatas, UserRegisterModel.class);
                UserMessage.getInstance().setisLogin(String.valueOf(userRegisterModel.getIslogin()));
                String userid = userRegisterModel.getUserid();
                MobclickAgent.onProfileSignIn(userid);
                UserMessage.getInstance().setUserid(userid);
                // Only an isnew of exactly 1 counts as new; any other value goes to jumpHome.
                if (userRegisterModel.getIsnew() == 1) {
                    startActivity(LoginActivity.class, true);
                } else {
                    jumpHome();
                }
            }

            @Override
            public void failed(int errCode) {
                StartActivity.this.finish();
            }
        });
    }

    private void jumpHome() {
        // The home screen is only opened after the common config has been fetched and stored; if
        // that fails, the activity finishes as on a failed registration.
        getconfig();
    }

    public void getconfig() {
        NetMessage.getCommonConfig(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("公共接口" + jsonDatas);
                // The raw JSON is stored in UserMessage without parsing.
                UserMessage.getInstance().setConfigData(jsonDatas);
                Intent intent = new Intent(StartActivity.this, TBHomeActivity.class);
                // NEW_TASK with CLEAR_TASK removes the activities already in the task, so Back
                // from home cannot return to the splash.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                StartActivity.this.finish();
            }

            @Override
            public void failed(int errCode) {
                StartActivity.this.finish();
            }
        });
    }

    /**
     * Runs when AndPermission reports the REQUEST_CODE_SETTING request as granted.
     */
    @PermissionYes(REQUEST_CODE_SETTING)
    private void getPhonePermission() {
        String userId = UserMessage.getInstance().getUserid();
        String imei = UserMessage.getInstance().getimei();
        MyLogger.d("是否注册:userId:" + userId + "imei:" + imei);
        // Registration is skipped only when both a user id and an imei are stored; if either is
        // empty, initview registers first.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(imei)) {
            MyLogger.d("注册");
            initview();
        } else {
            MyLogger.d("不注册");
            jumpHome();
        }
    }

    /**
     * Runs when the same request is denied.
     */
    @PermissionNo(REQUEST_CODE_SETTING)
    private void ungetPhonePermission() {
        jumpMessage();
    }

    private void LoadConfig() {
        // Asks for all three permissions in one request; the outcome goes to the handlers
        // annotated with code 101, and mRationaleListener is used when a rationale is due.
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_SETTING)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
                        , Manifest.permission.ACCESS_COARSE_LOCATION)
                .rationale(mRationaleListener)
                .send();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so the splash cannot be left by key; all other keys go to the
        // base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
