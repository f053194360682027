package com.common.lib.leetboxesimmpui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.common.lib.R;
import com.common.lib.SdkHost;
import com.common.lib.lettuceridiculousimmpweb.SqueakyNod;
import com.common.lib.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest extends SdkHost {

    // 12. a guest's center: every channel unbound; binding Google sets the server's flag and closes;
    // opened again, Google shows bound and its button does nothing
    @Test
    public void showsBindStatesAndBindsGoogle() throws Exception {
        guestLogin();
        HaggleTrembling center = accountCenter();
        String unbound = "【" + app.getString(R.string.Gotobind) + "】";
        for (String channel : new String[]{"google", "facebook", "mail", "phone"}) {
            assertEquals(unbound, text(center, "tv_" + channel + "_bind"));
        }
        assertEquals(View.GONE, center.findViewById(R.id.ll_platform_bind).getVisibility());

        click(center, "tv_google_bind");
        googleAnswers(center, "g-bind");
        waitFor("center closes", center::isFinishing);
        assertEquals("g-bind", StandinServer.ACCOUNTS.get(0).google);
        waitForToast("success");

        center = accountCenter();
        assertEquals("【" + app.getString(R.string.already_bind) + "】", text(center, "tv_google_bind"));
        click(center, "tv_google_bind");
        assertNull(nextStarted());
    }

    // 12. Google cancelled: a toast, no bind; Facebook: a token bound to another account is refused
    // (the center closes), a new one binds
    @Test
    public void bindsFacebookAfterCancelAndRefusal() throws Exception {
        guestLogin();
        serverAccount("other01", "secret1", "").facebook = "fb-taken";
        HaggleTrembling center = accountCenter();
        click(center, "tv_google_bind");
        googleAnswers(center, null);
        assertToast(R.string.google_service_null);
        assertFalse(center.isFinishing());

        click(center, "tv_facebook_bind");
        facebookAnswers(center, "fb-taken");
        waitForToast("this account is already bound");
        assertTrue(center.isFinishing());

        center = accountCenter();
        click(center, "tv_facebook_bind");
        facebookAnswers(center, "fb-new");
        waitFor("center closes", center::isFinishing);
        assertEquals("fb-new", StandinServer.ACCOUNTS.get(0).facebook);
        assertEquals("2", StandinServer.calls("sdk/bindThirdUser").get(1).get("channel_id"));
    }

    // 12. custom service and privacy open the web screen on their pages; close closes
    @Test
    public void opensServiceAndPrivacyPagesAndCloses() throws Exception {
        guestLogin();
        HaggleTrembling center = accountCenter();
        click(center, "ll_custom_service");
        SqueakyNod page = nextScreen(SqueakyNod.class);
        assertEquals(StandinServer.CDN + "pages/service.html?from=sdk&token=" + SpUtil.get(app, "token", ""), loaded(page));

        click(center, "tv_privace_protocol");
        page = nextScreen(SqueakyNod.class);
        assertTrue(loaded(page).startsWith(StandinServer.CDN + "pages/privacy.html?language="));

        click(center, "iv_close");
        assertTrue(center.isFinishing());
    }

    // 12. opened with no user info (the SDK activated, no one logged in), mail bind still opens its screen
    @Test
    public void mailBindOpensWithoutUserInfo() throws Exception {
        startActive();
        HaggleTrembling center = open(HaggleTrembling.class);
        click(center, "tv_mail_bind");
        assertTrue(center.isFinishing());
        waitForScreen(EnormityKnowledge.class);
    }

    private static String loaded(SqueakyNod page) {
        return shadowOf((WebView) page.findViewById(R.id.squeaky_webview)).getLastLoadedUrl();
    }
}
