/*
 * Exercises the home screen's "Me" tab and the screens it opens, against the replacement server
 * reached through UserFlowTest. Most tests first create a user with registerDevice or
 * registerPhone and set the login state the screens read from UserMessage. Where the config
 * matters, it is loaded before the activity is built. Started intents are taken with next() and,
 * where the target's own views matter, run with launch(). Server-side effects are checked either
 * by calling NetMessage again or, for feedback, by reading the server's stored state through
 * reflection.
 */
package com.galvono.taskbear;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.ui.AboutTaskBarActivity;
import com.galvono.taskbear.ui.LoginActivity;
import com.galvono.taskbear.ui.MyFeedbackActivity;
import com.galvono.taskbear.ui.MyPerfectActivity;
import com.galvono.taskbear.ui.TBHomeActivity;
import com.galvono.taskbear.ui.TBwebActivity;
import com.galvono.taskbear.ui.UserMoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "Me" tab's header, profile form, feedback, more/about/rate, customer service, shop rows. */
public class MeTabTest extends UserFlowTest {

    /** The home screen opened on the "Me" tab, once its header shows nameShown. */
    private TBHomeActivity meTab(String nameShown) {
        // The config is loaded before the activity is built, so the tab can read it from its first
        // setup.
        loadConfig();
        // The "page" extra of 2 opens TBHomeActivity on the Me tab directly, without tapping a tab
        // button.
        Intent intent = new Intent(app, TBHomeActivity.class).putExtra("page", 2);
        TBHomeActivity home = Robolectric.buildActivity(TBHomeActivity.class, intent).setup().get();
        // Waits both for the view to exist and for the expected name, since the header can fill in
        // after setup() returns.
        waitFor(() -> home.findViewById(R.id.my_name) != null && nameShown.equals(text(home, R.id.my_name)));
        return home;
    }

    /** Clicks the confirm button of the wheel popup now showing. */
    private void confirmWheel() {
        // The wheel pickers are PopupWindows, and the latest one is the one opened by the
        // preceding tap.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(R.id.confirm_button));
    }

    @Test
    public void headerShowsLoggedInUser() {
        registerDevice();
        // Binding a third-party account sets the nickname and sex "0" on the server; with login
        // state "1", the header then shows that nickname, and sex "0" maps to the female icon.
        assertTrue(ok(cb -> NetMessage.qqOrwechart("{\"userid\":\"" + UserMessage.getInstance().getUserid()
                + "\",\"nickname\":\"小熊\",\"sex\":\"0\",\"typeid\":\"1\",\"unionid\":\"o1\"}", cb)));
        UserMessage.getInstance().setisLogin("1");
        TBHomeActivity home = meTab("小熊");
        assertEquals("ID:" + UserMessage.getInstance().getUserid(), text(home, R.id.my_id));
        View sex = home.findViewById(R.id.my_sex);
        assertEquals(View.VISIBLE, sex.getVisibility());
        assertEquals(R.mipmap.icon_sex_female, shadowOf(sex.getBackground()).getCreatedFromResId());
        tap(home.findViewById(R.id.my_icon_click));
        next(MyPerfectActivity.class);
    }

    @Test
    public void guestHeaderOpensLogin() {
        registerDevice();
        TBHomeActivity home = meTab("登录");
        // A guest gets an empty id line and no sex icon, and the icon click opens LoginActivity
        // instead of the profile form.
        assertEquals("", text(home, R.id.my_id));
        assertEquals(View.GONE, home.findViewById(R.id.my_sex).getVisibility());
        tap(home.findViewById(R.id.my_icon_click));
        next(LoginActivity.class);
    }

