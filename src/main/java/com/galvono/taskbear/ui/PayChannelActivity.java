/*
 * Withdrawal and top-up screen: it reads the balance and channel type from the launching intent,
 * loads the amount presets from the cached config, and lets the user choose a channel (Alipay, QQ
 * or phone) and one of three preset amounts. The selected channel is kept in type, and the chosen
 * amount, with its unit suffix removed, is kept in money. initview(int) clears money each time the
 * channel changes, so an amount must be picked again afterwards. Submitting checks the inputs,
 * asks for confirmation in a dialog and then posts the request. On success the returned points go
 * back to the caller as the activity result.
 */
package com.galvono.taskbear.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.dialog.ExitLoginDialog;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.model.ConfigModel;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.StringUtils;
import com.galvono.taskbear.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付渠道
 */
@ContentView(value = R.layout.activity_pay_channel)
public class PayChannelActivity extends TaskBearBaseActivity {

    /**
     * Submit button; onRefreshview enables it only when the balance is at least 20.
     */
    @ViewInject(value = R.id.but_pay)
    private TextView but_pay;

    /**
     * First input: the account, QQ number or phone number, depending on the channel.
     */
    @ViewInject(value = R.id.edt_value1)
    private EditText edt_value1;
    /**
     * Second input: the real name for Alipay, or a repeat of the first input for QQ and phone.
     */
    @ViewInject(value = R.id.edt_value2)
    private EditText edt_value2;

    /**
     * Three preset amount buttons; their text is the amount plus a unit suffix, which setShowMoney
     * strips off.
     */
    @ViewInject(value = R.id.money_200)
    private TextView money_200;
    @ViewInject(value = R.id.money_500)
    private TextView money_500;
    @ViewInject(value = R.id.money_1000)
    private TextView money_1000;

    /**
     * Channel buttons; each click calls initview(int) with its channel number.
     */
    @ViewInject(value = R.id.pay_zhifubao)
    private TextView pay_zhifubao;
    @ViewInject(value = R.id.pay_weixin)
    private TextView pay_weixin;
    @ViewInject(value = R.id.pay_qq)
    private TextView pay_qq;

    /**
     * Indicator views, one per channel; only the one for the selected channel is visible.
     */
    @ViewInject(value = R.id.all_view1)
    private View all_view1;
    @ViewInject(value = R.id.all_view2)
    private View all_view2;
    @ViewInject(value = R.id.all_view3)
    private View all_view3;

    /**
     * Shows the sm rules template, filled with the first preset amount.
     */
    @ViewInject(value = R.id.tv_pay_shming)
    private TextView tv_pay_shming;

    //提现说明模板
    private final String sm = "1、%S元起提现\n2、提现将会在1～3个工作日内到账\n3、提现失败时，将金额返还。请检查账号姓名是否有误\n4、若遇法定节假日、公休假等，到账日期延顺";

    /**
     * The three amount buttons in display order, added in getExchangeRule.
     */
    private List<TextView> listview = new ArrayList<>();
    /**
     * Selected channel: 1 Alipay, 2 QQ, 3 phone. It is sent as the request "type" and decides the
     * validation rules.
     */
    int type;

