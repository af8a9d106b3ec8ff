/*
 * Exercises the app-trial tab of 立即赚钱 against the test server, through PageImmediatelyActviity and
 * its task fragment's grid. Screens are opened with EarnNowBase's open helpers and read with
 * cells, names and cell. Dialogs come from shownDialog, reward and firstReward. Tests cover which
 * tasks reach the grid (permissions, installed packages, distype) and a full trial from the
 * download dialog through install, background reporting and the reward dialog. They also cover how
 * the server credits and reports a completion, and the three-page guide. serveData edits a copy of
 * the server's data when a test needs different task lengths.
 */
package com.galvono.taskbear;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvono.taskbear.base.BaseApplication;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.message.ChannelMessage;
import com.galvono.taskbear.model.CustomObject;
import com.galvono.taskbear.model.TaskModel;
import com.galvono.taskbear.ui.ImmDetailedActivity;
import com.galvono.taskbear.ui.PageImmediatelyActviity;
import com.galvono.taskbear.utils.SpUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import xa.qwe.xz.os.df.AppSummaryObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 立即赚钱, tab 应用体验: the task grid, a trial from download to reward, the guide. */
public class AppTrialsTest extends EarnNowBase {

    /**
     * The grid lives in the fragment placed in page_imm_task, so it is reached through that
     * fragment's view.
     */
    private static RecyclerView grid(PageImmediatelyActviity act) {
        return act.getSupportFragmentManager().findFragmentById(R.id.page_imm_task).getView().findViewById(R.id.mRecyclerView);
    }

