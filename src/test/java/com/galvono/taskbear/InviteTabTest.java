/*
 * Covers the home screen's invite tab end to end against the replacement server. A first user
 * takes the new-user packet with no code, so the tab shows their id as the invite code, 0 invites
 * and 0.00 earned, and the record list is empty. A second device then takes its packet with the
 * first user's code. After the session is set back and the tab re-entered, the totals read 1 and
 * 0.50 and the list holds that one friend. The second test checks clipboard copies and share
 * intents, which fall back to toasts until the target packages are installed in the shadow package
 * manager.
 */
package com.galvono.taskbear;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.ui.InvitaionRecordActivity;
import com.galvono.taskbear.ui.TBHomeActivity;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite tab's code and totals, its records, copying and sharing. */
public class InviteTabTest extends HomeTest {

    /**
     * The invitation code view turns visible only after the tab is shown, so waiting on it keeps
     * later text reads from running against the previous tab.
     */
    private static TBHomeActivity inviteTab(TBHomeActivity home) {
        tap(home.findViewById(R.id.bt_tvinvitation));
        waitFor(() -> home.findViewById(R.id.invitation_code).getVisibility() == View.VISIBLE);
        return home;
    }

    /**
     * The title bar's right button starts the records screen; next() takes the started intent of
     * that class and launch() runs it, so its views can be read.
     */
    private static InvitaionRecordActivity records(TBHomeActivity home) {
        tap(home.findViewById(R.id.title_right));
        return launch(next(InvitaionRecordActivity.class));
    }

    @Test
    public void tabShowsTheCodeAndTotalsAndTheRecordsGrowAfterAnInvite() {
        String me = user();
        takePacket(me, "");
        TBHomeActivity home = inviteTab(home());
        assertEquals(me, text(home, R.id.invitation_code));
        assertEquals("0", text(home, R.id.invitation_number));
        assertEquals("0.00", text(home, R.id.invitation_balance));
        assertEquals(UserMessage.getInstance().getconfidata().getInviterule(), text(home, R.id.invitation_rules));
        // With no invites yet, the records screen toasts that the list is empty and shows its
        // null_data view.
        InvitaionRecordActivity none = records(home);
        assertEquals("还没邀请到小伙伴,赶紧邀请去吧!!", toast());
        assertEquals(View.VISIBLE, none.findViewById(R.id.null_data).getVisibility());

        String friend = otherUser();
        takePacket(friend, me);
        // Registering the friend on the second device happens in between, so the stored user id is
        // set back to the inviter before the tab reloads.
        UserMessage.getInstance().setUserid(me);
        // Leaving for the home tab and returning makes the invite tab show again, now with one
        // invite and 0.50 earned.
        tap(home.findViewById(R.id.bt_tvhome));
        inviteTab(home);
        assertEquals("1", text(home, R.id.invitation_number));
        assertEquals("0.50", text(home, R.id.invitation_balance));
        InvitaionRecordActivity list = records(home);
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(View.GONE, list.findViewById(R.id.null_data).getVisibility());
        assertEquals("用户" + friend, text(rows.getChildAt(0), R.id.item_receive_name));
        assertEquals("0.50", text(rows.getChildAt(0), R.id.item_receive_money));
    }

    @Test
    public void codeAndTextAreCopiedAndSharedThroughTheSystem() {
        String me = user();
        TBHomeActivity home = inviteTab(home());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long click copies the bare code; the copy button instead copies the full share text,
        // which embeds the same code.
        home.findViewById(R.id.invitation_code).performLongClick();
        assertEquals(me, clip.getText().toString());
        assertEquals("文本已复制到粘贴板", toast());
        String content = "我在用TaskBear做任务赚零花钱，填写我的邀请码" + me + "领取新手红包！";
        tap(home.findViewById(R.id.invitation_copy));
        assertEquals(content, clip.getText().toString());

        tap(home.findViewById(R.id.invitation_weixin));
        assertEquals("请检查是否安装最新版本微信", toast());
        tap(home.findViewById(R.id.invitation_qq));
        assertEquals("请检查是否安装最新版本QQ", toast());
        // With neither messaging package installed, both buttons only toast and no activity is
        // started.
        assertNull(shadowOf(home).getNextStartedActivity());

        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        int[] buttons = {R.id.invitation_weixin, R.id.invitation_qq};
        String[] targets = {"com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mobileqq.activity.JumpActivity"};
        // With both packages installed, each button sends ACTION_SEND to its own fixed target
        // activity, carrying the same share text.
        for (int i = 0; i < buttons.length; i++) {
            tap(home.findViewById(buttons[i]));
            Intent share = next();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(targets[i], share.getComponent().getClassName());
            assertEquals(content, share.getStringExtra(Intent.EXTRA_TEXT));
        }
        tap(home.findViewById(R.id.invitation_code_image));
        Intent moments = next();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        // The timeline share carries a written, non-empty image file as its stream and the share
        // text under the "Kdescription" extra.
        assertTrue(new File(((Uri) moments.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        assertEquals(content, moments.getStringExtra("Kdescription"));
    }
}
