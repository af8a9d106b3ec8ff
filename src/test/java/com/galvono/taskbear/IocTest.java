/*
 * Checks the IOC helpers under plain Robolectric, without the app's test base. ViewUtils.inject
 * wires a handler object's click methods onto views found under a given root. ResLoader.loadRes
 * turns a ResType and a resource id into the loaded value. The first test shows a binding made by
 * the activity's own setup, then an inject against a root that holds only one of the handler's
 * ids. The second test loads one resource of each type and compares it with the value Android's
 * Resources gives for it.
 */
package com.galvono.taskbear;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;

import com.galvono.taskbear.IOC.ViewUtils;
import com.galvono.taskbear.IOC.view.ResLoader;
import com.galvono.taskbear.IOC.view.ResType;
import com.galvono.taskbear.ui.AboutTaskBarActivity;
import com.galvono.taskbear.ui.UserMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IOC package: ViewUtils' bindings and ResLoader. */
@RunWith(RobolectricTestRunner.class)
public class IocTest {

    @Test
    public void viewUtilsBindsPrivateOnClickMethodsAndSkipsAbsentIds() {
        // UserMoreActivity's setup already binds more_info, so a click starts AboutTaskBarActivity
        // without any inject call in the test.
        Activity screen = Robolectric.buildActivity(UserMoreActivity.class).setup().get();
        screen.findViewById(R.id.more_info).performClick();
        assertEquals(AboutTaskBarActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A root holding only the title bar: "back", but none of the handler's other ids.
        ViewGroup root = (ViewGroup) LayoutInflater.from(screen).inflate(R.layout.activity_user_more, null);
        // The first child of the layout is detached and kept alone, so among the handler's ids
        // only back can be found under it.
        View bare = root.getChildAt(0);
        root.removeView(bare);
        assertNull(bare.findViewById(R.id.more_info));
        // Injecting onto this root must not fail on the absent ids, and back still gets its
        // handler, which finishes the activity.
        ViewUtils.inject(screen, bare);
        bare.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resLoaderLoadsEachTypeFromTheAppsResources() throws Exception {
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        assertTrue(ResLoader.loadRes(ResType.Animation, ctx, R.anim.push_bottom_in) instanceof AnimationSet);
        assertEquals(0xFFFFFFFF, ResLoader.loadRes(ResType.Color, ctx, R.color.white));
        assertEquals(0xFFFFFFFF, ((ColorStateList) ResLoader.loadRes(ResType.ColorStateList, ctx, R.color.title_button_text)).getDefaultColor());
        // The dimension is 48dp. At density 1.5 the Dimension value is 72.0f, and because 72.0 is
        // a whole number the offset and size forms are both 72.
        float px = ctx.getResources().getDisplayMetrics().density * 48;
        assertEquals(px, ResLoader.loadRes(ResType.Dimension, ctx, R.dimen.views_title_height));
        assertEquals((int) px, ResLoader.loadRes(ResType.DimensionPixelOffset, ctx, R.dimen.views_title_height));
        assertEquals((int) px, ResLoader.loadRes(ResType.DimensionPixelSize, ctx, R.dimen.views_title_height));
        assertTrue(ResLoader.loadRes(ResType.Drawable, ctx, R.drawable.selector_item_bg) instanceof StateListDrawable);
        assertEquals("TaskBear", ResLoader.loadRes(ResType.String, ctx, R.string.app_name));
        assertEquals("TaskBear", ResLoader.loadRes(ResType.Text, ctx, R.string.app_name).toString());
        assertArrayEquals(new String[]{"男", "女"}, (String[]) ResLoader.loadRes(ResType.StringArray, ctx, R.array.data_sex));
        assertEquals("[男, 女]", Arrays.toString((CharSequence[]) ResLoader.loadRes(ResType.TextArray, ctx, R.array.data_sex)));
        XmlResourceParser xml = (XmlResourceParser) ResLoader.loadRes(ResType.Xml, ctx, R.layout.base_toast_view);
        // Skips the start-document event and any other event before the first start tag, which is
        // the root element of the layout XML.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals("LinearLayout", xml.getName());
        // Resource id 0 yields null instead of throwing.
        assertNull(ResLoader.loadRes(ResType.String, ctx, 0));
    }
}
