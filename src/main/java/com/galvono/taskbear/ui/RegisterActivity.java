/*
 * Collects a phone number, password and SMS code, and registers the account. The code button calls
 * NetMessage.getVCode with type "1" and, on success, starts a 60-second countdown on that button.
 * Confirm validates the three fields in order, sends them with a device id through
 * NetMessage.doRegistPhone, and on success getconfig fetches the common config, stores it with a
 * login flag in UserMessage and opens TBHomeActivity in a cleared task. Focus listeners give early
 * length warnings, and onDestroy stops any running countdown.
 */
package com.galvono.taskbear.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.TextUtils;
import com.galvono.taskbear.weight.CountDownTimerUtils;

@ContentView(R.layout.register_layout)
public class RegisterActivity extends TaskBearBaseActivity {
    @ViewInject(R.id.tex_registerphone)
    private EditText tex_registerphone;
    @ViewInject(R.id.tex_registerpsw)
    private EditText tex_registerpsw;
    @ViewInject(R.id.tex_registerverifycode)
    private EditText tex_registerverifycode;

    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.but_getvercode)
    private TextView but_getvercode;

    private CountDownTimerUtils countDownTimerUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("注册");


        // When focus leaves the phone field, any entry shorter than 11 characters, an empty one
        // included, shows the warning; 11 or more passes silently. This only warns and does not
        // stop confirm from being tapped.
        tex_registerphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    EditText editText = (EditText) v;
                    if (!(editText.getText().toString().length() < 11)) {
                    } else {
                        ShowToast.show("请检查你的手机号码是否正确");
                    }
                }
            }
        });
        // Same pattern for the password: only the lower bound is tested, so a 5-character entry
        // warns and any length from 6 up passes.
        tex_registerpsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    EditText editText = (EditText) v;
                    if (!(editText.getText().toString().length() < 6)) {


                    } else {
                        ShowToast.show("密码必须是6-12位");

                    }
                }
            }
        });
    }

    /**
     * One handler serves three views and routes by id.
     */
    @OnClick({R.id.back, R.id.confirm_button, R.id.but_getvercode})
    public void setOnClickView(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm_button:
                confirm();
                break;
            case R.id.but_getvercode:
                getVCode();
                break;
        }
    }


    private void confirm() {
        // The id stored in UserMessage is preferred; only when it is empty is it read from
        // TelephonyManager, which needs the phone-state permission.
        String imei = UserMessage.getInstance().getimei();
        if (TextUtils.isEmpty(imei)) {
            TelephonyManager phoneMsg = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            imei = phoneMsg.getDeviceId();
        }

        // Checks stop at the first failure, show its message and focus that field. Order: phone
        // empty, phone under 11, password empty, password under 6, code empty, code under 4.
        // Example: phone "13800138000" with password "abc12" stops at the password length check.
        if (TextUtils.isEmpty(tex_registerphone.getText().toString())) {
            ShowToast.show("请输入手机号码");
            tex_registerphone.requestFocus();
        } else if (tex_registerphone.getText().toString().length() < 11) {
            ShowToast.show("请检查你的手机号码是否正确");
            tex_registerphone.requestFocus();
        } else if (TextUtils.isEmpty(tex_registerpsw.getText().toString())) {
            ShowToast.show("请输入密码");
            tex_registerpsw.requestFocus();
        } else if (tex_registerpsw.getText().toString().length() < 6) {
            ShowToast.show("密码必须是6-12位");
            tex_registerpsw.requestFocus();
        } else if (TextUtils.isEmpty(tex_registerverifycode.getText().toString())) {
            ShowToast.show("请填写验证码");
            tex_registerverifycode.requestFocus();
        } else if (tex_registerverifycode.getText().toString().length() < 4) {
            ShowToast.show("请检查验证码");
            tex_registerverifycode.requestFocus();
        } else {
            // The "1" here is the same value this screen passes to getVCode; ResetPasswordActivity
            // passes "2" to both calls.
            NetMessage.doRegistPhone(imei, tex_registerphone.getText().toString(), tex_registerpsw.getText().toString()
                    , tex_registerverifycode.getText().toString(), "1", new HttpCallback() {
                        @Override
                        public void succeed(String jsonDatas) {
                            MyLogger.d("手机注册" + jsonDatas);
                            // The config request starts only after registration succeeds; a failed
                            // registration changes nothing on screen.
                            getconfig();
                        }

                        @Override
                        public void failed(int errCode) {

                        }
                    });
        }
    }

    public void getconfig() {
        NetMessage.getCommonConfig(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("公共接口" + jsonDatas);
                // The login flag and config are saved in UserMessage before the home screen is
                // started.
                UserMessage.getInstance().setisLogin("2");
                UserMessage.getInstance().setConfigData(jsonDatas);
                Intent intent = new Intent();
                intent.putExtra("isnews",1);
                // NEW_TASK with CLEAR_TASK drops the activities of the current task, so pressing
                // back on the home screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(RegisterActivity.this, TBHomeActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void failed(int errCode) {

            }
        });
    }

    public void getVCode() {
        // Only emptiness of the trimmed number is checked before sending, so a short number such
        // as "138" is still sent; the 11-character check applies only in confirm.
        String phone = tex_registerphone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ShowToast.show("请输入手机号码");
        } else {
            NetMessage.getVCode("1", phone, new HttpCallback() {
                @Override
                public void succeed(String jsonDatas) {
                    MyLogger.d("注册验证码" + jsonDatas);
                    //改变倒计时次数,总时间为：60000 毫秒，间隔时间为 1000 毫秒
                    countDownTimerUtils = new CountDownTimerUtils(but_getvercode, 60000, 1000);
                    // The field keeps only the latest timer, which is the one onDestroy stops.
                    countDownTimerUtils.start();
                }

                @Override
                public void failed(int errCode) {

                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no code request ever succeeded; onFinish runs
        // before cancel so the timer's finishing step still happens when the screen closes
        // mid-count.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.onFinish();
            countDownTimerUtils.cancel();
        }
    }
}
