/*
 * Drives the home tab of TBHomeActivity against the local server: the balance and its entries, the
 * new-user RedDialog with an invitation code, the red packet rounds that open at set hours, and
 * the daily WeChat Moments share. Rounds are placed by pinning the server clock with
 * server.setNow(at(hour, minute)); server.answer replaces a handler's reply to produce malformed
 * or refused answers, and serveData edits home.json before the activity opens. openSoldOut and
 * homeWithWeChat set up the grab dialog's sold-out path and a user with WeChat installed.
 */
package com.galvono.taskbear;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvono.taskbear.dialog.RedDialog;
import com.galvono.taskbear.fragment.WalletFragment;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.ui.MyAllTaskActivity;
import com.galvono.taskbear.ui.RedReceiveActivity;
import com.galvono.taskbear.ui.TBHomeActivity;
import com.galvono.taskbear.ui.TBwebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's data, the new-user red packet, the timed red packets and the daily share. */
public class HomeTabTest extends HomeTest {

    @Test
    public void homeShowsTheUsersDataAndItsEntriesLeadOn() {
        takePacket(user(), "");
        TBHomeActivity home = home();
        waitText(home, R.id.home_balance, "1.00");
        assertEquals("12点开抢", text(home, R.id.page_red_spot));
        assertEquals("0", text(home, R.id.home_conduct));
        // The banner's ViewPager is its first child; it holds two pages, and clicking the first
        // opens the web page.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent web = next(TBwebActivity.class);
        assertEquals("http://127.0.0.1:18360/files/page.html", web.getStringExtra("path"));

        // The second balance entry opens MyAllTaskActivity with taskType 2.
        tap(home.findViewById(R.id.home_balance_linear2));
        Intent tasks = next(MyAllTaskActivity.class);
        assertEquals(2, tasks.getIntExtra("taskType", 0));

        // 余额 opens the wallet tab, which stays after the next resume
        tap(home.findViewById(R.id.home_balance_linear1));
        assertTrue(shown(home) instanceof WalletFragment);
        // Pause and resume must not reset the tab to home.
        homeController.pause().resume();
        idle(0);
        assertTrue(shown(home) instanceof WalletFragment);
        assertTrue(home.findViewById(R.id.bt_tvwallet).isSelected());
    }

    @Test
    public void newUserOpensThePacketWithAnotherUsersCode() {
        // The other user is created first and the id it returns is typed as the invitation code.
        String inviter = otherUser();
        String me = user();
        TBHomeActivity home = home();
        RedDialog red = dialog(RedDialog.class);
        assertEquals(View.VISIBLE, red.getEditText().getVisibility());
        assertEquals("1.00", red.getPage_window_money().getText().toString());
        red.getEditText().setText(inviter);
        // Opening with a valid code closes the dialog and starts the receive screen with
        // page_money 1.00.
        red.getPage_red_open().performClick();
        idle(500);
        Intent got = next();
        assertEquals("1.00", got.getStringExtra("page_money"));
        assertFalse(red.isShowing());
        RedReceiveActivity receive = launch(got);
        assertEquals("1.00", text(receive, R.id.receive_my_money));
        waitText(home, R.id.home_balance, "1.00");
        // A second take of the same packet fails, so it was paid once.
        assertEquals("failed 1", takePacket(me, ""));
    }

    @Test
    public void ownOrUnknownCodeIsRefused() {
        String me = user();
        TBHomeActivity home = home();
        // Each pair is a code and its refusal toast; after each refusal the dialog closes and
        // home_red_linear1_1 reopens it for the next try.
        String[][] tries = {{me, "不能填写自己的邀请码"}, {"999999", "邀请码不存在"}};
        for (String[] t : tries) {
            RedDialog red = dialog(RedDialog.class);
            red.getEditText().setText(t[0]);
            red.getPage_red_open().performClick();
            idle(500);
            waitFor(() -> t[1].equals(toast()));
            assertFalse(red.isShowing());
            tap(home.findViewById(R.id.home_red_linear1_1));
        }
        // After both refusals the packet is still untaken and pays 1.00.
        assertTrue(takePacket(me, "").contains("\"money\":\"1.00\""));
    }

