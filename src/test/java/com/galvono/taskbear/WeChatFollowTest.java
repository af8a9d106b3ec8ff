/*
 * Checks the 微信关注 tab of PageImmediatelyActviity: the list of official accounts, the follow
 * dialog, and the reward once the operator reports a follow. The dialog's copy buttons put the
 * account id or the invite code on the clipboard. WeChat opens only after its package is
 * installed. Each reported follow shows its own reward dialog, removes that account from the list
 * and shows the empty view once none is left.
 */
package com.galvono.taskbear;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.ui.PageImmediatelyActviity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 立即赚钱, tab 微信关注: the official accounts, the follow dialog, the follow reward. */
public class WeChatFollowTest extends EarnNowBase {

    /**
     * Set by openList and used by the reward helpers and the 明细 check.
     */
    private PageImmediatelyActviity act;

    /** Opens the screen on the 微信关注 tab and waits for the two accounts of the data file. */
    private RecyclerView openList() {
        act = open("1").get();
        act.findViewById(R.id.right_button).performClick();
        // The list lives in the page_imm_weixin fragment, not directly in the activity.
        RecyclerView list = act.getSupportFragmentManager().findFragmentById(R.id.page_imm_weixin).getView().findViewById(R.id.mRecyclerView);
        waitFor(() -> names(list).size() == 2);
        return list;
    }

    private String clip() {
        // The first item's text of the clipboard, as set by the dialog's copy buttons.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void dialogCopiesAndOpensWeChatOnlyWhenInstalled() {
        user();
        RecyclerView list = openList();
        assertEquals(Arrays.asList("每日健康小贴士", "省钱生活指南"), names(list));
        assertEquals("0.50", text(cell(list, "每日健康小贴士"), R.id.text_pay));
        assertEquals("0.30", text(cell(list, "省钱生活指南"), R.id.text_pay));

        cell(list, "每日健康小贴士").performClick();
        Dialog d = shownDialog();
        assertEquals("每日健康小贴士", text(d, R.id.tv_name));
        assertEquals("关注后发送邀请码即可获得奖励", text(d, R.id.tv_decs));
        // The dialog's steps name the account id, the account name and the invite code 7001.
        assertEquals("1、复制微信公众号“health_tips_daily”", text(d, R.id.dialog_wechat_name_num));
        assertEquals("2、关注公众号“每日健康小贴士”", text(d, R.id.dialog_wechat_name));
        assertEquals("3、发送邀请码“7001”", text(d, R.id.dialog_wechat_num));

        // Without WeChat installed, the account id is still copied, but only a toast follows and
        // the dialog stays open.
        d.findViewById(R.id.tv_copy_code).performClick();
        assertEquals("health_tips_daily", clip());
        waitFor(() -> "请检查是否安装微信".equals(toast()));
        assertTrue(d.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        install("com.tencent.mm");
        // Once the package is installed, this button copies the invite code, launches WeChat and
        // closes the dialog.
        d.findViewById(R.id.tv_copy_name).performClick();
        assertEquals("7001", clip());
        assertEquals("com.tencent.mm", next().getComponent().getPackageName());
        assertFalse(d.isShowing());

        act.findViewById(R.id.title_right).performClick(); // 明细 on this tab: the WeChat records
        // Type 1 is the same WeChat records tab that the TaskRecordsTest detail list opens.
        assertEquals(1, next().getIntExtra("type", -1));
    }

    /** Back in the app: the texts of the reward dialog, which is then closed. */
    private String rewardShown() {
        Dialog reward = reward(act);
        // Amount and message joined by a space; the close button is tapped so the next reward
        // dialog is the latest.
        String texts = text(reward, R.id.task_money) + " " + text(reward, R.id.task_info);
        reward.findViewById(R.id.image_close).performClick();
        return texts;
    }

    /** Two follows at once open two dialogs, each closed by its own button. */
    @Test
    public void eachRewardDialogClosesItself() throws Exception {
        String userid = user();
        openList();
        operator("action=follow&user=" + userid + "&account=7001");
        operator("action=follow&user=" + userid + "&account=7002");
        // Two follows queue two reward dialogs; closing the first must leave the last one showing.
        Dialog last = reward(act), first = firstReward();
        first.findViewById(R.id.image_close).performClick();
        assertFalse(first.isShowing());
        assertTrue(last.isShowing());
    }

    @Test
    public void operatorFollowRewardsOnceAndDropsTheAccount() throws Exception {
        String userid = user();
        RecyclerView list = openList();
        assertTrue(operator("action=follow&user=" + userid + "&account=7001").contains("\"code\":0"));
        // A second follow of the same account, named by its id, is refused with code 1, and only
        // one reward appears.
        assertTrue(operator("action=follow&user=" + userid + "&account=health_tips_daily").contains("\"code\":1"));
        assertEquals("+0.50元 恭喜完成每日健康小贴士任务", rewardShown());
        // The followed account leaves the list once the reward is shown.
        waitFor(() -> names(list).size() == 1);
        assertEquals(Collections.singletonList("省钱生活指南"), names(list));
        assertTrue(call(cb -> NetMessage.getWeChatRecord(0, cb)).contains("\"name\":\"每日健康小贴士\",\"reward\":\"0.50\""));
        assertTrue(call(cb -> NetMessage.setMyWallet(0, cb)).contains("\"points\":\"0.50\""));

        // Following the last account empties the list, which is hidden in favour of the null_data
        // view.
        operator("action=follow&user=" + userid + "&account=7002");
        assertEquals("+0.30元 恭喜完成省钱生活指南任务", rewardShown());
        View empty = ((View) list.getParent()).findViewById(R.id.null_data);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("太棒了！都关注好了\n明天再来吧", text(empty, R.id.null_content));
    }
}