    /** onRefreshView: the version line and one row per enabled shop entry, which opens its page. */
    @Test
    public void shopRowOpensItsPage() {
        registerDevice();
        TBHomeActivity home = meTab("登录");
        assertEquals("v1.0.4", text(home, R.id.my_version_number));
        ViewGroup rows = home.findViewById(R.id.activity_linear);
        // Exactly one shop row is built from the config; its path is passed as the "path" extra,
        // and TBwebActivity's WebView loads it unchanged.
        assertEquals(1, rows.getChildCount());
        assertEquals("积分商城", text(home, R.id.linear_text));
        tap(rows.findViewById(R.id.linear));
        Intent web = next();
        assertEquals("http://127.0.0.1:18360/files/page.html", web.getStringExtra("path"));
        TBwebActivity page = launch(web);
        assertEquals(web.getStringExtra("path"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Empty field and bad phone refused; the wheels fill the form, submit stores it, the first reward is paid once. */
    @Test
    public void profileSubmitStoresAndRewardsOnce() {
        registerPhone("13800000011", "secret1");
        UserMessage.getInstance().setisLogin("2");
        loadConfig();
        MyPerfectActivity form = Robolectric.buildActivity(MyPerfectActivity.class).setup().get();
        // The first-reward label appears only once the form has loaded, so waiting on it makes
        // sure the form is ready.
        waitFor(() -> text(form, R.id.perfect_button_money).equals("（首次奖励0.50元）"));
        tap(form.findViewById(R.id.perfect_button_relative));
        // Submitting with every field empty is refused with a toast.
        waitToast("填写的资料不可为空！");
        type(form, R.id.editText_name, "小熊");
        type(form, R.id.editText_phone, "12345678901");
        // Confirming each wheel without turning it takes the value it opens on; the next assertion
        // shows the five values this gives.
        for (int id : new int[]{R.id.perfect_sex, R.id.perfect_education, R.id.perfect_occupation, R.id.perfect_interest, R.id.perfect_address}) {
            tap(form.findViewById(id));
            confirmWheel();
        }
        assertEquals("男/初中及以下/学生/游戏/广东省深圳市南山区", text(form, R.id.text_sex) + "/" + text(form, R.id.text_education)
                + "/" + text(form, R.id.text_occupation) + "/" + text(form, R.id.text_interest) + "/" + text(form, R.id.text_address));
        // "12345678901" has eleven digits but is still refused, so the phone check covers more
        // than length.
        tap(form.findViewById(R.id.perfect_button_relative));
        waitToast("请填写正确的手机号码！");
        type(form, R.id.editText_phone, "13900000012");
        tap(form.findViewById(R.id.perfect_button_relative));
        waitToast("资料完善成功！");
        // A valid phone number lets the submit succeed, and the form closes.
        assertTrue(form.isFinishing());

        // A second form loads the saved profile, and its reward label is empty because the first
        // reward has already been paid.
        MyPerfectActivity again = Robolectric.buildActivity(MyPerfectActivity.class).setup().get();
        waitFor(() -> text(again, R.id.editText_name).equals("小熊"));
        assertEquals("", text(again, R.id.perfect_button_money));
        assertEquals("13900000012/男/广东省深圳市南山区", text(again, R.id.editText_phone) + "/" + text(again, R.id.text_sex)
                + "/" + text(again, R.id.text_address));
        tap(again.findViewById(R.id.perfect_button_relative));
        waitFor(again::isFinishing);
        // The unchanged resubmit paid nothing more: the wallet still shows 0.50 points.
        assertTrue(call(cb -> NetMessage.setMyWallet(0, cb)).contains("\"points\":\"0.50\""));
        // the profile's phone is a contact: the account still logs in with its own
        assertTrue(ok(cb -> NetMessage.doLoginPhone("13800000011", "secret1", "", cb)));
    }

    /** A stored city equal to its province is shown once, and an unchanged resubmit keeps it. */
    @Test
    public void profileResubmitKeepsCityEqualToProvince() {
        // The profile is stored with a city equal to its province. The form shows it once as
        // "北京市朝阳区", not doubled, and the unchanged resubmit must leave the city as stored.
        String userid = registerPhone("13800000013", "secret1");
        UserMessage.getInstance().setisLogin("2");
        loadConfig();
        assertTrue(ok(cb -> NetMessage.getAddAndModify("{\"userid\":\"" + userid + "\",\"name\":\"小熊\",\"phone\":\"13900000013\","
                + "\"degree\":\"本科\",\"career\":\"学生\",\"hobby\":\"游戏\",\"sex\":\"1\",\"province\":\"北京市\",\"city\":\"北京市\","
                + "\"location\":\"朝阳区\"}", cb)));
        MyPerfectActivity form = Robolectric.buildActivity(MyPerfectActivity.class).setup().get();
        waitFor(() -> text(form, R.id.text_address).equals("北京市朝阳区"));
        tap(form.findViewById(R.id.perfect_button_relative));
        waitFor(form::isFinishing);
        String me = call(NetMessage::getuserDatas);
        assertTrue(me, me.contains("\"city\":\"北京市\""));
    }

    @Test
    public void feedbackStoredEmptyRefusedLongCut() throws Exception {
        registerDevice();
        MyFeedbackActivity fb = Robolectric.buildActivity(MyFeedbackActivity.class).setup().get();
        tap(fb.findViewById(R.id.feedback_button));
        waitToast("请填写意见");
        StringBuilder text = new StringBuilder();
        while (text.length() < 150) text.append("意见");
        type(fb, R.id.feedback_content, text.toString());
        // The field cuts the input to 144 characters, and the counter shows used/maximum.
        assertEquals(144, text(fb, R.id.feedback_content).length());
        assertEquals("144/144", text(fb, R.id.record));
        tap(fb.findViewById(R.id.feedback_button));
        waitToast("意见提交成功");
        assertTrue(fb.isFinishing());
        // The server keeps feedback in a list inside its private state object, read here by
        // reflection. Only the first 144 characters are stored, together with the sender's user
        // id.
        List<?> stored = (List<?>) field(field(server, "state"), "feedback");
        assertEquals(1, stored.size());
        assertEquals(text.substring(0, 144), field(stored.get(0), "content"));
        assertEquals(UserMessage.getInstance().getUserid(), field(stored.get(0), "userid"));
    }

    /** 更多: 关于 shows the app and its version; 去评分 asks the system to open the market page. */
    @Test
    public void moreShowsAboutAndOpensMarket() {
        // No user is registered here; the about screen joins the app name and version, and the
        // rating row starts ACTION_VIEW on a market URI for the app's package.
        UserMoreActivity more = Robolectric.buildActivity(UserMoreActivity.class).setup().get();
        tap(more.findViewById(R.id.more_info));
        AboutTaskBarActivity about = launch(next());
        assertEquals("TaskBear v1.0.4", text(about, R.id.about_app_name) + " " + text(about, R.id.about_version));
        tap(more.findViewById(R.id.more_evaluate));
        Intent market = next();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.galvono.taskbear", market.getDataString());
    }

    /** 联系客服: QQ only when installed (else a toast); the phone asks the permission, then dials. */
    @Test
    public void customerServiceQqAndPhone() {
        registerDevice();
        TBHomeActivity home = meTab("登录");
        tap(home.findViewById(R.id.my_service));
        // The service dialog's chat option only toasts while the messaging package is missing, and
        // nothing is started.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.service_qq));
        waitToast("请下载最新QQ客服端");
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing the package in the shadow package manager makes the same option start its
        // chat intent.
        shadowOf(app.getPackageManager()).installPackage(qq);
        tap(home.findViewById(R.id.my_service));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.service_qq));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000&mVersion=1", next().getDataString());

        // With CALL_PHONE denied, the phone option requests it. Robolectric records this both as
        // the last requested permission and as a started REQUEST_PERMISSIONS activity.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        tap(home.findViewById(R.id.my_service));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.service_phone));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by calling onRequestPermissionsResult directly with the recorded
        // request code, and only then is the dial intent started.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13000000000", call.getDataString());
    }

    /**
     * Reads a field declared on the object's own class, even a private one; getDeclaredField does
     * not find inherited fields.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