    @Test
    public void gridLoadsServerTasksAndOfferWallsOncePermissionGiven() {
        user();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Denying first makes the screen request both permissions, so the request can be checked
        // and answered below.
        shadowOf(app).denyPermissions(asked);
        PageImmediatelyActviity act = open("1").get();
        RecyclerView grid = grid(act);
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertEquals(Arrays.asList(asked), Arrays.asList(request.requestedPermissions));
        // Nothing is loaded while the permissions are missing.
        assertEquals(0, cells(grid).size());
        shadowOf(app).grantPermissions(asked);
        // The test answers the recorded request code itself, as if the user had allowed both.
        act.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // There are 13 cells but only 11 distinct names, so some names appear twice; the set
        // comparison below ignores repeats.
        waitFor(() -> names(grid).size() == 13);
        assertEquals(new HashSet<>(Arrays.asList("随手记账", "天气小管家", "随手记账签到", "示例阅读", "示例天气", "示例记账",
                "示例相机", "示例音乐", "示例笔记", "示例地图", "示例健身")), new HashSet<>(names(grid)));
        View trial = cell(grid, "随手记账");
        assertEquals("1.50", text(trial, R.id.text_pay));
        // Only the sign-in task shows the flag image; the plain trial hides it.
        assertEquals(View.GONE, trial.findViewById(R.id.image_flag).getVisibility());
        View signIn = cell(grid, "随手记账签到");
        assertEquals("0.30", text(signIn, R.id.text_pay));
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.image_flag).getVisibility());
        assertEquals("1.20", text(cell(grid, "示例阅读"), R.id.text_pay));
        assertEquals("1.30", text(cell(grid, "示例相机"), R.id.text_pay));
        assertEquals("0.40", text(cell(grid, "示例笔记"), R.id.text_pay));

        act.findViewById(R.id.title_right).performClick(); // 明细: the records of the app tab
        Intent records = next(ImmDetailedActivity.class);
        // The records screen is opened with type 0, the app tab's records.
        assertEquals(0, records.getIntExtra("type", -1));
    }

    @Test
    public void installedAppsAreLeftOutAndDistypeZeroSkipsDepthLists() throws Exception {
        install("com.example.taskbear.notes");
        // The installed list is read at start-up, so it is refreshed by hand after the install for
        // the grid to see the new package.
        BaseApplication.getInstance().list = app.getPackageManager().getInstalledPackages(0); // read at start-up
        user();
        RecyclerView grid = grid(open("0").get());
        // Once at least 7 cells arrive, the short sleep gives any later list time to land, so the
        // exact count of 7 below shows the depth lists were skipped.
        waitFor(() -> names(grid).size() >= 7);
        Thread.sleep(300);
        assertEquals(new HashSet<>(Arrays.asList("天气小管家", "示例阅读", "示例天气", "示例相机", "示例音乐", "示例地图", "示例健身")),
                new HashSet<>(names(grid)));
        assertEquals(7, names(grid).size());
        for (View cell : cells(grid)) {
            // Under distype 0, every remaining cell pays 0.50 and hides the flag.
            assertEquals("0.50", text(cell, R.id.text_pay));
            assertEquals(View.GONE, cell.findViewById(R.id.image_flag).getVisibility());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachOpenFollowUpTaskOfAnOfferIsItsOwnTask() throws Exception {
        CustomObject offer = new CustomObject();
        offer.setAppSummaryObject(new Gson().fromJson("{\"extraTaskList\":[{\"adText\":\"第2天\",\"points\":40,\"status\":1},"
                + "{\"adText\":\"第3天\",\"points\":30,\"status\":1}]}", AppSummaryObject.class));
        // analyticYMDepthData is private, so it is called through reflection on the ChannelMessage
        // instance.
        Method depth = ChannelMessage.class.getDeclaredMethod("analyticYMDepthData", List.class);
        depth.setAccessible(true);
        List<TaskModel> tasks = (List<TaskModel>) depth.invoke(ChannelMessage.getInstant(), Collections.singletonList(offer));
        // Each open follow-up task becomes a TaskModel of its own, carrying its adText and points:
        // 第2天 with 40 and 第3天 with 30.
        assertEquals("第2天 40", tasks.get(0).getTdese() + " " + tasks.get(0).gettPrice());
        assertEquals("第3天 30", tasks.get(1).getTdese() + " " + tasks.get(1).gettPrice());
    }

    @Test
    public void trialFromDownloadToRewardDialog() throws Exception {
        // app trials of 1 s (TaskTimer counts real seconds)
        serveData("fast_tasks.json", "\"needsec\": \"20\"", "\"needsec\": \"1\"", "\"needsec\": \"30\"", "\"needsec\": \"1\"");
        user();
        PageImmediatelyActviity act = open("1").get();
        RecyclerView grid = grid(act);
        waitFor(() -> names(grid).size() == 13);

        cell(grid, "随手记账").performClick();
        Dialog task = shownDialog();
        assertEquals("随手记账", text(task, R.id.dialog_time_title));
        assertEquals("安装可获得1.50元", text(task, R.id.tv_score));
        assertEquals("下载安装后打开试玩30秒即可获得奖励", text(task, R.id.dialog_time_2));
        assertEquals("立即体验", text(task, R.id.submit_progress));
        // Starting the trial downloads the package and hands it to the installer.
        task.findViewById(R.id.Fl_click_progress).performClick();
        Intent installer = next();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The downloaded file is checked by its size of 498 bytes.
        assertEquals(498, new File(installer.getData().getPath()).length());
        assertEquals("100%", text(task, R.id.tv_progress));
        // Once the download reaches 100%, the task dialog is no longer showing.
        assertFalse(task.isShowing());

        install("com.example.taskbear.notes");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.taskbear.notes"));
        // the manifest routes it to InsertApkBroadcast; Robolectric's own delivery drops the filter's data scheme
        app.sendBroadcast(added.setClassName(app, app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name));
        // On install, the app launches the new package and shows the trial-length toast.
        assertEquals("com.example.taskbear.notes", next().getComponent().getPackageName());
        assertEquals("下载安装后打开试玩30秒即可获得奖励", toast());
        // The trial is reported after the screen is told the app went to the background.
        act.applicationWillEnterBackground();
        waitFor(() -> "".equals(SpUtils.get(app, "adid", ""))); // needsec 1: compFastTask answered
        // The completed trial credits 1.50, the amount its cell showed.
        assertTrue(call(cb -> NetMessage.setMyWallet(0, cb)).contains("\"points\":\"1.50\""));

        Dialog reward = reward(act);
        assertEquals("+1.50元", text(reward, R.id.task_money));
        assertEquals("恭喜完成随手记账任务", text(reward, R.id.task_info));
        assertTrue(act.findViewById(R.id.right_button).isClickable()); // the tabs came back (top-level distype read)
        reward.findViewById(R.id.dialog_fail_button).performClick();
        // Closing the reward reloads the grid without the finished task, so 13 cells become 12.
        waitFor(() -> names(grid).size() == 12);
        assertFalse(names(grid).contains("随手记账"));
    }

    @Test
    public void completionIsCreditedOnceAndReportedOnce() {
        user();
        // A first completion returns empty datas; a repeat or an unknown id fails with code 1 and
        // a toast giving the reason.
        assertEquals("{}", call(cb -> NetMessage.getcompfasttaskdate("f1002", cb)));
        assertEquals("failed 1", call(cb -> NetMessage.getcompfasttaskdate("f1002", cb)));
        assertEquals("该任务已经完成过了", toast());
        assertEquals("failed 1", call(cb -> NetMessage.getcompfasttaskdate("f9999", cb)));
        assertEquals("任务不存在", toast());
        // The status call hands out f1002's pending reward once; the next call returns an empty
        // list.
        assertEquals("[{\"getpoints\":\"1.00\",\"tasknatearnmes\":\"天气小管家\"}]", call(NetMessage::getTaskCurrentstatus));
        assertEquals("[]", call(NetMessage::getTaskCurrentstatus));
        // The finished task drops out of the channel task list, and its 1.00 shows in the wallet.
        assertFalse(call(NetMessage::channeltask).contains("f1002"));
        assertTrue(call(cb -> NetMessage.setMyWallet(0, cb)).contains("\"points\":\"1.00\""));
    }

    /** Two tasks done at once open two dialogs, each closed by its own button; an unreadable status reply gives the tabs back. */
    @Test
    public void eachRewardDialogClosesItselfAndABadStatusReplyFreesTheTabs() {
        user();
        call(cb -> NetMessage.getcompfasttaskdate("f1001", cb));
        call(cb -> NetMessage.getcompfasttaskdate("f1002", cb));
        PageImmediatelyActviity act = open("1").get();
        // reward(act) gives the dialog shown last and firstReward the one beneath it; each close
        // button dismisses only its own dialog.
        Dialog last = reward(act), first = firstReward();
        first.findViewById(R.id.dialog_fail_button).performClick();
        assertFalse(first.isShowing());
        assertTrue(last.isShowing());

        // The status call's next reply is replaced by one whose datas the screen cannot use.
        server.answer("ChannelTasksHandler.currentStatus", "{\"code\":0,\"datas\":[]}");
        act.applicationWillEnterForeground();
        // Coming to the foreground locks the tabs until the status reply is handled; they unlock
        // even though that reply was bad.
        assertFalse(act.findViewById(R.id.right_button).isClickable());
        waitFor(() -> act.findViewById(R.id.right_button).isClickable());
    }

    @Test
    public void guideShowsThreePagesUntilItsBoxIsTicked() {
        user();
        // The first visit closes the guide without ticking the box, so the second visit shows it
        // again.
        for (int visit = 1; visit <= 2; visit++) {
            ActivityController<PageImmediatelyActviity> c = openWithGuide("1");
            Dialog guide = shownDialog();
            TextView next = guide.findViewById(R.id.tv_butconmit);
            CheckBox box = guide.findViewById(R.id.cb);
            ImageView page = guide.findViewById(R.id.guide);
            int[] pages = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};
            for (int i = 0; i < 3; i++) {
                // Each page is identified by the resource its background drawable was created
                // from.
                assertEquals(pages[i], shadowOf(page.getBackground()).getCreatedFromResId());
                assertEquals(i < 2 ? "下一步" : "我知道了", next.getText().toString());
                // The box appears only on the last page.
                assertEquals(i < 2 ? View.INVISIBLE : View.VISIBLE, box.getVisibility());
                if (i < 2) next.performClick();
            }
            // Ticking the box on the second visit is what stops the guide from showing again.
            if (visit == 2) box.performClick();
            next.performClick();
            assertFalse(guide.isShowing());
            // The activity is torn down fully before the next visit opens a fresh one.
            c.pause().stop().destroy();
        }
        openWithGuide("1");
        // After the ticked close, no guide dialog appears.
        assertNull(shownDialog());
    }
}
