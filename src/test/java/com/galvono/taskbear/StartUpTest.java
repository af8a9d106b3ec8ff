package com.galvono.taskbear;

import android.content.Intent;

import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.ui.LoginActivity;
import com.galvono.taskbear.ui.StartActivity;
import com.galvono.taskbear.ui.TBHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up job: splash (no ad), permissions, device registration, then login or home. */
public class StartUpTest extends AppTest {

    /** Launches StartActivity and runs the looper until it starts the next screen. */
    private Intent launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(start.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newDeviceRegistersAndLandsOnLogin() {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100001", UserMessage.getInstance().getUserid());
        assertNull(UserMessage.getInstance().getconfidata());
    }

    @Test
    public void knownDeviceLandsOnHomeWithTheConfigStored() {
        String userid = registerDevice();
        UserMessage.getInstance().clean();
        Intent next = launch();
        assertEquals(TBHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userid, UserMessage.getInstance().getUserid());
        assertEquals("0.30", UserMessage.getInstance().getconfidata().getSharemoney());
    }
}
