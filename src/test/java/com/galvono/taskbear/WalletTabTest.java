/*
 * Checks the wallet tab, the withdrawal screen PayChannelActivity and PresentRecordActivity
 * against the test server. richUser rewrites the new-user packet in the served data so that taking
 * it yields a chosen balance. Withdrawals either go through the screen (amount button, two fields,
 * confirm dialog) or are posted directly with withdraw; the server's operator payout action then
 * rejects one. The tests check the balance the screen hands back and the server's refusals. They
 * also check field validation per channel and that a record row reused after a rejection keeps no
 * fail icon or click.
 */
package com.galvono.taskbear;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.galvono.taskbear.dialog.ExitLoginDialog;
import com.galvono.taskbear.dialog.FailReasonDialog;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.ui.PayChannelActivity;
import com.galvono.taskbear.ui.PresentRecordActivity;
import com.galvono.taskbear.ui.TBHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet tab, withdrawals and the withdrawal records. */
public class WalletTabTest extends HomeTest {

    /**
     * Waits until the balance text appears after the tap, so later reads see loaded data; it
     * returns the same activity for chaining.
     */
    private static TBHomeActivity walletTab(TBHomeActivity home, String balance) {
        tap(home.findViewById(R.id.bt_tvwallet));
        waitText(home, R.id.receive_my_money, balance);
        return home;
    }

    /** A user whose balance is the new-user packet, made bigger on the server. */
    private String richUser(String packet) throws Exception {
        // Replaces the 1.00 new-user packet in home.json, so the packet taken next sets the
        // balance to packet.
        serveData("home.json", "\"newpacket\": \"1.00\"", "\"newpacket\": \"" + packet + "\"");
        String me = user();
        takePacket(me, "");
        return me;
    }

    /**
     * Posts a withdrawal straight to the server, bypassing the screen's checks; a refusal comes
     * back as "failed" and its code, as the refusal test shows.
     */
    private static String withdraw(String me, String money) {
        return call(cb -> NetMessage.setExchangeRecords("{\"userid\":\"" + me + "\",\"money\":\"" + money
                + "\",\"account\":\"a@example.com\",\"realname\":\"张三\",\"type\":\"1\"}", cb));
    }

    /**
     * On the Alipay tab the two fields are account and real name; on the QQ tab they must match
     * each other, as the mismatch toast shows.
     */
    private static void fill(Activity pay, int amount, String account, String name) {
        tap(pay.findViewById(amount));
        ((EditText) pay.findViewById(R.id.edt_value1)).setText(account);
        ((EditText) pay.findViewById(R.id.edt_value2)).setText(name);
        tap(pay.findViewById(R.id.but_pay));
    }

    @Test
    public void walletShowsBalanceTodaysAndTotalEarningsAndTheRecords() {
        String me = user();
        // The packet is taken at 10:00 the day before, so only the 0.20 share reward counts as
        // today's earnings while the total is 1.00 + 0.20 = 1.20.
        server.setNow(at(10, 0) - DateUtils.DAY_IN_MILLIS);
        takePacket(me, "");
        server.setNow(at(10, 0));
        call(cb -> NetMessage.Sharecallback(0, cb));
        TBHomeActivity home = walletTab(home(), "1.20");
        assertEquals("0.20", text(home, R.id.today_my_money));
        assertEquals("1.20", text(home, R.id.total_my_money));
        RecyclerView list = home.findViewById(R.id.receive_my_recycler);
        waitFor(() -> list.getChildCount() == 2);
        // Records are listed newest first: the share reward above the packet.
        assertEquals("分享奖励", text(list.getChildAt(0), R.id.item_receive_name));
        assertEquals("0.20元", text(list.getChildAt(0), R.id.item_receive_money));
        assertEquals("新手红包", text(list.getChildAt(1), R.id.item_receive_name));
        assertEquals("1.00元", text(list.getChildAt(1), R.id.item_receive_money));
    }

