/*
 * Exercises the home activity's four bottom tabs, its back-key exit and the version check against
 * the local server's version.json. Tests that need an update rewrite version.json through
 * serveData, in replacement pairs, before the home activity opens: version 5 becomes 6 and, for a
 * forced update, isupdate 0 becomes 1. The exit test installs a SecurityManager that turns
 * System.exit into an exception, so the test JVM keeps running and the exit status can be checked.
 */
package com.galvono.taskbear;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.galvono.taskbear.fragment.HomePageFragment;
import com.galvono.taskbear.fragment.InvitationFragment;
import com.galvono.taskbear.fragment.UserMeFragment;
import com.galvono.taskbear.fragment.WalletFragment;
import com.galvono.taskbear.ui.TBHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The four tabs, back twice to exit, the version check and the update download. */
public class HomeScreenTest extends HomeTest {

    @Test
    public void eachTabShowsItsFragmentAndMarksItsButton() {
        takePacket(user(), "");
        TBHomeActivity home = home();
        // Waits for the home data before switching tabs.
        waitFor(() -> text(home, R.id.page_red_spot).endsWith("点开抢"));
        assertTrue(shown(home) instanceof HomePageFragment);
        int[] buttons = {R.id.bt_tvinvitation, R.id.bt_tvuserme, R.id.bt_tvwallet, R.id.bt_tvhome};
        Class<?>[] fragments = {InvitationFragment.class, UserMeFragment.class, WalletFragment.class, HomePageFragment.class};
        // Buttons and fragments are paired by index; after each tap that tab's fragment is shown
        // and only its button is selected.
        for (int i = 0; i < buttons.length; i++) {
            tap(home.findViewById(buttons[i]));
            assertTrue(fragments[i].getSimpleName(), fragments[i].isInstance(shown(home)));
            for (int b : buttons) assertEquals(b == buttons[i], home.findViewById(b).isSelected());
            // The invitation and wallet tabs load from the server; waiting for their data checks
            // that they filled in.
            if (i == 0) waitFor(() -> home.findViewById(R.id.invitation_code).getVisibility() == View.VISIBLE);
            if (i == 2) waitFor(() -> text(home, R.id.total_my_money).equals("1.00"));
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        user();
        TBHomeActivity home = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only shows the toast; the activity keeps running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再点一次退出程序！！！", toast());
        assertFalse(home.isFinishing());
        SecurityManager sm = System.getSecurityManager();
        // Allows every permission but throws on exit, carrying the status in the message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The second back within two seconds calls System.exit(0), which arrives here as the
            // exception.
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored even if the assertions fail.
            System.setSecurityManager(sm);
        }
        assertTrue(home.isFinishing());
    }

    @Test
    public void sameVersionSaysLatestOnRequest() {
        takePacket(user(), "");
        TBHomeActivity home = home();
        tap(home.findViewById(R.id.bt_tvuserme));
        tap(home.findViewById(R.id.my_update_code));
        // With the served version equal to the app's, a check by the user only toasts and opens no
        // dialog.
        waitFor(() -> "已经是最新版本".equals(toast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateOpensAtStartAndCannotBeCancelled() throws Exception {
        serveData("version.json", "\"version\": \"5\"", "\"version\": \"6\"", "\"isupdate\": \"0\"", "\"isupdate\": \"1\"");
        takePacket(user(), "");
        home();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // A forced update hides the cancel button, is not cancelable, and back leaves it showing.
        assertEquals(View.GONE, d.findViewById(R.id.tv_cannel).getVisibility());
        assertFalse(shadowOf(d).isCancelable());
        d.onBackPressed();
        assertTrue(d.isShowing());
    }

    @Test
    public void failedForcedDownloadSaysSoAndOffersTheButtonAgain() throws Exception {
        // The APK's name is replaced with one that is not served, so the download fails.
        serveData("version.json", "\"version\": \"5\"", "\"version\": \"6\"", "\"isupdate\": \"0\"", "\"isupdate\": \"1\"",
                "taskbear-update.apk", "missing.apk");
        takePacket(user(), "");
        home();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View update = ShadowDialog.getLatestDialog().findViewById(R.id.tv_update);
        update.performClick();
        // After the failure the update button becomes visible again and the failure toast is
        // shown.
        waitFor(() -> update.getVisibility() == View.VISIBLE);
        assertEquals("下载失败,请重试", toast());
    }

    @Test
    public void optionalUpdateListsTheNewsAndDownloadsTheServedFile() throws Exception {
        serveData("version.json", "\"version\": \"5\"", "\"version\": \"6\"");
        takePacket(user(), "");
        TBHomeActivity home = home();
        // An optional update must not open a dialog at start; it appears only on a check by the
        // user.
        idle(500);
        assertNull("optional: not shown at start", ShadowDialog.getLatestDialog());
        tap(home.findViewById(R.id.bt_tvuserme));
        tap(home.findViewById(R.id.my_update_code));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("1、修复已知问题\n2、优化任务列表的加载速度", text(d, R.id.mRecyclerView));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_cannel).getVisibility());
        assertTrue(shadowOf(d).isCancelable());

        // After the download the dialog closes at 100%, and an ACTION_VIEW intent of the
        // package-archive type points at a file under apkDownload whose bytes match the served
        // APK.
        d.findViewById(R.id.tv_update).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals("100%", text(d, R.id.tv_progress));
        assertEquals(100, ((ProgressBar) d.findViewById(R.id.transverseProgress)).getProgress());
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("apkDownload", apk.getParentFile().getName());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/taskbear-update.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }
}
