/*
 * Signs the user in by phone and password, by WeChat through the UMeng share SDK, or as a guest,
 * and each successful path ends in getconfig, which stores the common config in UserMessage and
 * opens TBHomeActivity with isnews=1 before finishing. Each path records a login kind with
 * setisLogin: "2" for phone, "1" for WeChat and "0" for guest, the guest value being set before
 * its request. The WeChat path takes the profile map from the SDK, builds a LoginqqOrWechatModel
 * with a normalised sex code and a device IMEI, and posts it as JSON. onActivityResult forwards
 * activity results to UMShareAPI for the WeChat flow.
 */
package com.galvono.taskbear.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.model.GaotongDoubleInfo;
import com.galvono.taskbear.model.LoginqqOrWechatModel;
import com.galvono.taskbear.model.MtkDoubleInfo;
import com.galvono.taskbear.model.SpreadModel;
import com.galvono.taskbear.utils.AndroidUtils;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.StringUtils;
import com.galvono.taskbear.utils.SystemShareUtils;
import com.galvono.taskbear.utils.TextUtils;

import java.util.Map;

/**
 * 用户登录界面
 */

@ContentView(R.layout.activity_login)
public class LoginActivity extends TaskBearBaseActivity {
    @ViewInject(R.id.tet_phone)
    private EditText tet_phone;
    @ViewInject(R.id.tet_psw)
    private EditText tet_psw;
    @ViewInject(R.id.but_rigist)
    private TextView but_rigist;