    @Test
    public void withdrawalLowersTheBalanceAndIsListed() throws Exception {
        richUser("25.00");
        TBHomeActivity home = walletTab(home(), "25.00");
        tap(home.findViewById(R.id.title_right));
        Intent open = next();
        // The balance reaches the withdrawal screen as the "blanne" extra.
        assertEquals("25.00", open.getStringExtra("blanne"));
        ActivityController<PayChannelActivity> c = Robolectric.buildActivity(PayChannelActivity.class, open).setup();
        PayChannelActivity pay = c.get();
        assertEquals("20元", text(pay, R.id.money_200));
        assertEquals("100元", text(pay, R.id.money_1000));
        // Enabled because 25.00 covers the smallest amount, 20.
        assertTrue(pay.findViewById(R.id.but_pay).isEnabled());
        fill(pay, R.id.money_200, "a@example.com", "张三");
        ExitLoginDialog confirm = dialog(ExitLoginDialog.class);
        assertEquals("确认提现到张三的支付宝账户\na@example.com吗？", confirm.getTask_info().getText().toString());
        confirm.findViewById(R.id.exit_login_confirm).performClick();
        waitFor(pay::isFinishing);
        assertEquals("提现成功,正在审核中。。。。", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The screen returns the new balance, 25.00 - 20 = 5.00, as the "points" result.
        assertEquals("5.00", shadowOf(pay).getResultIntent().getStringExtra("points"));
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        // Right after the result, home shows the returned value with 元; after pause and resume it
        // reloads and shows the server's 5.00 without it.
        assertEquals("5.00元", text(home, R.id.receive_my_money));
        homeController.pause().resume();
        waitText(home, R.id.receive_my_money, "5.00");

        // The screen's title_right opens the withdrawal records, where the new request is still
        // 审核中.
        tap(pay.findViewById(R.id.title_right));
        PresentRecordActivity records = launch(next(PresentRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("支付宝提现20元", text(list.getChildAt(0), R.id.text_name));
        assertEquals("审核中", text(list.getChildAt(0), R.id.but_stauts));
    }

    @Test
    public void serverRefusesAWithdrawalOverTheBalanceOrOfAnAmountNotOffered() throws Exception {
        String me = richUser("25.00");
        Intent open = new Intent(app, PayChannelActivity.class).putExtra("type", 1).putExtra("blanne", "25.00");
        PayChannelActivity pay = Robolectric.buildActivity(PayChannelActivity.class, open).setup().get();
        // The money_500 amount is above the 25.00 balance, so the refusal arrives as a toast and
        // the screen stays open.
        fill(pay, R.id.money_500, "a@example.com", "张三");
        dialog(ExitLoginDialog.class).findViewById(R.id.exit_login_confirm).performClick();
        waitFor(() -> "余额不足".equals(toast()));
        assertFalse(pay.isFinishing());
        // 30 is not one of the offered amounts, so the server refuses it with code 1 even though
        // the balance covers it.
        assertEquals("failed 1", withdraw(me, "30"));
        assertEquals("提现金额不正确", toast());
        // Neither refused request left a record.
        assertEquals("{\"jrecord\":[]}", call(NetMessage::getExchangeReport));
    }

    @Test
    public void screenChecksTheBalanceAndTheFields() {
        user();
        Intent open = new Intent(app, PayChannelActivity.class).putExtra("type", 1);
        // 19.99 is below the smallest amount of 20, so the pay button is disabled and reads 余额不足.
        PayChannelActivity poor = Robolectric.buildActivity(PayChannelActivity.class, open.putExtra("blanne", "19.99")).setup().get();
        assertFalse(poor.findViewById(R.id.but_pay).isEnabled());
        assertEquals("余额不足", text(poor, R.id.but_pay));

        // putExtra changes the same intent, so this screen gets 25.00 in place of 19.99.
        PayChannelActivity pay = Robolectric.buildActivity(PayChannelActivity.class, open.putExtra("blanne", "25.00")).setup().get();
        fill(pay, R.id.money_200, "", "张三");
        assertEquals("请输入正确信息", toast());
        tap(pay.findViewById(R.id.pay_qq));
        // The QQ channel labels the same amount in 个 rather than 元.
        assertEquals("20个", text(pay, R.id.money_200));
        fill(pay, R.id.money_200, "12345", "12346");
        assertEquals("两次输入的不一样", toast());
        tap(pay.findViewById(R.id.pay_weixin));
        fill(pay, R.id.money_200, "12345678901", "12345678901");
        assertEquals("请检查手机号码是否正确", toast());
        // None of the invalid inputs got as far as the confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRecycledRecordRowKeepsNoFailIconNorClick() throws Exception {
        // 65.00 covers the three 20 withdrawals made in this test.
        String me = richUser("65.00");
        withdraw(me, "20");
        operator("action=payout&user=" + me + "&no=1&reason=%E8%B4%A6%E5%8F%B7%E6%9C%89%E8%AF%AF");
        withdraw(me, "20");
        ActivityController<PresentRecordActivity> c = Robolectric.buildActivity(PresentRecordActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // Newest first: index 1 is the first request, which the payout action rejected.
        assertEquals("未通过", text(list.getChildAt(1), R.id.but_stauts));
        list.getChildAt(1).findViewById(R.id.but_stauts).performClick();
        assertEquals("账号有误", text(dialog(FailReasonDialog.class), R.id.fail_reason_text));
        // Clears the dialog record so the later null check sees only dialogs opened after it.
        ShadowDialog.reset();

        withdraw(me, "20");
        c.pause().resume();
        waitFor(() -> list.getChildCount() == 3);
        // After the third request and a reload, index 1 holds the second request, in audit, in a
        // row that may have shown the rejection; it must have no left icon and open no dialog,
        // while the rejected row moves down to index 2.
        TextView status = list.getChildAt(1).findViewById(R.id.but_stauts);
        assertEquals("审核中", status.getText().toString());
        assertNull(status.getCompoundDrawables()[0]);
        status.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("未通过", text(list.getChildAt(2), R.id.but_stauts));
    }
}
