package com.galvono.taskbear;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.ui.TBHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.ZoneId;

/** Shared steps of the home, invite and wallet tests: a registered user with the common config. */
public abstract class HomeTest extends AppTest {

    protected ActivityController<TBHomeActivity> homeController;

    /** AppTest.user() with the server's clock at 10:00 today, outside the red-packet windows. */
    @Override
    protected String user() {
        server.setNow(at(10, 0));
        return super.user();
    }

    /** Registers a second device (another user) and returns its user id; this device's IMEI is restored. */
    protected String otherUser() {
        setImei("86000000000002");
        String userid = registerDevice();
        setImei("86000000000001");
        return userid;
    }

    /** The new-user red packet taken with invite code (or none), as HomePageFragment sends it. */
    protected static String takePacket(String userid, String code) {
        return call(cb -> NetMessage.addfirstRedPacket("{\"userid\":\"" + userid + "\",\"inviteid\":\"" + code + "\"}", cb));
    }

    protected TBHomeActivity home() {
        homeController = Robolectric.buildActivity(TBHomeActivity.class).setup();
        return homeController.get();
    }

    /** Today at h:m in the default time zone (ms). */
    protected static long at(int h, int m) {
        return LocalDate.now().atTime(h, m).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Waits, letting the clock run (animations, counters), until view id of a shows text. */
    protected static void waitText(Activity a, int id, String text) {
        waitFor(() -> {
            idle(50);
            return text(a, id).equals(text);
        });
    }

    protected static Fragment shown(TBHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }
}