    public LoginActivity() {
        super(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the register prompt with only its "注册" part coloured examine_blue.
        SpannableString ssb = StringUtils.getInstant(this).morehighlight(ContextCompat.getColor(this,R.color.examine_blue),"没有账号?注册",new String[]{"注册"}, null);
        but_rigist.setText(ssb);
        // Checks the phone field only when it loses focus, and only shows a hint without blocking
        // the move. Example: leaving the field with 7 characters shows the toast; with 11 it shows
        // nothing.
        tet_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText= (EditText) v;
                if (!hasFocus){
                    if (editText.getText().toString().length()<11){
                        ShowToast.show("请检查你的手机号码是否正确");
                    }
                }
            }
        });

        // Only a length below 6 shows the toast when focus leaves the field, for example a
        // 5-character password.
        tet_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText= (EditText) v;
                if (!hasFocus){
                    if (editText.getText().toString().length()<6){
                        ShowToast.show("密码必须是6-12位");
                    }
                }
            }
        });
    }

    @OnClick({R.id.but_rigist,R.id.but_login,R.id.but_repassword,R.id.weixing,R.id.Tourist})
    public void  setOnClickView (View view){
        // Drops taps that AppUtils.isFastClick reports, so a quick double tap does not start two
        // logins or open a screen twice.
        if (AppUtils.isFastClick(view)){
            return;
        }
        switch (view.getId()){
            case R.id.but_login:
               login();
                break;
            case R.id.but_rigist:
               startActivity(RegisterActivity.class);
                break;
            case R.id.but_repassword:
               //忘记密码
              startActivity(ResetPasswordActivity.class);
                break;
            case R.id.weixing:
                //微信登录
                weixinLogin();
                break;
            case R.id.Tourist:
                // The guest flag is stored before the config request; if that request fails the
                // user stays on this screen with the flag already set to "0".
                UserMessage.getInstance().setisLogin("0");
                touristLogin();
                break;
        }
    }

    /**
     * Checks run in order: empty phone, phone shorter than 11 characters, empty password, and only
     * the first failing check shows a toast. The IMEI comes from UserMessage when stored,
     * otherwise from TelephonyManager.getDeviceId, which needs the READ_PHONE_STATE permission.
     */
    private void login(){
        String imei = UserMessage.getInstance().getimei();
        if (TextUtils.isEmpty(imei)){
            TelephonyManager phoneMsg = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            imei = phoneMsg.getDeviceId();
        }
        if (TextUtils.isEmpty(tet_phone.getText().toString())){
            ShowToast.show("请输入手机号码");
            tet_phone.requestFocus();
        }else if (tet_phone.getText().toString().length()<11){
            ShowToast.show("请检查你的手机号码是否正确");
            tet_phone.requestFocus();
        }else if (TextUtils.isEmpty(tet_psw.getText().toString())){
            ShowToast.show("请输入密码");
        }else {
            String phone = tet_phone.getText().toString();
            String psw = tet_psw.getText().toString();
            // On success only the login kind is stored; this callback does not read the reply body
            // and goes on to getconfig for the home screen.
            NetMessage.doLoginPhone(phone, psw, imei, new HttpCallback() {
                @Override
                public void succeed(String jsonDatas) {
                    MyLogger.d("手机登录");
                    ShowToast.show("手机登录成功");
                    UserMessage.getInstance().setisLogin("2");//手机号登录
                    touristLogin();
                }

                @Override
                public void failed(int errCode) {

                }
            });

        }
    }




    private void weixinLogin(){
        // Asks the SDK for the WeChat profile only when the package named by
        // SystemShareUtils.WeChatPkg is installed; otherwise a toast asks the user to install
        // WeChat.
        if (AppUtils.checkLocalAppExistOrNot(this,SystemShareUtils.WeChatPkg)){
            UMShareAPI.get(this).getPlatformInfo(this,SHARE_MEDIA.WEIXIN,umAuthListener);
        }else {
            ShowToast.show("请检查是否安装最新版本微信");
        }

    }
    /**
     * Serves as the guest entry and as the last step of the phone and WeChat paths; it only
     * fetches the config.
     */
    private void touristLogin(){
        getconfig();
    }

    /**
     * Receives the result of getPlatformInfo: onComplete turns the profile map into a request body
     * and logs in with it, while error and cancel only show a toast and leave the user on this
     * screen.
     */
    private UMAuthListener umAuthListener  = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // only the keys are logged, the values hold access tokens
            MyLogger.d("三方数据:"+data.keySet().toString());
            // The body holds the profile fields plus the stored userid and a device IMEI.
            String jsondata = setQQReqDate(data);
            NetMessage.qqOrwechart(jsondata, new HttpCallback() {
                @Override
                public void succeed(String jsonDatas) {
                    Toast.makeText(getApplicationContext(),"微信登录成功",Toast.LENGTH_SHORT).show();
                    // Stored only after the server accepts the WeChat data, unlike the guest path
                    // which stores its flag first.
                    UserMessage.getInstance().setisLogin("1");//微信登录
                    touristLogin();
                }

                @Override
                public void failed(int errCode) {

                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(),"微信登录失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            Toast.makeText(getApplicationContext(),"微信登录取消",Toast.LENGTH_SHORT).show();
        }



    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to UMShareAPI so it can finish the WeChat authorisation and report to
        // umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Maps the SDK profile keys into LoginqqOrWechatModel: screen_name, city, profile_image_url
     * and province, with openid stored as the unionid; typeid is always "1" on this path.
     */
    private String setQQReqDate(Map<String,String> data){
        TelephonyManager phoneMsg = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        LoginqqOrWechatModel banderQQorWeChatModel = new LoginqqOrWechatModel();
        banderQQorWeChatModel.setUserid(UserMessage.getInstance().getUserid());
        banderQQorWeChatModel.setNickname(data.get("screen_name"));   //昵称
        // Normalises sex to "1" for "男" or "1" and to "0" for anything else. Example: "女" gives
        // "0", and a missing gender key (null) also gives "0" since equals is called on the
        // constant.
        String sex = data.get("gender");
        if ("男".equals(sex)){
            sex = "1";
        }else if ("1".equals(sex)){
            sex = "1";
        }else {
            sex="0";
        }
        banderQQorWeChatModel.setSex(sex);   //性别
        banderQQorWeChatModel.setCity(data.get("city"));  //地区
        banderQQorWeChatModel.setHeadimg(data.get("profile_image_url"));   //头像
        banderQQorWeChatModel.setProvince(data.get("province")); //省份
        banderQQorWeChatModel.setTypeid("1");
        banderQQorWeChatModel.setUnionid(data.get("openid"));

        //获取imei
        getimeiNumber(phoneMsg,banderQQorWeChatModel);
        String QQReqDate = GsonUtil.getInstance().GsonString(banderQQorWeChatModel);
        return  QQReqDate;
    }

    /**
     * Stores the raw config JSON in UserMessage, then opens the home screen; finish() closes this
     * screen so Back from home does not return to login. A failed request leaves the user here.
     */
    public void getconfig(){
        NetMessage.getCommonConfig(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("公共接口"+jsonDatas);
                UserMessage.getInstance().setConfigData(jsonDatas);
                Intent intent = new Intent();
                intent.putExtra("isnews", 1);
                intent.setClass(LoginActivity.this, TBHomeActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void failed(int errCode) {

            }
        });
    }
    /**
     * Chooses the IMEI by the type AndroidUtils.isDoubleSim returns: null uses getDeviceId; for
     * each of the three dual-SIM models, if exactly one of imei_1 and imei_2 is non-empty that one
     * is used, otherwise getDeviceId. Example: imei_1 empty and imei_2 set gives imei_2, while
     * both set or both empty falls back to getDeviceId. Any other returned type leaves the imei
     * unset.
     */
    private void getimeiNumber(TelephonyManager phoneMsg, LoginqqOrWechatModel registBean){
        String imeiNum = "";
        if (TextUtils.isEmpty(imeiNum)) {
            Object doubleSimInfo = AndroidUtils.isDoubleSim(this);
            if (doubleSimInfo == null) {
                imeiNum = phoneMsg.getDeviceId();
                registBean.setImei(imeiNum);
            } else if (doubleSimInfo instanceof GaotongDoubleInfo) {
                GaotongDoubleInfo gaotongDoubleInfo = (GaotongDoubleInfo) doubleSimInfo;
                if (TextUtils.isEmpty(gaotongDoubleInfo.getImei_1()) && !TextUtils.isEmpty(gaotongDoubleInfo.getImei_2())) {

                    registBean.setImei(gaotongDoubleInfo.getImei_2());
                } else if (TextUtils.isEmpty(gaotongDoubleInfo.getImei_2()) && !TextUtils.isEmpty(gaotongDoubleInfo.getImei_1())) {
                    registBean.setImei(gaotongDoubleInfo.getImei_1());
                } else {
                    imeiNum = phoneMsg.getDeviceId();
                    registBean.setImei(imeiNum);
                }
            } else if (doubleSimInfo instanceof MtkDoubleInfo) {
                MtkDoubleInfo mtkDoubleInfo = (MtkDoubleInfo) doubleSimInfo;
                if (TextUtils.isEmpty(mtkDoubleInfo.getImei_1()) && !TextUtils.isEmpty(mtkDoubleInfo.getImei_2())) {
                    registBean.setImei(mtkDoubleInfo.getImei_2());
                } else if (TextUtils.isEmpty(mtkDoubleInfo.getImei_2()) && !TextUtils.isEmpty(mtkDoubleInfo.getImei_1())) {
                    registBean.setImei(mtkDoubleInfo.getImei_1());
                } else {
                    imeiNum = phoneMsg.getDeviceId();
                    registBean.setImei(imeiNum);
                }
            } else if (doubleSimInfo instanceof SpreadModel) {
                SpreadModel spreadModel = (SpreadModel) doubleSimInfo;
                if (TextUtils.isEmpty(spreadModel.getImei_1()) && !TextUtils.isEmpty(spreadModel.getImei_2())) {
                    registBean.setImei(spreadModel.getImei_2());
                } else if (TextUtils.isEmpty(spreadModel.getImei_2()) && !TextUtils.isEmpty(spreadModel.getImei_1())) {
                    registBean.setImei(spreadModel.getImei_1());
                } else {
                    imeiNum = phoneMsg.getDeviceId();
                    registBean.setImei(imeiNum);
                }
            }
        }
    }

}
