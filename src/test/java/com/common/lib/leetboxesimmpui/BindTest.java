/*
 * Tests binding an email or a platform account to a player through the SDK's screens. The email
 * routes are the account center's mail bind on EnormityKnowledge and the HaffShilling →
 * SoothinglyHowl → ArrestsViolence flow, run both with and without a login; the platform route is
 * AccompliceExtracted. Each test either logs in (guestLogin, googleLogin) or only activates the
 * SDK (startActive), then types into views by id name, clicks, and waits for toasts, finishing or
 * the next screen. Results are read from StandinServer.ACCOUNTS, its recorded calls and the stored
 * preferences. A valid code exists only after one has been requested for that address, which
 * StandinServer.lastCode then returns; "000000" serves as the wrong code.
 */
package com.common.lib.leetboxesimmpui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.common.lib.R;
import com.common.lib.SdkHost;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandinServer;

/**
 * In tests that log in first, StandinServer.ACCOUNTS.get(0) is the account that login created.
 * Accounts added afterwards through serverAccount come after it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindTest extends SdkHost {

    // 13. mail bind from the account center: the code goes to the email, binding with it sets the email
    @Test
    public void bindsMailFromTheAccountCenter() throws Exception {
        guestLogin();
        HaggleTrembling center = accountCenter();
        // The center closes itself as it hands over to the mail bind screen.
        click(center, "tv_mail_bind");
        assertTrue(center.isFinishing());
        EnormityKnowledge mail = waitForScreen(EnormityKnowledge.class);
        type(mail, "et_user_name", "guest@example.com");
        // The code must be requested before it can be typed, because lastCode only has one after
        // this send.
        click(mail, "getsmscode_btn");
        waitForToast(app.getString(R.string.email_send_finsh));
        // Once a code has been sent, the send button is left disabled.
        assertFalse(mail.findViewById(R.id.getsmscode_btn).isEnabled());
        type(mail, "et_user_psd", StandinServer.lastCode("guest@example.com"));
        click(mail, "confirmtext");
        waitFor("mail bind closes", mail::isFinishing);
        // The bind lands on the guest's server account.
        assertEquals("guest@example.com", StandinServer.ACCOUNTS.get(0).email);
    }

    // 13. mail bind: email, then code required; a wrong code is refused and the screen stays
    @Test
    public void mailBindChecksItsInputs() throws Exception {
        guestLogin();
        // Opened directly, with login_channel "4", the way a caller starts it, rather than through
        // the center.
        EnormityKnowledge mail = open(EnormityKnowledge.class, "login_channel", "4");
        // Nothing is typed yet, so the email check fires first. With the email present, confirming
        // without a code is then refused.
        refused(mail, "getsmscode_btn", R.string.email_null);
        type(mail, "et_user_name", "guest@example.com");
        refused(mail, "confirmtext", R.string.account_vcode_null);
        click(mail, "getsmscode_btn");
        waitForToast(app.getString(R.string.email_send_finsh));
        type(mail, "et_user_psd", "000000");
        click(mail, "confirmtext");
        waitForToast("verification code wrong");
        assertFalse(mail.isFinishing());
        // The refused code leaves the guest account's email empty.
        assertEquals("", StandinServer.ACCOUNTS.get(0).email);
    }

    // 13. mail bind for a Google player (no stored account name): the code is asked for the user name
    @Test
    public void mailBindNamesTheUserWithoutStoredAccount() throws Exception {
        googleLogin("g-token");
        click(accountCenter(), "tv_mail_bind");
        EnormityKnowledge mail = waitForScreen(EnormityKnowledge.class);
        type(mail, "et_user_name", "g@example.com");
        click(mail, "getsmscode_btn");
        waitForToast(app.getString(R.string.email_send_finsh));
        // The first code request carries the name the server gave the Google account.
        assertEquals(StandinServer.ACCOUNTS.get(0).name, StandinServer.calls("user/sendEmailVcode").get(0).get("name"));
    }

    // 13. logged in: send the code, verify it (no password asked; a wrong code is refused, the screen
    // staying), done closes without the login screen
    @Test
    public void emailFlowSendsVerifiesAndFinishes() throws Exception {
        guestLogin();
        String name = StandinServer.ACCOUNTS.get(0).name;
        // Opened logged in with the player's name and login_channel "4", and the name is then
        // shown on the screen.
        HaffShilling send = open(HaffShilling.class, "name", name, "login_channel", "4");
        assertEquals(name, text(send, "tv_send_emailcode"));
        type(send, "et_send_email", "guest@example.com");
        click(send, "btn_send_email");
        // Sending closes this screen and opens the verify screen for the same address.
        waitFor("send closes", send::isFinishing);

        SoothinglyHowl verify = waitForScreen(SoothinglyHowl.class);
        assertEquals("guest@example.com", text(verify, "text_verifyemailcode"));
        // The password row is hidden when a player is logged in; only the code is asked for.
        assertEquals(View.GONE, verify.findViewById(R.id.et_verifyemailpsw_rl).getVisibility());
        type(verify, "et_verifyemailcode", "000000");
        click(verify, "verifyemailcode_btn");
        // A wrong code is refused by the server, and the screen stays open for another try.
        waitForToast("verification code wrong");
        assertFalse(verify.isFinishing());
        type(verify, "et_verifyemailcode", StandinServer.lastCode("guest@example.com"));
        click(verify, "verifyemailcode_btn");
        waitFor("verify closes", verify::isFinishing);
        assertEquals("guest@example.com", StandinServer.ACCOUNTS.get(0).email);

        ArrestsViolence done = waitForScreen(ArrestsViolence.class);
        assertEquals("guest@example.com", text(done, "finish_emali_text"));
        click(done, "finish_emali_button");
        assertTrue(done.isFinishing());
        // Nothing is started after the done screen closes, so the login screen is not opened on
        // this path.
        assertNull(nextStarted());
    }

    // 13. not logged in: email required; the verify screen asks code and password, a wrong password is
    // refused, the screen staying; with the right one the email binds and done opens the login screen
    @Test
    public void emailFlowWithoutLoginBindsWithThePassword() throws Exception {
        // An existing player, player01 with password secret1 and no email, is bound to while no
        // one is logged in.
        StandinServer.Account account = serverAccount("player01", "secret1", "");
        startActive();
        // No login_channel extra is passed here, unlike the logged-in flow.
        HaffShilling send = open(HaffShilling.class, "name", "player01");
        refused(send, "btn_send_email", R.string.email_null);
        type(send, "et_send_email", "p1@example.com");
        click(send, "btn_send_email");
        SoothinglyHowl verify = waitForScreen(SoothinglyHowl.class);
        // Without a login, the password row is shown and used.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.et_verifyemailpsw_rl).getVisibility());
        type(verify, "et_verifyemailcode", StandinServer.lastCode("p1@example.com"));
        // With only the code typed and the password empty, the click is refused locally.
        refused(verify, "verifyemailcode_btn", R.string.account_vcode_null);
        type(verify, "et_verifyemailpsw", "wrong11");
        click(verify, "verifyemailcode_btn");
        // A wrong password is refused by the server, and the screen stays open.
        waitForToast("account or password wrong");
        assertFalse(verify.isFinishing());

        type(verify, "et_verifyemailpsw", "secret1");
        click(verify, "verifyemailcode_btn");
        ArrestsViolence done = waitForScreen(ArrestsViolence.class);
        // `account` is the same object the server updates, so its email shows the bind.
        assertEquals("p1@example.com", account.email);
        click(done, "finish_emali_button");
        // On this path, the done screen leads to the login screen.
        waitForScreen(ScribblingAltogether.class);
    }

    // 15. a Google player's center offers the platform account, opened once; binding names the account
    // on the server and stores it without the password
    @Test
    public void bindsPlatformAccountFromTheAccountCenter() throws Exception {
        googleLogin("g-token");
        HaggleTrembling center = accountCenter();
        // For a Google player, the center offers the platform row and hides the Google row.
        assertEquals(View.VISIBLE, center.findViewById(R.id.ll_platform_bind).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.ll_google_bind).getVisibility());
        assertEquals("【" + app.getString(R.string.Change_account_link) + "】", text(center, "tv_platform_bind"));
        click(center, "tv_platform_bind");
        assertTrue(center.isFinishing());

        AccompliceExtracted bind = waitForScreen(AccompliceExtracted.class);
        // Drains the remaining started intents so the test can assert that the bind screen was
        // started only once.
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            assertFalse(intent.getComponent().getClassName().equals(AccompliceExtracted.class.getName()));
        }
        type(bind, "et_user_name", "player01");
        type(bind, "et_user_psd", "secret1");
        click(bind, "tv_bind_platform");
        waitFor("bind closes", bind::isFinishing);
        StandinServer.Account account = StandinServer.ACCOUNTS.get(0);
        assertEquals("player01", account.name);
        assertEquals("secret1", account.password);
        assertTrue(account.platform);
        // The bound name heads the stored account list, while stored() (the whole preferences
        // text) must not contain the password.
        assertEquals("player01", SpUtil.getList(app, "selectphone").get(0).getName());
        assertFalse(stored().contains("secret1"));
        assertEquals("player01", LockMessage.getInstance().getUserInfo().getUserName());
    }

    // 15. platform bind: name, password, their lengths; a taken name is refused and the screen closes
    @Test
    public void platformBindChecksItsInputs() throws Exception {
        guestLogin();
        serverAccount("player01", "secret1", "");
        AccompliceExtracted bind = open(AccompliceExtracted.class);
        // Local checks run in this order: empty name, empty password, name shorter than 6 ("play"
        // has 4 characters), password shorter than 6 ("short" has 5). None of them reaches
        // sdk/bindPt.
        refused(bind, "tv_bind_platform", R.string.login_account_null);
        type(bind, "et_user_name", "play");
        refused(bind, "tv_bind_platform", R.string.login_psd_null);
        type(bind, "et_user_psd", "secret1");
        refused(bind, "tv_bind_platform", R.string.login_account_less6);
        type(bind, "et_user_name", "player01");
        type(bind, "et_user_psd", "short");
        refused(bind, "tv_bind_platform", R.string.login_psd_less6);
        assertTrue(StandinServer.calls("sdk/bindPt").isEmpty());
        type(bind, "et_user_psd", "secret1");
        click(bind, "tv_bind_platform");
        // A taken name is refused by the server, and unlike the email screens this screen then
        // closes.
        waitForToast("account already exists");
        assertTrue(bind.isFinishing());
        // The logged-in guest account is not marked as platform after the refusal.
        assertFalse(StandinServer.ACCOUNTS.get(0).platform);
    }
}
