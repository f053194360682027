/*
 * Tests the game activity end to end under Robolectric: each test starts the app through a
 * GameHost helper, drives it with native codes via sendToNative or engine events via game, then
 * checks the requests StandinServer recorded and the views, dialogs and finishing state. Reports
 * are sent on other threads, so every check on recorded calls follows a waitFor poll. The exit
 * test installs a SecurityManager only around the confirm click and restores none in finally.
 */
package com.bralevio.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.common.lib.dialog.ExitDialog;
import com.common.lib.util.SpUtil;
import com.landenia.sdk.AngrilyWasps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Permission;
import java.util.List;
import java.util.Map;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends GameHost {

    // 1. start: the loading image shows, the SDK activates with the ad ids; "running" removes the image, 301 shows it again
    @Test
    public void startActivatesAndTheLoadingImageFollowsTheEngineState() throws Exception {
        AngrilyWasps.getInstance().adIdWaitCount = 0;      // 激活前等广告 id 的次数，进程内只从 0 数起一次
        startActive();
        ViewGroup stage = engine.getRootFrameLayout();
        // The one child is the loading image added at start; the test tracks it by counting the
        // stage's children.
        assertEquals(1, stage.getChildCount());
        assertEquals("104", StandinServer.calls("sdk/getSs").get(0).get("gid"));
        // Activation is sent off the main thread, so the test polls until StandinServer has
        // recorded it before reading its parameters.
        waitFor("sdk/active", () -> !StandinServer.calls("sdk/active").isEmpty());
        Map<String, String> active = StandinServer.calls("sdk/active").get(0);
        // adid must be whatever the Adjust SDK reports at that moment, not a value fixed by the
        // test.
        assertEquals(Adjust.getAdid(), active.get("adid"));
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", active.get("google_adid"));

        // The running state removes the image; 301 and 300 then show and hide it on demand, so the
        // child count goes 1, 0, 1, 0.
        game("@onState", "{\"state\":\"running\"}");
        assertEquals(0, stage.getChildCount());
        sendToNative(301, "");
        assertEquals(1, stage.getChildCount());
        sendToNative(300, "");
        assertEquals(0, stage.getChildCount());
    }

    // 5. role reports: 700 and 701 report the server login with the MD5 sign, 703 the role info
    @Test
    public void roleReportsReachTheRelay() throws Exception {
        startLoggedIn();
        // The token saved by the login; both report kinds must send it back.
        String token = (String) SpUtil.get(app, "token", "");
        // The payload is comma separated: role id, role name, level, a fourth field, then the
        // value that comes back as sid (2 here).
        sendToNative(700, "1001,Hero,5,0,2");
        sendToNative(701, "1001,Hero,6,0,2");
        waitFor("sdk/serverLogin", () -> StandinServer.calls("sdk/serverLogin").size() == 2);
        // the two reports travel on their own threads: either may arrive first
        for (Map<String, String> login : StandinServer.calls("sdk/serverLogin")) {
            // The sign is the MD5 of sid, role_id and role_name joined as a query string plus a
            // suffix; the level is not in it, so both reports carry the same sign.
            assertEquals(md5("sid=2&role_id=1001&role_name=Hero||YOUR_SIGN_KEY"), login.get("sign"));
            // Arrival order is not fixed, so the level is only checked to be one of the two sent.
            assertTrue(login.get("role_level").matches("[56]"));
            assertEquals(token, login.get("token"));
        }

        sendToNative(703, "1001,Hero,7,0,2");
        waitFor("sdk/updateGameUserInfo", () -> !StandinServer.calls("sdk/updateGameUserInfo").isEmpty());
        Map<String, String> role = StandinServer.calls("sdk/updateGameUserInfo").get(0);
        assertEquals("7", role.get("role_level"));
        assertEquals("2", role.get("sid"));
        assertEquals(token, role.get("token"));
    }

    // 6. 705 tracks the Adjust event; a script error is reported to the login server
    @Test
    public void adjustEventsAndScriptErrorsAreReported() throws Exception {
        startActive();
        sendToNative(705, "ev7050");
        List<?> events = Adjust.getTrackedEvents();
        // Only the last tracked event is checked, so events tracked earlier during start don't
        // affect the result.
        assertTrue(events.get(events.size() - 1).toString().contains("token=ev7050"));

        // The engine's JSON body is forwarded unchanged as message, tagged with reportLogKey
        // native.
        game("@onJSError", "{\"error\":\"x is undefined\"}");
        waitFor("/dot/reportLog", () -> !StandinServer.calls("/dot/reportLog").isEmpty());
        Map<String, String> report = StandinServer.calls("/dot/reportLog").get(0);
        assertEquals("native", report.get("reportLogKey"));
        assertEquals("{\"error\":\"x is undefined\"}", report.get("message"));
    }

    // 7. back key: the exit dialog; cancel closes it, confirm finishes the app
    @Test
    public void backKeyAsksBeforeExiting() throws Exception {
        startActive();
        // The key goes straight to onKeyDown, so the activity's own handling decides what opens.
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        // Cancel must close the dialog and leave the activity running.
        clickIn(exit, "exit_cancel_btn");
        assertFalse(exit.isShowing());
        assertFalse(app.isFinishing());

        // A second press opens a new dialog; the confirm click below takes the latest one.
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // 确认会结束进程：这里宿主拦下 System.exit，只留下 finish
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Left empty so every other permission check passes, including the
            // setSecurityManager(null) in finally.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            clickIn(ShadowDialog.getLatestDialog(), "exit_confirm_btn");
        } finally {
            // Runs even if the click throws, so later tests run without the exit hook.
            System.setSecurityManager(null);
        }
        assertTrue(app.isFinishing());
    }

    /**
     * Lowercase hex MD5 padded to 32 chars: signum 1 makes BigInteger read the 16 bytes as
     * positive, and %032x puts back leading zeros it drops, e.g. a digest starting 0x0a prints
     * "0a…" not "a…".
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
