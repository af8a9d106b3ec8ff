package com.galvono.taskbear;

import com.galvono.taskbear.base.BaseActivity;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.ui.LoginActivity;
import com.galvono.taskbear.ui.StartActivity;
import com.galvono.taskbear.ui.TBHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start-up job: splash (no ad), permissions, device registration, then login or home. */
public class StartUpTest extends AppTest {

    /** Launches StartActivity and runs the looper until it starts the next screen, a cls. */
    private static void launch(Class<?> cls) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        next(cls);
        assertTrue(start.isFinishing());
    }

    @Test
    public void newDeviceRegistersAndLandsOnLogin() {
        launch(LoginActivity.class);
        assertEquals("100001", UserMessage.getInstance().getUserid());
        assertNull(UserMessage.getInstance().getconfidata());
    }

    @Test
    public void knownDeviceLandsOnHomeWithTheConfigStored() {
        String userid = registerDevice();
        UserMessage.getInstance().clean();
        launch(TBHomeActivity.class);
        assertEquals(userid, UserMessage.getInstance().getUserid());
        assertEquals("0.30", UserMessage.getInstance().getconfidata().getSharemoney());
    }

    /** A refused config request ends the splash; once destroyed, it gets no network events. */
    @Test
    public void refusedConfigEndsTheSplash() {
        registerDevice();
        server.answer("CommonHandler.getCommonConfig", "{\"code\":1,\"msg\":\"请稍后再试\",\"datas\":{}}");
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> c.get().isFinishing());
        c.pause().stop().destroy();
        assertNotSame(c.get(), BaseActivity.evevt);
    }
}
