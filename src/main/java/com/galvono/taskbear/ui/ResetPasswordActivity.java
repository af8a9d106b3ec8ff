/*
 * Resets a password through the same two requests used for registration, with type "2". The code
 * button trims the phone number, requires it to be non-empty and at least 11 characters, calls
 * NetMessage.getVCode and starts a 60-second countdown on that button on success. Confirm
 * validates phone, password, its repeat and the code in order, sends them with a device id through
 * NetMessage.doRegistPhone, and on success opens LoginActivity in a cleared task with a success
 * toast. Focus listeners give early length warnings and onDestroy stops any running countdown.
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

@ContentView(R.layout.reset_password_layout)
public class ResetPasswordActivity extends TaskBearBaseActivity {

    @ViewInject(R.id.tet_phone)
    private EditText tet_phone;

    @ViewInject(R.id.veri_code)
    private EditText veri_code;

    @ViewInject(R.id.tet_psw)
    private EditText tet_psw;

    @ViewInject(R.id.tet_repsw)
    private EditText tet_repsw;

    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.but_getvercode)
    private TextView but_getvercode;

    private CountDownTimerUtils countDownTimerUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title.setText("重置密码");

        // When the phone field loses focus, an entry under 11 characters, empty included, shows
        // the warning; it does not block the buttons.
        tet_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
        // Only the lower bound is tested: 5 characters warn, anything from 6 up passes.
        tet_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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


    public void getVCode() {
        String phone = tet_phone.getText().toString().trim();
        // The checks use the trimmed value that gets sent, so "1380013800 " is refused.
        if (TextUtils.isEmpty(phone)) {
            ShowToast.show("请输入手机号码");
            tet_phone.requestFocus();
        } else if (phone.length() < 11) {
            ShowToast.show("请检查你的手机号码是否正确");
            tet_phone.requestFocus();
        } else {

            NetMessage.getVCode("2", phone, new HttpCallback() {
                @Override
                public void succeed(String jsonDatas) {
                    MyLogger.d("注册验证码" + jsonDatas);
                    //改变倒计时次数,总时间为：60000 毫秒，间隔时间为 1000 毫秒
                    countDownTimerUtils = new CountDownTimerUtils(but_getvercode, 60000, 1000);
                    countDownTimerUtils.start();
                }

                @Override
                public void failed(int errCode) {

                }
            });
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

        // Checks stop at the first failure, show its message and focus that field: phone empty,
        // phone under 11, password empty, password under 6, repeat mismatch, code empty, code
        // under 4. Unlike getVCode these use the untrimmed text, so "1380013800 " passes the
        // length check here.
        if (TextUtils.isEmpty(tet_phone.getText().toString())) {
            ShowToast.show("请输入手机号码");
            tet_phone.requestFocus();
        } else if (tet_phone.getText().toString().length() < 11) {
            ShowToast.show("请检查你的手机号码是否正确");
            tet_phone.requestFocus();
        } else if (TextUtils.isEmpty(tet_psw.getText().toString())) {
            ShowToast.show("请输入密码");
            tet_psw.requestFocus();
        } else if (tet_psw.getText().toString().length() < 6) {
            ShowToast.show("密码必须是6-12位");
            tet_psw.requestFocus();
        } else if (!tet_psw.getText().toString().equals(tet_repsw.getText().toString().trim())) {
            ShowToast.show("两次密码不一致");
            tet_repsw.requestFocus();
        } else if (TextUtils.isEmpty(veri_code.getText().toString())) {
            ShowToast.show("请填写验证码");
            veri_code.requestFocus();
        } else if (veri_code.getText().toString().length() < 4) {
            ShowToast.show("请检查验证码");
            veri_code.requestFocus();
        } else {
            // The "2" matches the value this screen sends to getVCode, while registration passes
            // "1" to both calls.
            NetMessage.doRegistPhone(imei, tet_phone.getText().toString(), tet_psw.getText().toString(), veri_code.getText().toString(), "2", new HttpCallback() {
                @Override
                public void succeed(String jsonDatas) {
                    MyLogger.d("手机注册" + jsonDatas);
                    Intent intent = new Intent();
                    intent.setClass(ResetPasswordActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK clears the task before LoginActivity starts, so
                    // back from the login screen does not return to this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    ShowToast.show("密码重置成功！");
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
        // The null check covers the case where no code request succeeded; onFinish runs before
        // cancel so the timer's finishing step still happens when the screen closes mid-count.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.onFinish();
            countDownTimerUtils.cancel();
        }
    }

}