    @Test
    public void grabInAWindowPaysOnce() {
        takePacket(user(), "");
        // 12:03 lies inside the 12 o'clock round.
        server.setNow(at(12, 3));
        TBHomeActivity home = home();
        RedDialog red = dialog(RedDialog.class);
        assertEquals("12点开抢", text(home, R.id.page_red_spot));
        red.getPage_red_open().performClick();
        idle(500);
        Intent got = next(RedReceiveActivity.class);
        BigDecimal money = new BigDecimal(got.getStringExtra("page_money"));
        // The grabbed amount lies between 0.10 and 1.00, both inclusive.
        assertTrue(money.compareTo(new BigDecimal("0.10")) >= 0 && money.compareTo(BigDecimal.ONE) <= 0);
        RedReceiveActivity receive = launch(got);
        RecyclerView grabbers = receive.findViewById(R.id.receive_my_recycler);
        waitFor(() -> grabbers.getChildCount() == 1);
        // The grabbers list holds one row showing the amount with a plus sign and two decimals.
        assertEquals(String.format("+%.2f", money), text(grabbers.getChildAt(0), R.id.item_receive_money));

        // The balance is the grab plus the 1.00 new-user packet, e.g. 0.37 + 1.00 = 1.37;
        // setScale(2) without a rounding mode throws if the amount has more than two decimals.
        waitText(home, R.id.home_balance, money.add(BigDecimal.ONE).setScale(2).toPlainString());
        assertEquals("18点开抢", text(home, R.id.page_red_spot));
        // Before the next round a tap only toasts, and a direct grab in the same round is refused
        // with "failed 1".
        tap(home.findViewById(R.id.home_red_linear1_1));
        assertEquals("亲~还没到抢红包的时间噢！", toast());
        assertEquals("failed 1", call(NetMessage::addRedData));
        assertEquals("本轮红包您已经抢过了", toast());
    }

    @Test
    public void grabAfterTheWindowClosedSaysWhenTheNextOpens() {
        takePacket(user(), "");
        // 10 s before the window closes: more than the grab dialog's opening animation takes.
        server.setNow(at(12, 9) + 50000);
        TBHomeActivity home = home();
        RedDialog red = dialog(RedDialog.class);
        // At 12:10:30 the round has closed, so opening shows the sold-out text naming 18:00.
        server.setNow(at(12, 10) + 30000);
        assertEquals("手慢了，红包派完了\n18:00再来", openSoldOut(red));
        waitText(home, R.id.page_red_spot, "18点开抢");
        waitText(home, R.id.home_balance, "1.00");
    }

    @Test
    public void aThemedRedDialogPlaysItsOpening() {
        RedDialog red = new RedDialog(Robolectric.buildActivity(Activity.class).setup().get(), R.style.Transparent_CustomDialog);
        red.show();
        // On the themed dialog, starting the opening gives the 開 button an AnimationDrawable
        // background.
        red.startOpenRed();
        assertTrue(red.getPage_red_open().getBackground() instanceof AnimationDrawable);
    }

    /** Taps 開 on the grab dialog and returns the sold-out text that it then shows. */
    private static String openSoldOut(RedDialog red) {
        red.getPage_red_open().performClick();
        idle(500);
        TextView success = red.findViewById(R.id.page_red_success);
        // The sold-out text is read once page_red_success becomes visible.
        waitFor(() -> success.getVisibility() == View.VISIBLE);
        return success.getText().toString();
    }

    /** A grab reply without its amount is a failed grab; a refused share config closes the progress dialog. */
    @Test
    public void badGrabReplyAndRefusedShareConfigCloseTheirDialogs() {
        takePacket(user(), "");
        server.setNow(at(12, 3));
        // The grab reply has no amount, and the share config answers code 1 with a message.
        server.answer("HomePageHandler.grabRedPacket", "{\"code\":0,\"datas\":{},\"msg\":\"ok\"}");
        server.answer("ShareHandler.getShareConfig", "{\"code\":1,\"datas\":{},\"msg\":\"暂不能分享\"}");
        TBHomeActivity home = home();
        RedDialog red = dialog(RedDialog.class);
        red.getPage_red_open().performClick();
        idle(500);
        waitFor(() -> "抢红包失败!".equals(toast()));
        assertFalse(red.isShowing());

        // The share tap shows a ProgressDialog; the refusal must close it and toast the server's
        // message.
        tap(home.findViewById(R.id.home_share_linear1_2));
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
        waitFor(() -> "暂不能分享".equals(toast()));
        assertFalse(progress.isShowing());
    }

