/*
 * Checks the task record screens against the test server, using only the app's own requests and
 * the server's operator actions. Each test first builds records: it claims, submits, follows,
 * rejects or approves tasks. It then either opens MyAllTaskActivity or ImmDetailedActivity and
 * waits for the list to hold an exact row count, or it reads the audit records straight from the
 * response. The audit tests switch sub-tabs, rebind a recycled row and move the server clock to
 * check how the deadline and the decision set each status.
 */
package com.galvono.taskbear;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvono.taskbear.dialog.FailReasonDialog;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.model.ExamineRecordModle;
import com.galvono.taskbear.ui.ExamineDetailsActivity;
import com.galvono.taskbear.ui.ImmDetailedActivity;
import com.galvono.taskbear.ui.MyAllTaskActivity;
import com.galvono.taskbear.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Task records: app trials and follows (立即返), the audited tasks by sub-tab (审核返), the status rules. */
public class TaskRecordsTest extends AppTest {

    /**
     * One minute in milliseconds, used to move the server clock past a claim's time limit.
     */
    private static final long MINUTE = 60000L;
    /**
     * A submission body with one text section and one screenshot section; sending it through
     * getSubmitAuditTasks moves a claimed audit task into the in-audit state.
     */
    private static final String TDETAIL = "{\"edits\":[{\"title\":\"注册信息\",\"texts\":[{\"prompt\":\"\",\"text\":\"13800000000\"}]}],"
            + "\"imgs\":[{\"title\":\"截图\",\"imgurl\":\"http://127.0.0.1:18360/files/banner1.png\"}]}";

    /**
     * The tests pass taskType 1 with immType 3 for the list of trials and follows, and taskType 5
     * with immType -1 for the audited tasks with their sub-tabs.
     */
    private MyAllTaskActivity allTasks(int taskType, int immType) {
        return Robolectric.buildActivity(MyAllTaskActivity.class, new Intent().putExtra("taskType", taskType)
                .putExtra("immType", immType)).setup().get();
    }

    private static RecyclerView list(MyAllTaskActivity a, int count) {
        // Polls until the list exists, has an adapter and that adapter holds exactly count rows; a
        // count of 0 still waits for an adapter, so an empty tab is not confused with one still
        // loading.
        waitFor(() -> {
            RecyclerView rv = a.findViewById(R.id.mRecyclerView);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
        });
        return a.findViewById(R.id.mRecyclerView);
    }

    /** The audit records the given sub-tab asks for ("0" all, "1" in progress, "2" in audit, "3" ended). */
    private static List<ExamineRecordModle.ErecordBean> records(String type) {
        // Parses the raw response of the same request the sub-tabs use, so statuses can be checked
        // without the screen.
        return GsonUtil.getInstance().GsonToBean(call(cb -> NetMessage.getAuditTasksRecords(type, cb)), ExamineRecordModle.class).getErecord();
    }

    @Test
    public void trialAndFollowRecordsAreListed() throws Exception {
        String me = user();
        // Completing trial f1001 and following account 7001 give one record of each kind, so the
        // all-tasks list expects two rows.
        call(cb -> NetMessage.getcompfasttaskdate("f1001", cb));
        operator("action=follow&user=" + me + "&account=7001");

        // 我的 → 全部任务 shows both kinds
        RecyclerView all = list(allTasks(1, 3), 2);
        // Joining both names lets the check pass whatever order the rows come in.
        String names = text(row(all, 0), R.id.text_name) + text(row(all, 1), R.id.text_name);
        assertTrue(names, names.contains("随手记账") && names.contains("每日健康小贴士"));

        // 立即赚钱 → 明细 on the WeChat tab shows the follow alone
        ImmDetailedActivity wx = Robolectric.buildActivity(ImmDetailedActivity.class, new Intent().putExtra("type", 1)).setup().get();
        RecyclerView rv = wx.findViewById(R.id.mRecyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("每日健康小贴士", text(row(rv, 0), R.id.text_name));
        assertEquals("0.50元", text(row(rv, 0), R.id.but_stauts));
    }

    @Test
    public void auditRecordsBySubTab() throws Exception {
        String me = user();
        call(cb -> NetMessage.getReceiveAuditTasks("a3001", cb));
        call(cb -> NetMessage.getReceiveAuditTasks("a3002", cb));
        call(cb -> NetMessage.getSubmitAuditTasks(TDETAIL, "a3001", cb));
        // The reason is URL-encoded because it travels in the operator query; the fail-reason
        // dialog later shows it decoded.
        operator("action=reject&user=" + me + "&adid=a3001&reason=" + URLEncoder.encode("截图不清晰", "UTF-8"));

        // With a3001 rejected and a3002 claimed but not submitted, the 全部 tab lists both, hence 2
        // rows.
        MyAllTaskActivity a = allTasks(5, -1);
        list(a, 2);
        // Recorded before any sub-tab tap and compared at the end, to show that switching sub-tabs
        // pushes no fragment transactions.
        int backSteps = a.getSupportFragmentManager().getBackStackEntryCount();

        tap(a.findViewById(R.id.all_task_jinxing));
        View inProgress = row(list(a, 1), 0);
        assertEquals("商城首单体验", text(inProgress, R.id.examine_name));
        assertEquals("继续任务", text(inProgress, R.id.examine_button));
        tap(inProgress);
        // A row that is still in progress opens ExamineDetailsActivity for its own adid, here
        // a3002.
        Intent detail = next(ExamineDetailsActivity.class);
        assertEquals("a3002", detail.getStringExtra("adid"));

        tap(a.findViewById(R.id.all_task_shenghe));
        // Nothing is submitted and still pending, so the in-audit tab is empty and shows the
        // null_data view.
        list(a, 0);
        waitFor(() -> a.findViewById(R.id.null_data).isShown());
        assertEquals("还没有需要审核的任务哦", text(a, R.id.null_data_text));

        // The rejected a3001 is the only ended record.
        tap(a.findViewById(R.id.all_task_jieshu));
        View rejected = row(list(a, 1), 0);
        assertEquals("未通过", text(rejected, R.id.examine_button));
        tap(rejected);
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason instanceof FailReasonDialog);
        assertEquals("截图不清晰", text(reason, R.id.fail_reason_text));
        assertEquals(backSteps, a.getSupportFragmentManager().getBackStackEntryCount()); // sub-tabs add no Back steps
    }

