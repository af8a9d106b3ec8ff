/*
 * Drives the 审核返 screens end to end under Robolectric against the local server: the list and
 * detail activities, the claim dialog, the submit form with its screenshot upload, the album
 * viewer and the share reward. The private helpers chain so a test can start from a task id:
 * detail launches the detail activity and waits until it is filled, submitScreen taps 提交 there and
 * opens the submit form with the phone typed, and pickImage answers that form's picker with a PNG
 * copy. Some tests pin or script the server's clock with server.setNow and server.setClock to
 * expire an upload token or push a submit past the claim's hour.
 */
package com.galvono.taskbear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvono.taskbear.dialog.DeleteImageDialog;
import com.galvono.taskbear.dialog.DetailsReceiveDialog;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.ui.DetailsAlbumActivity;
import com.galvono.taskbear.ui.DetailsSubmitActivity;
import com.galvono.taskbear.ui.ExamineDetailsActivity;
import com.galvono.taskbear.ui.PageExamineActivity;
import com.galvono.taskbear.ui.TBwebActivity;
import com.galvono.taskbear.utils.DisplayUtil;
import com.galvono.taskbear.weight.AutoExtViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Objects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 审核返: the task list, claiming, submitting with a screenshot uploaded through the Qiniu SDK, the share reward. */
public class AuditTasksTest extends AppTest {

    /**
     * Milliseconds per minute, for the clock jumps below; for example 61 * MINUTE = 3 660 000 ms
     * sets the submit one minute past the hour that the claim's countdown starts from (00 : 59 :
     * 59).
     */
    private static final long MINUTE = 60000L;

    /** The detail screen once the task's detail has arrived (its button says 领取任务 from the start). */
    private static ExamineDetailsActivity detail(Intent intent) {
        ExamineDetailsActivity d = launch(intent);
        // A non-empty details_name means the server's reply has been bound, so later assertions on
        // the buttons do not read the layout's defaults.
        waitFor(() -> text(d, R.id.details_name).length() > 0);
        return d;
    }

    /**
     * Same as above, built from a task id carried in the adid extra.
     */
    private ExamineDetailsActivity detail(String adid) {
        return detail(new Intent(app, ExamineDetailsActivity.class).putExtra("adid", adid));
    }

    /** The detail of a claimed task → 提交 → the submit screen, with the phone number typed. */
    private DetailsSubmitActivity submitScreen(String adid) {
        ExamineDetailsActivity d = detail(adid);
        // Precondition: the task is already claimed by the current user, so details_submit opens
        // the submit form instead of the claim dialog.
        tap(d.findViewById(R.id.details_submit));
        DetailsSubmitActivity s = launch(next(DetailsSubmitActivity.class));
        EditText phone = s.findViewById(DetailsSubmitActivity.EDITTEXT_VIEW_ID);
        // The hint check proves the view found through EDITTEXT_VIEW_ID is the phone field before
        // it is typed into.
        assertEquals("请输入注册的手机号", phone.getHint().toString());
        phone.setText("13800000000");
        return s;
    }

    /** Picks a screenshot for the slot through the host's picker; waits for the upload's toast. */
    private byte[] pickImage(DetailsSubmitActivity s) throws Exception {
        // The banner bytes are copied into a fresh temp file so the picker result can carry a file
        // URI, and they are returned so callers can compare them with what the server stored.
        File png = File.createTempFile("shot", ".png");
        byte[] bytes = Files.readAllBytes(Paths.get("stubs/server/data/files/banner1.png"));
        Files.write(png.toPath(), bytes);
        tap(s.findViewById(R.id.submit_content));
        Intent pick = next();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The toast before the pick is remembered so the wait ends only on the upload's own toast;
        // an upload toast equal to the previous one would not end the wait.
        String before = toast();
        // Delivers the picker result by hand, as RESULT_OK with the temp file's URI, to the form
        // that started it.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> !Objects.equals(toast(), before));
        return bytes;
    }

