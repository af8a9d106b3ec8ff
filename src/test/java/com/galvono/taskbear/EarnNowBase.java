package com.galvono.taskbear;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvono.taskbear.ui.PageImmediatelyActviity;
import com.galvono.taskbear.utils.SpUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the 立即赚钱 tests (app trials and WeChat follows): the screen opened as the home page
 * opens it, the grid's cells, and a clock that moves while waiting (the screens post their work with delays).
 */
@Config(qualifiers = "w360dp-h1400dp")
public abstract class EarnNowBase extends AppTest {

    @Before
    public void moveClockWhileWaiting() {
        tick = 100;
    }

    /** PageImmediatelyActviity with the home page's extras, the guide already dismissed for good. */
    protected ActivityController<PageImmediatelyActviity> open(String distype) {
        SpUtils.put(app, "isguide", "1");
        return openWithGuide(distype);
    }

    protected ActivityController<PageImmediatelyActviity> openWithGuide(String distype) {
        Intent intent = new Intent(app, PageImmediatelyActviity.class).putExtra("distype", distype).putExtra("amoney", "0.50");
        return Robolectric.buildActivity(PageImmediatelyActviity.class, intent).setup();
    }

    /** The grid's cells on screen. */
    protected static List<View> cells(RecyclerView grid) {
        idle(100);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) out.add(grid.getChildAt(i));
        return out;
    }

    protected static List<String> names(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (View cell : cells(grid)) out.add(text(cell, R.id.text_name));
        return out;
    }

    protected static View cell(RecyclerView grid, String name) {
        for (View cell : cells(grid)) {
            if (name.equals(text(cell, R.id.text_name))) return cell;
        }
        throw new AssertionError("no cell " + name + " in " + names(grid));
    }

    protected static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Back in the app: the reward dialog, once shown. */
    protected static Dialog reward(PageImmediatelyActviity act) {
        act.applicationWillEnterForeground();
        waitFor(() -> shownDialog() != null && shownDialog().findViewById(R.id.task_money) != null);
        return shownDialog();
    }

    /** The first reward dialog shown. */
    protected static Dialog firstReward() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.task_money) != null).findFirst().get();
    }

    /** Installs pkg on the device with a launcher activity (pkg.Main). */
    protected void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }
}