    /** A countdown of the home tab stops when another tab replaces it, so no grab dialog opens there. */
    @Test
    public void countdownStopsWhenTheHomeTabIsLeft() {
        takePacket(user(), "");
        // Ten seconds before 12:00, so the home tab's countdown would reach the round during the
        // wait below.
        server.setNow(at(12, 0) - 10000);
        TBHomeActivity home = home();
        waitText(home, R.id.page_red_spot, "12点开抢");
        tap(home.findViewById(R.id.bt_tvwallet));
        // With the wallet tab shown, twelve idle seconds pass the round's start and no RedDialog
        // opens.
        idle(12000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof RedDialog);
    }

    /** An empty reply for the grabbers shows the empty view. */
    @Test
    public void emptyGrabbersReplyShowsTheEmptyView() {
        user();
        // The grabbers' datas is an empty string instead of a list.
        server.answer("HomePageHandler.getRedPacketUserTmp", "{\"code\":0,\"datas\":\"\",\"msg\":\"ok\"}");
        RedReceiveActivity receive = launch(new Intent(app, RedReceiveActivity.class).putExtra("page_money", "0.50"));
        waitFor(() -> receive.findViewById(R.id.null_data).getVisibility() == View.VISIBLE);
    }

    /** Once a round's grabs reach its count, the sold-out user sees the next round's countdown, no new dialog. */
    @Test
    public void soldOutRoundClosesForTheOthers() throws Exception {
        // The round's count drops from 50 to 1, so one grab sells it out.
        serveData("home.json", "\"count\": 50", "\"count\": 1");
        String other = otherUser(), me = user();
        takePacket(me, "");
        server.setNow(at(12, 3));
        TBHomeActivity home = home();
        RedDialog red = dialog(RedDialog.class);
        UserMessage.getInstance().setUserid(other);
        // The other user takes the only packet; its reply must not carry money 0.
        assertFalse(call(NetMessage::addRedData).contains("\"money\":\"0\""));
        UserMessage.getInstance().setUserid(me);
        assertEquals("手慢了，红包派完了\n18:00再来", openSoldOut(red));
        waitText(home, R.id.page_red_spot, "18点开抢");
        // The first user's dialog shows the sold-out text and stays the latest dialog, so no new
        // one was opened.
        assertTrue(red == ShadowDialog.getLatestDialog() && red.isShowing());
    }

    /** A user with 1.00 who has WeChat installed, on the loaded home tab. */
    private TBHomeActivity homeWithWeChat() {
        takePacket(user(), "");
        // Registers a WeChat package so the share can target its Moments screen.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        TBHomeActivity home = home();
        waitFor(() -> text(home, R.id.page_red_spot).equals("12点开抢"));
        return home;
    }

    @Test
    public void dailyShareToMomentsIsRewardedOnce() throws Exception {
        TBHomeActivity home = homeWithWeChat();
        assertEquals("分享朋友圈奖励 0.20 元", text(home, R.id.home_share_info));

        // The share sends to WeChat's timeline screen with the description and the served QR code
        // image as the stream.
        tap(home.findViewById(R.id.home_share_linear1_2));
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        assertEquals("做任务轻松赚零花钱，扫码下载一起来赚钱吧！", share.getStringExtra("Kdescription"));
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/qrcode.png").toPath()), Files.readAllBytes(image.toPath()));
        // Two seconds later the reward dialog shows +0.20; confirming it takes the balance from
        // 1.00 to 1.20.
        idle(2000);
        AlertDialog reward = dialog(AlertDialog.class);
        assertEquals("+0.20元", text(reward, R.id.dialog_task_treasure_text));
        reward.findViewById(R.id.dialog_task_confirm).performClick();
        waitText(home, R.id.home_balance, "1.20");

        // A second share the same day is refused with a toast and no reward dialog stays showing.
        tap(home.findViewById(R.id.home_share_linear1_2));
        next();
        idle(2000);
        waitFor(() -> "今天的分享奖励已经领取过了".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The reward dialog that the share callback shows while the user is in WeChat is still there on the return. */
    @Test
    public void shareRewardShowsAfterComingBackFromWeChat() {
        TBHomeActivity home = homeWithWeChat();
        tap(home.findViewById(R.id.home_share_linear1_2));
        next();
        // Pause and stop stand for leaving to WeChat; the reward dialog is created during the
        // three idle seconds while stopped.
        homeController.pause().stop();
        idle(3000);
        AlertDialog reward = dialog(AlertDialog.class);
        // After restart and resume the dialog is still showing with the same reward.
        homeController.restart().resume();
        idle(0);
        assertTrue(reward.isShowing());
        assertEquals("+0.20元", text(reward, R.id.dialog_task_treasure_text));
    }
}