    @ViewInject(value = R.id.tv_extract)
    private  TextView tv_extract;
    /**
     * Launching intent; read in getExchangeRule for the "type" and "blanne" extras.
     */
    private Intent intent;
    /**
     * Balance as text, replaced by the "blanne" extra. If that extra is missing, the parse in
     * onRefreshview throws, the exception is caught and the balance counts as 0.
     */
    private String blanne = "0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        getExchangeRule();
    }

    @Override
    protected void onRefreshview() {
        //判断余额，少于20，button提示
        initview();
        // Any text that will not parse, for example null or "abc", is treated as 0, so the button
        // shows the insufficient-balance state.
        double dblanne = 0;
        try {
            dblanne = Double.parseDouble(blanne);
        } catch (Exception e) {
            dblanne = 0;
        }
        if (dblanne < 20) {
            but_pay.setEnabled(false);
            but_pay.setClickable(false);
            but_pay.setText("余额不足");
            but_pay.setBackgroundColor(ContextCompat.getColor(this,R.color.text_hint_color));
        } else {
            but_pay.setEnabled(true);
            but_pay.setClickable(true);
            but_pay.setText("提交");
            but_pay.setBackgroundDrawable(ContextCompat.getDrawable(PayChannelActivity.this,R.drawable.selector_lnk_gray_c));
        }
    }

    //设置立即付款的钱数
    private String money;
    /**
     * Which amount button is selected: 0 is money_200, 2 is money_500, 3 is money_1000; any other
     * value falls back to money_200.
     */
    private int newflag;

    /**
     * Resets all three amount buttons to the unselected look, highlights the one given by newflag
     * and stores its amount in money.
     */
    private void setShowMoney() {
        money_200.setBackgroundResource(R.drawable.shape_pay_edite_up);
        money_200.setTextColor(getResources().getColor(R.color.text_color));
        money_500.setBackgroundResource(R.drawable.shape_pay_edite_up);
        money_500.setTextColor(getResources().getColor(R.color.text_color));
        money_1000.setBackgroundResource(R.drawable.shape_pay_edite_up);
        money_1000.setTextColor(getResources().getColor(R.color.text_color));
        TextView button;
        if (newflag == 0) {
            button = money_200;
        } else if (newflag == 2)
            button = money_500;
        else if (newflag == 3)
            button = money_1000;
        else
            button = money_200;

        button.setBackgroundResource(R.mipmap.ic_pay_select);
        button.setTextColor(getResources().getColor(R.color.colorPrimary));

        money = button.getText().toString();
        // Drops the one-character unit suffix, so "200元" becomes "200" before it is sent.
        money = money.substring(0, money.length() - 1);
    }

    @ViewInject(value = R.id.title_right)
    private TextView title_right;
    @ViewInject(value = R.id.title)
    private TextView title;

    //获得兑换规则
    private ConfigModel.ErecordBean exchangeRuleModel;

    /**
     * Setup run once from onCreate. exchangeRuleModel must be assigned before onRefreshview runs,
     * because initview() formats the preset amounts from it. Alipay (channel 1) is selected at the
     * end.
     */
    private void getExchangeRule() {
        type = intent.getIntExtra("type",0);
        blanne = intent.getStringExtra("blanne");
        title_right.setVisibility(View.VISIBLE);
        title_right.setText("提现记录");
        title.setText("提现");
        listview.add(money_200);
        listview.add(money_500);
        listview.add(money_1000);
        ConfigModel configModel = UserMessage.getInstance().getconfidata();
        exchangeRuleModel = configModel.getErecord();
        tv_pay_shming.setText(String.format(sm, exchangeRuleModel.getMoney1()));
        onRefreshview();
        initview(1);
    }

    /**
     * Refreshes the balance label; only type 1 gets hints, length limits and preset texts here.
     */
    private void initview() {
        tv_extract.setText(blanne);//提现
        switch (type) {
            case 1:
                edt_value1.setHint("请输入支付宝账号");
                edt_value2.setHint("真实姓名");

                //支付宝限制输入长度
                edt_value1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                edt_value2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                edt_value1.setSingleLine();
                edt_value2.setSingleLine();
                money_200.setText(String.format("%s元", exchangeRuleModel.getMoney1()));
                money_500.setText(String.format("%s元", exchangeRuleModel.getMoney2()));
                money_1000.setText(String.format("%s元", exchangeRuleModel.getMoney3()));

                break;
        }
    }

    /**
     * Channel button and indicator from the last selection, kept so the next selection can undo
     * their highlight.
     */
    TextView oldRecord;
    View oldRecordLinear;

    /**
     * Switches to channel numType (1 Alipay, 2 QQ, 3 phone): it sets the hints, input type, length
     * limits and preset unit, and clears both inputs. It does nothing if exchangeRuleModel is
     * null.
     */
    private void initview(int numType) {
        if (exchangeRuleModel != null) {
            if (oldRecord != null && oldRecordLinear != null) {
                oldRecord.setSelected(false);
                oldRecordLinear.setVisibility(View.INVISIBLE);
            }
            switch (numType) {
                case 1:

                    pay_zhifubao.setSelected(true);
                    all_view1.setVisibility(View.VISIBLE);
                    oldRecord = pay_zhifubao;
                    oldRecordLinear = all_view1;
                    edt_value1.setHint("请输入支付宝账号");
                    edt_value2.setHint("真实姓名");
                    money_200.setText(String.format("%s元", exchangeRuleModel.getMoney1()));
                    money_500.setText(String.format("%s元", exchangeRuleModel.getMoney2()));
                    money_1000.setText(String.format("%s元", exchangeRuleModel.getMoney3()));
                    edt_value1.setText("");
                    edt_value2.setText("");
                    edt_value1.setInputType(InputType.TYPE_CLASS_TEXT);
                    edt_value2.setInputType(InputType.TYPE_CLASS_TEXT);
                    edt_value1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                    edt_value2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});

                    break;
                case 2:
                    pay_qq.setSelected(true);
                    all_view3.setVisibility(View.VISIBLE);
                    oldRecord = pay_qq;
                    oldRecordLinear = all_view3;
                    edt_value1.setHint("请输入充值QQ号");
                    edt_value2.setHint("请再次输入充值QQ号");
                    // The QQ channel shows its presets with the 个 unit instead of 元; setShowMoney
                    // strips that suffix the same way.
                    money_200.setText(String.format("%s个", exchangeRuleModel.getMoney1()));
                    money_500.setText(String.format("%s个", exchangeRuleModel.getMoney2()));
                    money_1000.setText(String.format("%s个", exchangeRuleModel.getMoney3()));
                    edt_value1.setText("");
                    edt_value2.setText("");
                    edt_value1.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edt_value2.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edt_value2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    edt_value1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    break;
                case 3:
                    pay_weixin.setSelected(true);
                    all_view2.setVisibility(View.VISIBLE);
                    oldRecord = pay_weixin;
                    oldRecordLinear = all_view2;
                    edt_value1.setHint("请输入手机号码");
                    edt_value2.setHint("请再次输入手机号码");
                    money_200.setText(String.format("%s元", exchangeRuleModel.getMoney1()));
                    money_500.setText(String.format("%s元", exchangeRuleModel.getMoney2()));
                    money_1000.setText(String.format("%s元", exchangeRuleModel.getMoney3()));
                    edt_value1.setText("");
                    edt_value2.setText("");
                    edt_value1.setInputType(InputType.TYPE_CLASS_PHONE);
                    edt_value2.setInputType(InputType.TYPE_CLASS_PHONE);
                    edt_value2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    edt_value1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    break;
            }
            edt_value1.setSingleLine();
            edt_value2.setSingleLine();
            // Clearing money and resetting the amount highlights means a channel switch never
            // carries over an amount picked for another channel.
            money = "";
            type = numType;
            money_200.setBackgroundResource(R.drawable.shape_pay_edite_up);
            money_200.setTextColor(ContextCompat.getColor(this,R.color.text_color));
            money_500.setBackgroundResource(R.drawable.shape_pay_edite_up);
            money_500.setTextColor(ContextCompat.getColor(this,R.color.text_color));
            money_1000.setBackgroundResource(R.drawable.shape_pay_edite_up);
            money_1000.setTextColor(ContextCompat.getColor(this,R.color.text_color));

        }
    }

    /**
     * One handler for every clickable view; clicks that AppUtils.isFastClick flags are ignored.
     */
    @OnClick(value = {R.id.pay_weixin, R.id.pay_zhifubao, R.id.pay_qq,
            R.id.money_200, R.id.money_500, R.id.money_1000,R.id.but_pay, R.id.back,R.id.title_right})
    public void setOnClick(View view) {
        if (AppUtils.isFastClick(view))
            return;
        switch (view.getId()) {
            case R.id.pay_zhifubao:
                initview(1);
                break;
            case R.id.pay_weixin:
                // The WeChat button maps to channel 3, the phone-number flow.
                initview(3);
                break;
            case R.id.pay_qq:
                initview(2);
                break;
            case R.id.money_200://提现
                newflag = 0;
                setShowMoney();
                break;
            case R.id.money_500://提现
                newflag = 2;
                setShowMoney();
                break;
            case R.id.money_1000://提现
                newflag = 3;
                setShowMoney();
                break;
            case R.id.but_pay://提现
                // If the title text contains 微信, submission is replaced by a maintenance toast.
                if (title.getText().toString().contains("微信")) {
                    ShowToast.show("正在维护中...");
                    break;
                }
                conmit();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.title_right:
                startActivity(PresentRecordActivity.class);
                break;
        }
    }

    /**
     * Confirmation dialog; the inner listener reads this field to close it after submitting.
     */
    ExitLoginDialog loginDialog;
    /**
     * Points value from the last successful request; onBackPressed returns it.
     */
    private  String points;

    /**
     * Checks that an amount is chosen and both fields are filled, builds a message for the
     * channel, runs the QQ or phone checks and shows a confirmation dialog. Only confirming in
     * that dialog calls reqcommit.
     */
    private void conmit() {
        final String account = edt_value1.getText().toString();
        final String realname = edt_value2.getText().toString();
        String title = "";
        if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(realname)) {

            if (type == 1) {
                title = "确认提现到" + realname + "的支付宝账户\n" + account +
                        "吗？";
            } else if (type == 2) {
                title = "确认充值到QQ号码\n" + account + "吗？";
            } else if (type == 3) {
                title = "确认充值到手机号码\n" + account + "吗？";
            } else {
                title = "确认是否兑换到\n" + account + "吗？";
            }

            // For QQ and phone, the second field is a repeat entry: it must match the first
            // exactly, and the first may contain digits only.
            if (type == 2 || type == 3) {//QQ，手机号
                /**
                 * 验证输入的是否为数字
                 */
                Pattern p = Pattern.compile("[0-9]*");
                Matcher m = p.matcher(account);
                if (!m.matches()) {
                    ShowToast.show("只能输入数字");
                    return;
                }
                if (!account.equals(realname)) {
                    ShowToast.show("两次输入的不一样");
                    return;
                }
            }
            if (type == 2 || type == 3) {//qq，手机号
                if (type == 2 && !StringUtils.isQQ(account)) {
                    ShowToast.show("请输入正确的QQ号");
                    return;
                } else if (type == 3 && !StringUtils.isPhone(account)) {
                    ShowToast.show("请检查手机号码是否正确");
                    return;
                } else if (type == 3 && account.length() != 11) {
                    ShowToast.show("请检查手机号码是否正确");
                    return;
                } else if (!account.equals(realname)) {
                    ShowToast.show("两次输入的不一样");
                    return;
                }
            }
            loginDialog = new ExitLoginDialog(this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqcommit(account, realname);
                            loginDialog.cancel();
                        }
                    });
            loginDialog.show();
            loginDialog.getTask_info().setText(title);
        } else {
            ShowToast.show("请输入正确信息");
        }
    }

    //提交数据
    private void reqcommit(String account, String realname) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserMessage.getInstance().getUserid());
        map.put("money", money);
        map.put("account", account);
        if (type == 1) {//支付宝
            map.put("realname", realname);
        }
        map.put("type", "" + type);
        String data = GsonUtil.getInstance().GsonString(map);
        NetMessage.setExchangeRecords(data, new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("兑换:" + jsonDatas);
                ShowToast.show("提现成功,正在审核中。。。。");
                try {
                    // The reply must contain "points"; if it does not, the JSONException is
                    // printed and the screen stays open.
                    JSONObject jsonObject = new JSONObject(jsonDatas);
                    points = jsonObject.getString("points");
                    tv_extract.setText("余额:" + points + "元");
                    onBackPressed();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int code) {

            }
        });
    }

    /**
     * Always returns RESULT_OK with the "points" extra, which is null if no submission has
     * succeeded, and then closes the screen.
     */
    @Override
    public void onBackPressed() {
        Intent intentok = new Intent();
        intentok.putExtra("points",points);
        setResult(RESULT_OK,intentok);
        finish();
    }
}
