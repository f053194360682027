/*
 * Tests Google and Facebook sign-in and registration starting from the SDK's login screen. Sign-in
 * results are fed back to the screen as activity results by googleAnswers and facebookAnswers,
 * where null means cancelled. A successful login is seen as the game receiving JS message 201,
 * whose user_id must match the server account that sdk/tokensignin or sdk/register made.
 * Registration opens RemindedTenderness, which checks its inputs locally before calling
 * sdk/register. Stored preferences are checked to keep the account name but never the password.
 */
package com.common.lib.leetboxesimmpui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.lib.R;
import com.common.lib.SdkHost;
import com.common.lib.util.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterTest extends SdkHost {

    // 9. Google: no token cancels with a toast and the screen stays; a token signs in
    @Test
    public void googleSignInCancelledThenSignedIn() throws Exception {
        ScribblingAltogether login = loginScreen();
        click(login, "tv_google_login");
        // A null token answers RESULT_CANCELED. This gives the Google toast, and sdk/tokensignin
        // is never called.
        googleAnswers(login, null);
        assertToast(R.string.google_service_null);
        assertFalse(login.isFinishing());
        assertTrue(StandinServer.calls("sdk/tokensignin").isEmpty());

        // The same screen is used again, showing that a cancelled attempt leaves it usable.
        click(login, "tv_google_login");
        googleAnswers(login, "g-token");
        waitForJs(201);
        StandinServer.Account account = StandinServer.ACCOUNTS.get(0);
        assertEquals("g-token", account.google);
        // The user_id sent to the game in 201 is the one the server gave the new account.
        assertEquals(account.userId, new JSONObject(sentToJs(201)).getString("user_id"));
        assertTrue(login.isFinishing());
    }

    // 9. Facebook: a cancelled login does nothing; a token signs in through sdk/tokensignin
    @Test
    public void facebookSignInCancelledThenSignedIn() throws Exception {
        ScribblingAltogether login = loginScreen();
        click(login, "tv_facebook_login");
        // A cancelled Facebook login is only checked for its lack of effect; no toast is asserted,
        // unlike Google.
        facebookAnswers(login, null);
        assertFalse(login.isFinishing());
        assertTrue(StandinServer.calls("sdk/tokensignin").isEmpty());

        click(login, "tv_facebook_login");
        facebookAnswers(login, "fb-token");
        waitForJs(201);
        StandinServer.Account account = StandinServer.ACCOUNTS.get(0);
        assertEquals("fb-token", account.facebook);
        // Facebook accounts are made with channel "2", while registered ones get "3".
        assertEquals("2", account.channel);
        assertTrue(login.isFinishing());
    }

    // 10. register from the login screen: the account is made, the game gets 201, the account is stored
    // without its password
    @Test
    public void registerLogsInAndStoresTheAccount() throws Exception {
        ScribblingAltogether login = loginScreen();
        click(login, "tv_to_register");
        RemindedTenderness register = nextScreen(RemindedTenderness.class);
        // The protocol box must be ticked first; registerChecksItsInputs shows the refusal when it
        // is not.
        click(register, "cb_protocol");
        type(register, "et_user_name", "player01");
        type(register, "et_user_psd", "secret1");
        type(register, "et_user_psd2", "secret1");
        click(register, "tv_register");
        waitForJs(201);

        StandinServer.Account account = StandinServer.account("player01");
        assertEquals("3", account.channel);
        assertEquals("secret1", account.password);
        assertEquals(account.userId, new JSONObject(sentToJs(201)).getString("user_id"));
        // The account name is kept both in the "selectphone" list and under "account", while the
        // password appears nowhere in the preferences.
        assertEquals("player01", SpUtil.getList(app, "selectphone").get(0).getName());
        assertEquals("player01", SpUtil.get(app, "account", ""));
        assertFalse(stored().contains("secret1"));
        // Closing is delayed, so 600 ms of app time must pass before both the register and login
        // screens are finishing.
        later(600);
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
    }

    // 10. the checks in order, each stopping before sdk/register; then the server refuses a taken name
    @Test
    public void registerChecksItsInputs() throws Exception {
        click(loginScreen(), "tv_to_register");
        RemindedTenderness register = nextScreen(RemindedTenderness.class);
        type(register, "et_user_name", "player01");
        type(register, "et_user_psd", "secret1");
        type(register, "et_user_psd2", "secret1");
        // Every field is valid but the box is unticked, so the privacy check comes first.
        refused(register, "tv_register", R.string.Please_agree_to_the_privacy_agreement);

        click(register, "cb_protocol");
        type(register, "et_user_name", "");
        refused(register, "tv_register", R.string.login_account_null);
        // "player" has exactly 6 characters and passes the length check, so the empty password is
        // what gets refused.
        type(register, "et_user_name", "player");
        type(register, "et_user_psd", "");
        refused(register, "tv_register", R.string.login_psd_null);
        type(register, "et_user_name", "play");
        type(register, "et_user_psd", "secret1");
        refused(register, "tv_register", R.string.login_account_less6);
        type(register, "et_user_name", "player01");
        type(register, "et_user_psd", "short");
        refused(register, "tv_register", R.string.login_psd_less6);
        type(register, "et_user_psd", "secret1");
        // An empty confirmation gives the same toast as an empty password, and "secret2" then
        // fails the equality check.
        type(register, "et_user_psd2", "");
        refused(register, "tv_register", R.string.login_psd_null);
        type(register, "et_user_psd2", "secret2");
        refused(register, "tv_register", R.string.login_psd_not_equals);
        // None of the local refusals reached the server.
        assertTrue(StandinServer.calls("sdk/register").isEmpty());

        // The name is made taken on the server only now, so the next click passes every local
        // check.
        serverAccount("player01", "secret1", "");
        type(register, "et_user_psd2", "secret1");
        click(register, "tv_register");
        waitForToast("account already exists");
        // The server refuses the taken name, the register screen stays open, and no 201 is sent.
        assertFalse(register.isFinishing());
        assertNull(sentToJs(201));
    }
}
