/*
 * Edits the user's profile: name, phone, sex, occupation, education, interest and a
 * province/city/district address. initView starts a profile request, builds the pickers and loads
 * the address data. When the profile arrives, setData either shows the first-fill reward label or
 * fills the form from the profile. One SingleWheel serves the four list rows, with onclicksex
 * recording which label its choice goes to, while ChooseAddressWheel reports into the province,
 * city and district fields. SubmitInfo checks the form, builds a JSON body from the labels and
 * those fields, and closes the screen once the request succeeds.
 */
package com.galvono.taskbear.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.TimeWheel.AddressWheel.AddressModel;
import com.galvono.taskbear.TimeWheel.AddressWheel.ChooseAddressWheel;
import com.galvono.taskbear.TimeWheel.AddressWheel.wheel.listener.OnAddressChangeListener;
import com.galvono.taskbear.TimeWheel.AddressWheel.wheel.listener.OnSingleChangeListener;
import com.galvono.taskbear.TimeWheel.ChooseTimeWheel;
import com.galvono.taskbear.TimeWheel.otherWheel.SingleWheel;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.model.UserDataModel;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.TextUtils;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_my_perfect)
public class MyPerfectActivity extends TaskBearBaseActivity
        implements OnAddressChangeListener, OnSingleChangeListener {

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.perfect_button_money)
    private TextView perfect_button_money;
    @ViewInject(R.id.editText_name)
    private EditText editText_name;
    @ViewInject(R.id.text_sex)
    private TextView text_sex;
    @ViewInject(R.id.editText_phone)
    private EditText editText_phone;
    @ViewInject(R.id.text_occupation)
    private TextView text_occupation;
    @ViewInject(R.id.text_education)
    private TextView text_education;
    @ViewInject(R.id.text_interest)
    private TextView text_interest;
    @ViewInject(R.id.text_address)
    private TextView text_address;

    private ChooseAddressWheel chooseAddressWheel = null;
    private ChooseTimeWheel choosetimeWheel = null;
    /**
     * Single-choice picker shared by the sex, occupation, education and interest rows; this
     * activity is its listener.
     */
    private SingleWheel chooseSexWheel = null;
    private UserDataModel userDataModel = null;

    /**
     * Set from the profile together with phone. SubmitInfo reads the edit texts, not these fields.
     */
    private String nickname = "";

    private String phone = "";
    /**
     * Address parts sent by SubmitInfo, filled from the profile or the address picker. city keeps
     * its value even when the label leaves it out.
     */
    private String province;
    private String city;
    private String district;
    private boolean isupdata;

    /**
     * First-fill reward amount from the config; an empty value or "0" means no reward label is
     * shown.
     */
    private String money;
    /**
     * Selects which label the shared wheel's choice fills: 0 sex, 1 occupation, 2 education, 3
     * interest.
     */
    private int onclicksex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        money = UserMessage.getInstance().getconfidata().getFirstfill();
        title.setText("完善资料");
        getdata();
        initWheel();
        initData();
    }

    private void setData() {
        if (userDataModel != null) {
            // With a nonzero reward configured and the profile's isfirst equal to "0", only the
            // reward label is set and the form stays blank. Otherwise the form is filled from the
            // profile.
            if (!TextUtils.isEmpty(money) && !money.equals("0") && userDataModel.getIsfirst().equals("0"))
                perfect_button_money.setText("（首次奖励" + money + "元）");
            else {
                nickname = userDataModel.getName();
                editText_name.setText(nickname);
                phone = userDataModel.getPhone();
                editText_phone.setText(phone);
                text_education.setText(userDataModel.getDegree());
                text_interest.setText(userDataModel.getHobby());
                text_occupation.setText(userDataModel.getCareer());
                province = userDataModel.getProvince();
                city = userDataModel.getCity();
                district = userDataModel.getLocation();
                // When province equals city, the city is left out of the label only; the field
                // keeps it for the submit, as in onAddressChange.
                text_address.setText(province + (province.equals(city) ? "" : city) + district);
                // A stored sex of "0" shows 女 and any other value shows 男, the reverse of the
                // mapping in SubmitInfo.
                text_sex.setText(userDataModel.getSex().equals("0") ? "女" : "男");
            }
            // Moves the address picker to the current field values; this needs chooseAddressWheel,
            // which initWheel creates.
            chooseAddressWheel.defaultValue(province, city, district);
        }
    }

    public boolean isMobileNO(String mobiles) {
        // Matches 11 digits: a 1, then 3, 5 or 8, then nine more, so a number whose second digit
        // is 7 fails. String.matches needs the whole string to fit, so added spaces also fail.
        String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    @OnClick({R.id.back, R.id.perfect_button_relative, R.id.perfect_address,
            R.id.perfect_interest, R.id.perfect_occupation, R.id.perfect_education, R.id.perfect_sex})
    private void setClick(View view) {
        if (AppUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.perfect_sex:
                onclicksex = 0;
                // Each row passes its own string array to the shared wheel before showing it,
                // matching the onclicksex value set just above.
                chooseSexWheel.cleseInAdd(getResources().getStringArray(R.array.data_sex));
                chooseSexWheel.show(view);
                break;
            case R.id.perfect_education:
                onclicksex = 2;
                chooseSexWheel.cleseInAdd(getResources().getStringArray(R.array.data_education));
                chooseSexWheel.show(view);
                break;
            case R.id.perfect_occupation:
                onclicksex = 1;
                chooseSexWheel.cleseInAdd(getResources().getStringArray(R.array.data_occupation));
                chooseSexWheel.show(view);
                break;
            case R.id.perfect_interest:
                onclicksex = 3;
                chooseSexWheel.cleseInAdd(getResources().getStringArray(R.array.data_interest));
                chooseSexWheel.show(view);
                break;
            case R.id.perfect_address:
                // Hides the soft keyboard before the address picker is shown.
                AppUtils.hideKeyBoard(this);
                chooseAddressWheel.show(view);
                break;
            case R.id.perfect_button_relative:
                SubmitInfo();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initWheel() {
        chooseAddressWheel = new ChooseAddressWheel(this);//城市
        choosetimeWheel = new ChooseTimeWheel(this);//时期
        SingleWheel chooseCareersWheel = new SingleWheel(this);//职业
        chooseCareersWheel.setOnAddressChangeListener(this);
        choosetimeWheel.setOnAddressChangeListener(this);
        chooseAddressWheel.setOnAddressChangeListener(this);

        chooseSexWheel = new SingleWheel(this);//性别
        chooseSexWheel.setOnAddressChangeListener(this);
    }

    private void initData() {
        // Address data comes from the asset address.txt, or from the address_string resource when
        // that read comes back empty.
        String addressjson = AppUtils.readAssert(this, "address.txt");
        if (TextUtils.isEmpty(addressjson))
            addressjson = getString(R.string.address_string);
        AddressModel model = GsonUtil.getInstance().GsonToBean(addressjson, AddressModel.class);
        if (model != null) {
            AddressModel.ResultBean data = model.getResult();
            if (data == null)
                return;
            MyLogger.d("地址：" + data.toString());
            if (data.getProvinceItems() != null && data.getProvinceItems().getProvince() != null) {
                chooseAddressWheel.setProvince(data.getProvinceItems().getProvince());
                // With no profile yet, or a profile with an empty province or city, the picker
                // starts at the defaults in the address data. Otherwise it starts at the profile's
                // address.
                if (userDataModel == null)
                    chooseAddressWheel.defaultValue(data.getProvince(), data.getCity(), data.getArea());
                else {
                    if (userDataModel.getProvince().equals("") || userDataModel.getCity().equals(""))
                        chooseAddressWheel.defaultValue(data.getProvince(), data.getCity(), data.getArea());
                    else
                        chooseAddressWheel.defaultValue(userDataModel.getProvince(),
                                userDataModel.getCity(), userDataModel.getLocation());
                }
            }
        }

        choosetimeWheel.setData();
    }

    @Override
    public void onAddressChange(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
        // Only the local city is blanked, and only for the label. With province and city both "P"
        // and district "D", the label shows "PD" while this.city stays "P" for submit.
        if (province.equals(city))
            city = "";
        text_address.setText(province + city + district);
        isupdata = true;
    }

    @Override
    public void onAddressChange(String data) {
        isupdata = true;
        // Sends the single-wheel choice to the row opened last; an onclicksex outside 0–3 changes
        // no label.
        switch (onclicksex) {
            case 0:
                text_sex.setText(data);
                break;
            case 1:
                text_occupation.setText(data);
                break;
            case 2:
                text_education.setText(data);
                break;
            case 3:
                text_interest.setText(data);
                break;
        }
    }

    private void SubmitInfo() {
        // Checks the untrimmed texts for emptiness, so a name of only spaces passes this check and
        // is then sent trimmed as "".
        if (editText_name.getText().toString().equals("") || editText_phone.getText().toString().equals("") ||
                text_education.getText().toString().equals("") || text_interest.getText().toString().equals("") ||
                text_occupation.getText().toString().equals("") || text_sex.getText().toString().equals("") ||
                text_address.getText().toString().equals("")) {
            ShowToast.show("填写的资料不可为空！");
            return;
        }
        // The phone is checked untrimmed, so surrounding spaces fail the pattern even though the
        // value sent is trimmed.
        if (!isMobileNO(editText_phone.getText().toString())) {
            ShowToast.show("请填写正确的手机号码！");
            return;
        }

        Map<String, String> hm = new HashMap<>();
        String useid = UserMessage.getInstance().getUserid();
        hm.put("userid", useid);
        hm.put("name", editText_name.getText().toString().trim());
        hm.put("phone", editText_phone.getText().toString().trim());
        hm.put("degree", text_education.getText().toString().trim());
        hm.put("career", text_occupation.getText().toString().trim());
        hm.put("hobby", text_interest.getText().toString().trim());
        // Sex is sent as "1" for 男 and "0" for anything else.
        hm.put("sex", text_sex.getText().toString().equals("男") ? "1" : "0");
        // The address comes from the fields, not from text_address, so a city left out of the
        // label is still sent.
        hm.put("province", province);
        hm.put("city", city);
        hm.put("location", district);
        // GsonUtil serializes the map into the request body.
        String data = GsonUtil.getInstance().GsonString(hm);
        MyLogger.d("用户上传资料:" + data);
        NetMessage.getAddAndModify(data, new HttpCallback() {

            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("用户资料:" + jsonDatas);
                ShowToast.show("资料完善成功！");
                finish();
            }

            @Override
            public void failed(int errCode) {

            }

        });
    }

    private void getdata() {
        // Fetches the profile. On success it parses the profile into userDataModel and calls
        // setData, which also moves the address picker.
        NetMessage.getuserDatas(new HttpCallback() {

            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("用户资料:" + jsonDatas);
                userDataModel = GsonUtil.getInstance().GsonToBean(jsonDatas, UserDataModel.class);
                setData();
            }

            @Override
            public void failed(int errCode) {

            }

        });
    }
}
