/*
 * Tests the calls a game makes on the SDK through the inherited `sdk`: language switching, logout
 * with and without a logged-in player, and reporting a payment. Each test first brings the SDK
 * into the needed state with a SdkHost helper (startToLogin, guestLogin, startApp or loginScreen),
 * then makes the call. It checks the result in StandinServer's recorded calls, in SpUtil and
 * LockMessage state, and in the lifecycle of the open screens. Logout answers come back on
 * `logoutListener`, which writes them into `told`, so tests poll that list instead of blocking.
 */
package com.common.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.leetboxesimmpui.HaggleTrembling;
import com.common.lib.leetboxesimmpui.ScribblingAltogether;
import com.common.lib.slurpedvowingistener.ProgressAngered;
import com.common.lib.util.LocaleUtils;
import com.common.lib.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest extends SdkHost {

    /**
     * Logout outcomes in the order they arrive: "success" or the failure text. JUnit builds a new
     * test instance for each test, so the list starts empty every time.
     */
    private final List<String> told = new ArrayList<>();

    /**
     * Shared by both logout tests. One waits for an entry, and the other asserts that none ever
     * arrives when no one is logged in.
     */
    private final ProgressAngered logoutListener = new ProgressAngered() {
        @Override
        public void onLogoutSuccess() {
            told.add("success");
        }

        @Override
        public void onLogoutFailed(String error) {
            told.add(error);
        }
    };

    // 19. a language switch is stored and the open SDK screens recreate in it (zh_TW / zh_CN in the Chinese locales);
    // only zh_CN, zh_TW and en_US are taken, anything else leaves the language and the screens as they are; the
    // screens' receiver takes the app's own broadcast only
    @Test
    public void languageSwitchStoresTheLanguageAndRecreatesOpenScreens() throws Exception {
        startToLogin();
        // Built from the intent that startToLogin queued, so the test holds the SDK's own login
        // screen together with the receivers it registered while being set up.
        ActivityController<ScribblingAltogether> login = Robolectric.buildActivity(ScribblingAltogether.class, nextStarted()).setup();
        List<Integer> exported = new ArrayList<>();
        // Keeps only the RECEIVER_NOT_EXPORTED bit of each receiver that filters
        // "com.example.action". The expected single-element list therefore means exactly one such
        // receiver exists and it is registered as not exported.
        for (ShadowApplication.Wrapper receiver : shadowOf(app.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction("com.example.action")) {
                exported.add(receiver.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        assertEquals(Collections.singletonList(Context.RECEIVER_NOT_EXPORTED), exported);
        ScribblingAltogether before = login.get();
        // idle() lets the queued broadcast and the recreation run. Without it, `before` would not
        // yet be destroyed.
        sdk.immplanguageSwitch(app, "zh_TW");
        idle();
        assertEquals("zh_TW", LocaleUtils.getLanguage(app));
        assertTrue(before.isDestroyed());
        // After a recreation the controller hands back the new instance, so `before` and
        // login.get() differ.
        assertNotSame(before, login.get());
        assertFalse(login.get().isDestroyed());
        assertEquals(Locale.TRADITIONAL_CHINESE, login.get().getResources().getConfiguration().locale);

        // Each accepted code is stored in turn. The last one, zh_CN, is why the recreated screen
        // then uses SIMPLIFIED_CHINESE.
        for (String code : new String[]{"en_US", "zh_CN"}) {
            sdk.immplanguageSwitch(app, code);
            idle();
            assertEquals(code, LocaleUtils.getLanguage(app));
        }
        assertEquals(Locale.SIMPLIFIED_CHINESE, login.get().getResources().getConfiguration().locale);
        // Holds the current instance to show that the rejected codes trigger no recreation: it
        // stays alive and the stored language stays zh_CN.
        before = login.get();
        sdk.immplanguageSwitch(app, "ja_JP");
        sdk.immplanguageSwitch(app, "");
        idle();
        assertEquals("zh_CN", LocaleUtils.getLanguage(app));
        assertFalse(before.isDestroyed());
    }

    // 21. logout ends the token at the server, clears the stored one, closes the account center and tells the listener
    @Test
    public void logoutEndsTheTokenAndTellsTheListener() throws Exception {
        guestLogin();
        // Read before logout so the test can check which token was sent to sdk/logout.
        String token = (String) SpUtil.get(app, "token", "");
        HaggleTrembling center = Robolectric.buildActivity(HaggleTrembling.class).setup().get();
        sdk.immplogout(logoutListener);
        // The answer arrives asynchronously, so the test polls until the listener has recorded
        // something.
        waitFor("logout answer", () -> !told.isEmpty());
        assertEquals("success", told.get(0));
        assertEquals(token, StandinServer.calls("sdk/logout").get(0).get("token"));
        // The fallback "none" differs from the expected "", so a missing key would not pass as a
        // cleared token.
        assertEquals("", SpUtil.get(app, "token", "none"));
        assertFalse(LockMessage.getInstance().isLogin());
        assertTrue(center.isFinishing());
    }

    // not logged in: logout only closes the SDK screens
    @Test
    public void logoutWhenNotLoggedInClosesTheSdkScreens() throws Exception {
        ScribblingAltogether login = loginScreen();
        sdk.immplogout(logoutListener);
        // Runs the queued work so the screen's finishing can be observed.
        idle();
        assertTrue(login.isFinishing());
        // Without a login, the server is never asked and the listener is never told; only the
        // screens close.
        assertTrue(StandinServer.calls("sdk/logout").isEmpty());
        assertTrue(told.isEmpty());
    }

    // 22. a reported pay success becomes an Adjust revenue event with the key from sdk/getSs
    @Test
    public void paySuccessTracksRevenueWithTheConfiguredKey() throws Exception {
        // Set before startApp so that the sdk/getSs answer fetched at startup already carries the
        // key.
        StandinServer.set("sdk/getSs", "pay_report_key", "standin_revenue");
        startApp();
        // Waits until the sdk/getSs answer has been stored, so immppaySuccess runs after the key
        // is available.
        waitFor("sdk/getSs", () -> LockMessage.getInstance().getUrlData() != null);
        sdk.immppaySuccess(4.99, "USD", "GO1001");
        // Only the last tracked event is checked, since startup may have tracked others. Its text
        // shows the amount 4.99, the currency USD and the order number passed as the order_sn
        // callback parameter.
        List<AdjustEvent> events = Adjust.getTrackedEvents();
        assertEquals("AdjustEvent{token=standin_revenue, revenue=4.99, currency=USD, callbackParameters={order_sn=GO1001}}",
                events.get(events.size() - 1).toString());
    }
}
