/*
 * Drives the account screens through Robolectric against the test server that the base classes
 * start, checking both what the screens show and what the server then holds. Each test sets up an
 * account with registerDevice or registerPhone. It then taps through the login, register, reset or
 * more screen, waits for the next started activity or a toast, and confirms the outcome with
 * direct NetMessage calls. Login state is read from UserMessage.isLogin: "2" after a phone login,
 * "1" after WeChat, and "0" for a guest or after logout. Other devices are simulated by changing
 * the IMEI and registering again.
 */
package com.galvono.taskbear;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.ui.LoginActivity;
import com.galvono.taskbear.ui.RegisterActivity;
import com.galvono.taskbear.ui.ResetPasswordActivity;
import com.galvono.taskbear.ui.TBHomeActivity;
import com.galvono.taskbear.ui.UserMoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone register and login, password reset, guest, WeChat, logout. */
public class AccountsTest extends UserFlowTest {

    /**
     * Builds the login screen through create, start and resume, so its views are ready to be
     * tapped.
     */
    private LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** 注册 → code from the SMS gateway → home, logged in by phone; a wrong code is refused first. */
    @Test
    public void registerWithCodeOpensHome() {
        registerDevice();
        LoginActivity login = login();
        tap(login.findViewById(R.id.but_rigist));
        RegisterActivity reg = launch(next());
        type(reg, R.id.tex_registerphone, "13800000001");
        type(reg, R.id.tex_registerpsw, "secret1");
        tap(reg.findViewById(R.id.but_getvercode));
        // The code button turning disabled shows the request went out; only then does the server
        // hold a code for this phone.
        waitFor(() -> !reg.findViewById(R.id.but_getvercode).isEnabled());

        // Picks a code sure to differ from the one the server sent: "111111" if the sent code
        // happens to be "000000", otherwise "000000".
        type(reg, R.id.tex_registerverifycode, "000000".equals(server.lastCode("13800000001")) ? "111111" : "000000");
        tap(reg.findViewById(R.id.confirm_button));
        waitToast("验证码错误");

        type(reg, R.id.tex_registerverifycode, server.lastCode("13800000001"));
        tap(reg.findViewById(R.id.confirm_button));
        next(TBHomeActivity.class);
        assertEquals("2", UserMessage.getInstance().isLogin());
        // Logging in directly with the chosen password proves the server stored the new account.
        assertTrue(ok(cb -> NetMessage.doLoginPhone("13800000001", "secret1", "", cb)));
    }

