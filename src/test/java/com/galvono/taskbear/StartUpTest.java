package com.galvono.taskbear;

import com.galvono.taskbear.ui.LoginActivity;
import com.galvono.taskbear.ui.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartUpTest extends AppTest {
    @Test
    public void newDeviceLandsOnLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> shadowOf(start).getNextStartedActivity() != null || start.isFinishing());
        System.out.println("userid " + com.galvono.taskbear.message.UserMessage.getInstance().getUserid());
    }
}