    @Test
    public void aRecycledAuditRowKeepsNoFailLookNorClick() throws Exception {
        String me = user();
        for (String adid : new String[]{"a3001", "a3002"}) {
            call(cb -> NetMessage.getReceiveAuditTasks(adid, cb));
            call(cb -> NetMessage.getSubmitAuditTasks(TDETAIL, adid, cb));
        }
        operator("action=reject&user=" + me + "&adid=a3001&reason=x");
        RecyclerView rv = list(allTasks(5, -1), 2);
        // The order of the two rows is not assumed; the rejected one is found by its button text.
        int rejected = text(row(rv, 0), R.id.examine_button).equals("未通过") ? 0 : 1;
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(rejected);
        // Binding the rejected row's holder to the other position acts like RecyclerView reusing
        // it for the row in audit.
        rv.getAdapter().bindViewHolder(holder, 1 - rejected);   // the rejected row reused for the one in audit
        TextView button = holder.itemView.findViewById(R.id.examine_button);
        assertEquals("审核中", button.getText().toString());
        // The in-audit look has no left drawable, yet it keeps its paddings; performClick
        // returning false means the reused row has no click listener left.
        assertTrue(button.getCompoundDrawables()[0] == null && button.getPaddingRight() > 0 && button.getCompoundDrawablePadding() > 0);
        assertFalse(holder.itemView.performClick());
    }

    @Test
    public void statusFollowsTheTimeLimitAndTheDecision() throws Exception {
        String me = user();
        long claimed = System.currentTimeMillis();
        // Both claims are made at the same frozen server time, so any later difference in status
        // comes from the tasks themselves.
        server.setNow(claimed);
        call(cb -> NetMessage.getReceiveAuditTasks("a3002", cb));
        call(cb -> NetMessage.getReceiveAuditTasks("a3001", cb));
        assertEquals(2, records("1").size());

        // The same 31 minutes end a3002 with status "0" while a3001 stays in progress.
        server.setNow(claimed + 31 * MINUTE);
        List<ExamineRecordModle.ErecordBean> ended = records("3");
        assertEquals(1, ended.size());
        assertEquals("a3002", ended.get(0).getAdid());
        assertEquals("0", ended.get(0).getStatus());
        assertEquals("a3001", records("1").get(0).getAdid());

        call(cb -> NetMessage.getSubmitAuditTasks(TDETAIL, "a3001", cb));
        // After submission a3001 shows status "2" on the in-audit sub-tab.
        assertEquals("2", records("2").get(0).getStatus());
        operator("action=approve&user=" + me + "&adid=a3001");
        // Approval moves a3001 to ended with status "4" and its reward of 2.00, leaving nothing in
        // progress or in audit.
        ExamineRecordModle.ErecordBean done = records("3").get(0);
        assertEquals("a3001", done.getAdid());
        assertEquals("4", done.getStatus());
        assertEquals("2.00", done.getMoney());
        assertEquals(0, records("1").size() + records("2").size());
    }
}