    @Test
    public void listsTasksAndClaimsOneWithCountdown() {
        user();
        // Built through a controller so the list can be paused and resumed later, which reloads
        // the rows.
        ActivityController<PageExamineActivity> c = Robolectric.buildActivity(PageExamineActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.mRecyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View row = row(rv, 0);
        assertEquals("注册理财小助手", text(row, R.id.examine_name));
        assertEquals("剩余5次", text(row, R.id.examine_number));
        assertEquals("抢单", text(row, R.id.examine_button));
        tap(row);
        ExamineDetailsActivity d = detail(next(ExamineDetailsActivity.class));
        assertEquals("领取任务", text(d, R.id.details_button));
        // Two step views are expected for this task's detail.
        assertEquals(2, ((LinearLayout) d.findViewById(R.id.details_step)).getChildCount());
        assertEquals("每人1次", text(d, R.id.details_taskdeta_limit));

        tap(d.findViewById(R.id.details_submit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DetailsReceiveDialog);
        dialog.findViewById(R.id.details_receive_confirm).performClick();
        // Confirming the claim dialog turns the button from 领取任务 to 提交.
        waitFor(() -> text(d, R.id.details_button).equals("提交"));
        assertFalse(dialog.isShowing());
        // The countdown starts at 00:59:59 and two idle seconds take it to 00:59:57, one step per
        // second.
        assertEquals("（00 : 59 : 59）", text(d, R.id.details_button_time));
        idle(2000);
        assertEquals("（00 : 59 : 57）", text(d, R.id.details_button_time));
        // After the claim an intent for TBwebActivity is pending, carrying the task page's URL in
        // the path extra.
        Intent web = next(TBwebActivity.class);
        assertEquals("http://127.0.0.1:18360/files/page.html", web.getStringExtra("path"));

        // Pause and resume reload the list: the remaining count drops from 5 to 4 and the row's
        // button now reads 继续任务.
        c.pause().resume();
        waitFor(() -> text(row(rv, 0), R.id.examine_number).equals("剩余4次"));
        assertEquals("继续任务", text(row(rv, 0), R.id.examine_button));
    }

    /** The claimed task's countdown stops with the detail screen. */
    @Test
    public void countdownStopsWithTheDetailScreen() {
        user();
        // Claims through the network call before the screen opens, so it starts in the claimed
        // state with a running countdown.
        call(cb -> NetMessage.getReceiveAuditTasks("a3001", cb));
        ActivityController<ExamineDetailsActivity> c = Robolectric.buildActivity(ExamineDetailsActivity.class,
                new Intent(app, ExamineDetailsActivity.class).putExtra("adid", "a3001")).setup();
        waitFor(() -> text(c.get(), R.id.details_button).equals("提交"));
        // After destroy, two idle seconds must leave the countdown text as it was.
        c.pause().stop().destroy();
        String left = text(c.get(), R.id.details_button_time);
        idle(2000);
        assertEquals(left, text(c.get(), R.id.details_button_time));
    }

    @Test
    public void claimRefusedWhenTheLastPlaceIsGone() {
        String me = user();
        ExamineDetailsActivity d = detail("a3002");
        assertEquals("任务剩余2次", text(d, R.id.details_examine_number));
        // Each of two other devices registers and claims a place, taking both that remain; each
        // reply must carry status 1.
        for (String imei : new String[]{"86000000000002", "86000000000003"}) {
            setImei(imei);
            registerDevice();
            assertTrue(call(cb -> NetMessage.getReceiveAuditTasks("a3002", cb)).contains("\"status\":\"1\""));
        }
        // Switches back to the first user, whose screen still shows the task as claimable.
        UserMessage.getInstance().setUserid(me);
        tap(d.findViewById(R.id.details_submit));
        ShadowDialog.getLatestDialog().findViewById(R.id.details_receive_confirm).performClick();
        waitFor(() -> "任务已被领完".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A freshly opened detail of the full task reads 任务已领完.
        assertEquals("任务已领完", text(detail("a3002"), R.id.details_button));
    }

    @Test
    public void submitsTextsAndAScreenshotUploadedThroughTheSdk() throws Exception {
        user();
        call(cb -> NetMessage.getReceiveAuditTasks("a3001", cb));
        DetailsSubmitActivity s = submitScreen("a3001");
        byte[] shot = pickImage(s);
        assertEquals("实名认证成功截图\n上传成功", toast());
        assertEquals(View.VISIBLE, s.findViewById(R.id.submit_image_detele).getVisibility());

        // The album viewer's first URL must serve exactly the picked bytes, which shows the upload
        // reached the server's storage.
        tap(s.findViewById(R.id.submit_image));
        Intent album = next(DetailsAlbumActivity.class);
        String url = album.getStringArrayListExtra("albumImage").get(0);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(shot, readAll(in));
        }

        // A complete form is sent, the form finishes with STATUS_REUSELT for the detail screen,
        // and the audit records queried with "2" list a3001 with status 2.
        tap(s.findViewById(R.id.details_submit));
        waitFor(() -> "提交审核".equals(toast()));
        assertTrue(s.isFinishing());
        assertEquals(ExamineDetailsActivity.STATUS_REUSELT, shadowOf(s).getResultCode());
        String audit = call(cb -> NetMessage.getAuditTasksRecords("2", cb));
        assertTrue(audit, audit.contains("\"adid\":\"a3001\"") && audit.contains("\"status\":\"2\""));
    }

    @Test
    public void refusesABadUploadTokenAFormMissingItsImageAndALateSubmit() throws Exception {
        user();
        long claimed = System.currentTimeMillis();
        // Pins the server's clock at the claim time so the later jumps are counted from it.
        server.setNow(claimed);
        call(cb -> NetMessage.getReceiveAuditTasks("a3001", cb));
        DetailsSubmitActivity s = submitScreen("a3001");

        server.setClock(movingOnAfterFirstReading(claimed));   // the token has expired when the file arrives
        pickImage(s);
        // A refused upload shows the failure toast and leaves the image view hidden.
        assertEquals("实名认证成功截图\n上传失败！请重新上传", toast());
        assertEquals(View.GONE, s.findViewById(R.id.submit_image).getVisibility());

        // A fixed clock one minute after the claim gives the token and the upload the same
        // reading, so this upload succeeds.
        server.setNow(claimed + MINUTE);
        pickImage(s);
        assertEquals("实名认证成功截图\n上传成功", toast());
        // deleted again in the viewer
        tap(s.findViewById(R.id.submit_image));
        Intent viewer = next();
        DetailsAlbumActivity album = launch(viewer);
        // The viewer shows one image; title_right and the dialog's confirm delete it, and the
        // viewer finishes.
        assertEquals("1/1", text(album, R.id.title));
        tap(album.findViewById(R.id.title_right));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_submit).performClick();
        assertTrue(album.isFinishing());
        // The viewer's result is passed back by hand so the form can clear its slot.
        shadowOf(s).receiveResult(viewer, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(View.GONE, s.findViewById(R.id.submit_image).getVisibility());
        // With the image gone the submit is refused as incomplete and the form stays open.
        tap(s.findViewById(R.id.details_submit));
        assertEquals("请检查资料是否完善！", toast());
        assertFalse(s.isFinishing());

        pickImage(s);
        // 61 minutes after the claim, a complete form is refused with the timeout toast.
        server.setNow(claimed + 61 * MINUTE);
        tap(s.findViewById(R.id.details_submit));
        waitFor(() -> "任务已超时，不能提交".equals(toast()));
        assertFalse(s.isFinishing());

        server.setClock(movingOnAfterFirstReading(claimed));   // a failed new upload leaves the slot empty, not its former url
        pickImage(s);
        tap(s.findViewById(R.id.details_submit));
        // The slot is empty again, so the submit is refused as incomplete instead of reaching the
        // timeout check.
        assertEquals("请检查资料是否完善！", toast());
    }

    @Test
    public void stepImagesOfDifferingHeightsWrapBelowTheTallest() {
        // Three 400-px-wide children of heights 100, 40 and 60 go into a 1000-px-wide group so the
        // third wraps to a second row.
        AutoExtViewGroup group = new AutoExtViewGroup(app);
        for (int h : new int[]{100, 40, 60}) {
            View image = new View(app);
            image.setMinimumWidth(400);
            image.setMinimumHeight(h);
            group.addView(image);
        }
        // A height spec of 0 is UNSPECIFIED with size 0, so the group picks its own height.
        group.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        group.layout(0, 0, 1000, group.getMeasuredHeight());
        int margin = DisplayUtil.dip2px(app, 10);
        // The second row starts below the first row's tallest child plus the 10dp margin (100 +
        // margin), not below the 40-px child before it; the total height is that plus 60.
        assertEquals(100 + margin, group.getChildAt(2).getTop());
        assertEquals(100 + margin + 60, group.getMeasuredHeight());
    }

    @Test
    public void theDeleteButtonTakesItsActionBeforeTheDialogShows() {
        DeleteImageDialog dialog = new DeleteImageDialog(Robolectric.buildActivity(Activity.class).setup().get());
        boolean[] deleted = {false};
        // The listener set through getSubmit before show must still fire on the button that
        // findViewById returns after show.
        dialog.getSubmit().setOnClickListener(v -> deleted[0] = true);
        dialog.show();
        dialog.findViewById(R.id.dialog_button_submit).performClick();
        assertTrue(deleted[0]);
    }

    @Test
    public void sharingATaskPaysItsRewardOnce() throws Exception {
        // Registers a WeChat package so the share can target it.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(app.getPackageManager()).installPackage(wechat);
        user();
        ExamineDetailsActivity d = detail("a3001");
        // The private shareModle field is read by reflection; the test waits until the detail
        // reply has filled it before tapping share.
        Field share = ExamineDetailsActivity.class.getDeclaredField("shareModle");
        share.setAccessible(true);
        waitFor(() -> get(share, d) != null);

        // The first share shows a 0.30 reward toast, sends ACTION_SEND to WeChat, shows the 0.30元
        // dialog after two seconds and adds 0.30 to the home page's points.
        tap(d.findViewById(R.id.title_right));
        waitFor(() -> "分享奖励0.30元".equals(toast()));
        Intent sent = next();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        idle(2000);
        assertEquals("0.30元", text(dialog(Dialog.class), R.id.dialog_task_treasure_text));
        assertTrue(call(NetMessage::getHomePage).contains("\"points\":\"0.30\""));

        // A second share is refused with a toast and the points stay at 0.30.
        tap(d.findViewById(R.id.title_right));
        idle(2000);
        waitFor(() -> "该任务的分享奖励已经领取过了".equals(toast()));
        assertTrue(call(NetMessage::getHomePage).contains("\"points\":\"0.30\""));
    }

    /** A server clock that reads at, then two hours later from its second reading on. */
    private static Clock movingOnAfterFirstReading(long at) {
        // Each clock counts its own readings: the first instant() returns at, each later one at +
        // 120 * MINUTE = at + 7 200 000 ms.
        return new Clock() {
            private int readings;

            @Override
            public ZoneId getZone() {
                return ZoneId.systemDefault();
            }

            @Override
            public Clock withZone(ZoneId zone) {
                // The zone is ignored; the clock's instants never depend on it.
                return this;
            }

            @Override
            public Instant instant() {
                return Instant.ofEpochMilli(at + (readings++ == 0 ? 0 : 120 * MINUTE));
            }
        };
    }

    /**
     * Turns the checked IllegalAccessException into an AssertionError so callers need not declare
     * it.
     */
    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies in 8 KiB chunks until read returns no more bytes.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
