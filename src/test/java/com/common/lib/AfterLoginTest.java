/*
 * Tests the screens opened after login: the EasilyEncouragement guide and the InterpretationFair
 * announcement page. Each test sets response fields on StandinServer, logs in through an SdkHost
 * helper, then finds started screens with waitForScreen or nextStarted and clicks views by id
 * name. screensOnReturn drains the started intents, starts the app again with the stored token,
 * waits for the next sdk/androidComment request and lists the screens started by then.
 */
package com.common.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.common.lib.leetboxesimmpui.EasilyEncouragement;
import com.common.lib.leetboxesimmpui.InterpretationFair;
import com.common.lib.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest extends SdkHost {

    // 18. a first login with the announcement configured opens the announcement page and the guide over it
    @Test
    public void firstLoginOpensTheAnnouncementAndTheGuide() throws Exception {
        // popup_url in the getSs response is what makes the first login open the announcement.
        StandinServer.set("sdk/getSs", "popup_url", StandinServer.CDN + "pages/notice.html");
        googleLogin("google-first");
        EasilyEncouragement guide = waitForScreen(EasilyEncouragement.class);
        click(guide, "guide_btn");
        // The guide button starts the download page as a view intent.
        assertEquals(StandinServer.CDN + "pages/download.html", nextStarted().getDataString());
        click(guide, "guide_closeimage");
        assertTrue(guide.isFinishing());

        InterpretationFair notice = waitForScreen(InterpretationFair.class);
        WebView page = (WebView) notice.findViewById("announcemt_webview");
        String token = (String) SpUtil.get(app, "token", "");
        // Only the prefix is checked, so the token must be the saved one while the language value
        // is left open.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(StandinServer.CDN + "pages/notice.html?token=" + token + "&language="));
        click(notice, "announcemt_clone");
        assertTrue(notice.isFinishing());
    }

    // the announcement page closes its screen through the bridge it is given
    @Test
    public void announcementPageClosesTheScreenThroughItsBridge() throws Exception {
        startActive();
        InterpretationFair notice = open(InterpretationFair.class);
        // The page reaches the bridge under the name local_obj.
        Object bridge = shadowOf((WebView) notice.findViewById("announcemt_webview")).getJavascriptInterface("local_obj");
        Method back = bridge.getClass().getMethod("sdkBack", String.class);
        assertTrue(back.isAnnotationPresent(JavascriptInterface.class));
        // Lets invoke reach the method even if the bridge class itself isn't public.
        back.setAccessible(true);
        back.invoke(bridge, "");
        assertTrue(notice.isFinishing());
    }

    // a forced update keeps the guide open: closing it asks for the download
    @Test
    public void forcedUpdateGuideCannotBeClosed() throws Exception {
        // force_update in the user response makes the guide refuse to close.
        StandinServer.set("user", "force_update", "1");
        googleLogin("google-forced");
        EasilyEncouragement guide = waitForScreen(EasilyEncouragement.class);
        click(guide, "guide_closeimage");
        assertFalse(guide.isFinishing());
        assertEquals("Please download the latest version", ShadowToast.getTextOfLatestToast());
    }

    // a returning player (stored token) gets the announcement only with web_flag 1, and no guide
    @Test
    public void returningPlayerGetsTheAnnouncementByWebFlagAndNoGuide() throws Exception {
        guestLogin();
        // Without web_flag the return start opens no screen.
        assertEquals(Collections.emptyList(), screensOnReturn());
        StandinServer.set("sdk/getSs", "web_flag", 1);
        assertEquals(Collections.singletonList(InterpretationFair.class.getName()), screensOnReturn());
    }

    // the app started again with the stored token: the screens opened by the time the token refresh is handled
    private List<String> screensOnReturn() throws Exception {
        // Drains intents left from the login so only the return start's screens are counted.
        while (nextStarted() != null) {
        }
        // Counting first lets the wait below spot the new request instead of an earlier one.
        int comments = StandinServer.calls("sdk/androidComment").size();
        startToLogin();
        waitFor("token refresh", () -> StandinServer.calls("sdk/androidComment").size() > comments);
        List<String> screens = new ArrayList<>();
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            screens.add(intent.getComponent().getClassName());
        }
        return screens;
    }
}