    /** The register screen's and the server's refusals: empty phone, phone already registered. */
    @Test
    public void registerRefusesEmptyAndTakenPhone() {
        registerPhone("13800000002", "secret1");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(reg.findViewById(R.id.but_getvercode));
        waitToast("请输入手机号码");
        // No code was issued for an empty phone, so the screen refused before reaching the server.
        assertNull(server.lastCode(""));

        type(reg, R.id.tex_registerphone, "13800000002");
        type(reg, R.id.tex_registerpsw, "other12");
        // The code from the earlier registration is kept, so the wait below ends only once the
        // server has issued a new one.
        String code = server.lastCode("13800000002");
        tap(reg.findViewById(R.id.but_getvercode));
        waitFor(() -> !code.equals(server.lastCode("13800000002")));
        type(reg, R.id.tex_registerverifycode, server.lastCode("13800000002"));
        tap(reg.findViewById(R.id.confirm_button));
        waitToast("该手机号已注册");
        // The correct code still started no screen, because the server refused the phone as
        // already taken.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A wrong password is refused with the server's message; the right one opens home. */
    @Test
    public void loginRefusesWrongPasswordThenOpensHome() {
        registerPhone("13800000003", "secret1");
        LoginActivity login = login();
        type(login, R.id.tet_phone, "13800000003");
        type(login, R.id.tet_psw, "wrong12");
        tap(login.findViewById(R.id.but_login));
        waitToast("手机号或密码错误");
        // The refused login starts no activity, so the user stays on the login screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        type(login, R.id.tet_psw, "secret1");
        tap(login.findViewById(R.id.but_login));
        next(TBHomeActivity.class);
        assertEquals("2", UserMessage.getInstance().isLogin());
        // On success the login screen finishes itself, so going back does not return to it.
        assertTrue(login.isFinishing());
    }

    /** 重置密码 with a fresh code → login screen; only the new password logs in then. */
    @Test
    public void resetPasswordThenLoginWithNewOne() {
        registerPhone("13800000004", "secret1");
        ResetPasswordActivity reset = launch(new Intent(app, ResetPasswordActivity.class));
        type(reset, R.id.tet_phone, "13800000004");
        String old = server.lastCode("13800000004");
        tap(reset.findViewById(R.id.but_getvercode));
        waitFor(() -> !old.equals(server.lastCode("13800000004")));
        type(reset, R.id.tet_psw, "newpass");
        type(reset, R.id.tet_repsw, "newpass");
        type(reset, R.id.veri_code, server.lastCode("13800000004"));
        tap(reset.findViewById(R.id.confirm_button));
        next(LoginActivity.class);
        waitToast("密码重置成功！");

        // call returns "failed <code>" for a refused request, which shows the old password no
        // longer works.
        assertTrue(call(cb -> NetMessage.doLoginPhone("13800000004", "secret1", "", cb)).startsWith("failed"));
        assertTrue(ok(cb -> NetMessage.doLoginPhone("13800000004", "newpass", "", cb)));
    }

    @Test
    public void guestOpensHome() {
        registerDevice();
        // Preset to a phone login, so the "0" asserted below can only come from the guest tap.
        UserMessage.getInstance().setisLogin("2");
        LoginActivity login = login();
        tap(login.findViewById(R.id.Tourist));
        next(TBHomeActivity.class);
        assertEquals("0", UserMessage.getInstance().isLogin());
        // The guest path leaves the stored config with its shop switch at "0".
        assertEquals("0", UserMessage.getInstance().getconfidata().getShopswitch());
    }

    /** Without WeChat the screen says so; with it the stand-in account is bound (a woman is sent as "0"). */
    @Test
    public void weChatBindsProfileAndOpensHome() {
        registerDevice();
        LoginActivity login = login();
        tap(login.findViewById(R.id.weixing));
        // With no WeChat package installed, the tap shows this toast.
        waitToast("请检查是否安装最新版本微信");

        // Registering a package named com.tencent.mm with the shadow package manager is enough for
        // the app to treat WeChat as installed.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
        tap(login.findViewById(R.id.weixing));
        next(TBHomeActivity.class);
        assertEquals("1", UserMessage.getInstance().isLogin());
        String me = call(NetMessage::getuserDatas);
        assertTrue(me, me.contains("\"nickname\":\"测试用户\"") && me.contains("\"sex\":\"0\"") && me.contains("\"city\":\"深圳\""));
    }

    /** Phone login and WeChat sign-in on another phone reach the account, until logout. */
    @Test
    public void loginOnAnotherPhoneReachesTheAccount() {
        String first = registerPhone("13800000006", "secret1");
        // The first red packet credits the phone account 1.00, the balance read later from the
        // second device.
        assertTrue(ok(cb -> NetMessage.addfirstRedPacket("{\"userid\":\"" + first + "\",\"inviteid\":\"\"}", cb)));
        // A new IMEI makes the next registerDevice create a separate device user, second.
        setImei("86000000000002");
        String second = registerDevice();
        LoginActivity login = login();
        type(login, R.id.tet_phone, "13800000006");
        type(login, R.id.tet_psw, "secret1");
        tap(login.findViewById(R.id.but_login));
        next(TBHomeActivity.class);
        assertTrue(call(NetMessage::getuserDatas).contains("\"id\":\"" + first + "\""));
        assertTrue(call(cb -> NetMessage.setMyWallet(0, cb)).contains("\"points\":\"1.00\""));
        // Registering the device again still reports its own user id, now with islogin 2 because
        // of the phone login.
        String again = call(cb -> UserMessage.getInstance().appRegister(app, cb));
        assertTrue(again, again.contains("\"userid\":\"" + second + "\"") && again.contains("\"islogin\":2"));

        assertTrue(ok(NetMessage::getexitLogin));
        // After logout the user data falls back to the device's own user, and islogin drops to 0.
        assertTrue(call(NetMessage::getuserDatas).contains("\"id\":\"" + second + "\""));
        assertTrue(call(cb -> UserMessage.getInstance().appRegister(app, cb)).contains("\"islogin\":0"));

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
        // WeChat sign-in on this device binds the WeChat profile to the device user second.
        tap(login().findViewById(R.id.weixing));
        next(TBHomeActivity.class);
        // A third device signing in with the same WeChat account reaches second's account, not a
        // new one.
        setImei("86000000000003");
        registerDevice();
        tap(login().findViewById(R.id.weixing));
        next(TBHomeActivity.class);
        String me = call(NetMessage::getuserDatas);
        assertTrue(me, me.contains("\"id\":\"" + second + "\"") && me.contains("\"nickname\":\"测试用户\""));
    }

    /** 更多 → 退出登录 → confirm: the server ends the login and the login screen opens. */
    @Test
    public void logoutReturnsToLogin() {
        registerPhone("13800000005", "secret1");
        UserMessage.getInstance().setisLogin("2");
        UserMoreActivity more = Robolectric.buildActivity(UserMoreActivity.class).setup().get();
        tap(more.findViewById(R.id.more_exit));
        // The exit tap only shows a confirm dialog; its confirm button does the logout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.exit_login_confirm));
        next(LoginActivity.class);
        assertEquals("0", UserMessage.getInstance().isLogin());
        assertTrue(more.isFinishing());
        // The server agrees: registering the device again reports islogin 0.
        String again = call(cb -> UserMessage.getInstance().appRegister(app, cb));
        assertTrue(again, again.contains("\"islogin\":0"));
    }
}
