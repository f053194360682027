package com.common.lib.leetboxesimmpui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.lib.R;
import com.common.lib.SdkHost;
import com.common.lib.model.SavedAccount;
import com.common.lib.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends SdkHost {

    /**
     * Server-side record made fresh before each test; its password field shows whether a reset
     * went through.
     */
    private StandinServer.Account account;

    @Before
    public void accountWithEmail() {
        account = serverAccount("player01", "secret1", "p1@example.com");
    }

    // 11. forgot password from the login screen: the code goes to the bound email, the reset changes
    // the password, stores the account without it and opens the login screen
    @Test
    public void findAndResetPasswordStoresTheAccountAndOpensLogin() throws Exception {
        click(loginScreen(), "tv_forget_psd");
        FindPasswordActivity find = nextScreen(FindPasswordActivity.class);
        type(find, "findpsw_et_username", "player01");
        type(find, "findpsw_et_mailbox", "p1@example.com");
        click(find, "sdk_findpsw_notarize");
        // The submit is answered later, so the test waits for the find screen to finish before it
        // takes the next started screen.
        waitFor("find password closes", find::isFinishing);

        ContinuesInexpressible reset = nextScreen(ContinuesInexpressible.class);
        // The reset screen shows the address that the find step sent the code to.
        assertEquals("p1@example.com", text(reset, "resetpsw_emali_tv"));
        // lastCode gives the code last issued for that address, so the test can type the right
        // one.
        type(reset, "resetpsw_verification_code", StandinServer.lastCode("p1@example.com"));
        type(reset, "ed_resetnedpsw", "newpass1");
        type(reset, "ed_confirmpsw", "newpass1");
        click(reset, "confirm_button");
        waitFor("reset closes", reset::isFinishing);

        // The server record now holds the new password, not secret1.
        assertEquals("newpass1", account.password);
        SavedAccount saved = SpUtil.getList(app, "selectphone").get(0);
        assertEquals("player01", saved.getName());
        assertEquals(account.userId, saved.getUserId());
        // The new password text must appear nowhere in what is stored, so the account was saved
        // without it.
        assertFalse(stored().contains("newpass1"));
        nextScreen(ScribblingAltogether.class);
    }

    // 11. the saved accounts popup: choosing fills the name; a delete asks first, cancel keeps the
    // account, confirm removes it and the name falls to the first left; the last one closes the popup
    @Test
    public void savedAccountsPopupChoosesAndDeletes() throws Exception {
        startActive();
        // The stored order is player02 then player01, so row 0 is player02 and row 1 is player01
        // in the popup below.
        SpUtil.putList(app, new ArrayList<>(Arrays.asList(saved("player02"), saved("player01"))), "selectphone");
        // The name extra player02 is what fills the username field.
        FindPasswordActivity find = open(FindPasswordActivity.class, "name", "player02");
        assertEquals("player02", text(find, "findpsw_et_username"));

        click(find, "iv_login_name_list");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.account_listview);
        // Position 1 is player01; choosing it fills the name and closes the popup.
        list.performItemClick(null, 1, 1);
        assertEquals("player01", text(find, "findpsw_et_username"));
        assertFalse(popup.isShowing());

        click(find, "iv_login_name_list");
        // Cancelling the delete on row 0 (player02) keeps both accounts stored.
        deleteRow(list, 0).findViewById(R.id.deleteaccount_cancel).performClick();
        assertEquals(2, SpUtil.getList(app, "selectphone").size());
        Dialog ask = deleteRow(list, 0);
        // A second delete on row 0 opens a new dialog whose text ends with the account name in
        // brackets.
        assertTrue(((TextView) ask.findViewById(R.id.deleteaccount_text)).getText().toString().endsWith("[player02]"));
        ask.findViewById(R.id.deleteaccount_confirm).performClick();
        List<SavedAccount> left = SpUtil.getList(app, "selectphone");
        assertEquals(1, left.size());
        assertEquals("player01", left.get(0).getName());
        // The field already held player01, which is also the first account left, so the name does
        // not change.
        assertEquals("player01", text(find, "findpsw_et_username"));
        // One account is still left, so the popup stays open.
        assertTrue(popup.isShowing());

        // Deleting the last account empties the list, clears the name and closes the popup.
        deleteRow(list, 0).findViewById(R.id.deleteaccount_confirm).performClick();
        assertTrue(SpUtil.getList(app, "selectphone").isEmpty());
        assertEquals("", text(find, "findpsw_et_username"));
        assertFalse(popup.isShowing());
    }

    // 11. find password: name, then email required; an email not bound to the account is refused and
    // the screen closes. Reset: code, then both passwords required; the server refuses differing
    // passwords and a wrong code, the screen staying
    @Test
    public void findAndResetCheckTheirInputs() throws Exception {
        startActive();
        // The empty name extra leaves the username field empty, so the first check fails on the
        // name.
        FindPasswordActivity find = open(FindPasswordActivity.class, "name", "");
        refused(find, "sdk_findpsw_notarize", R.string.login_account_null);
        type(find, "findpsw_et_username", "player01");
        refused(find, "sdk_findpsw_notarize", R.string.email_null);
        type(find, "findpsw_et_mailbox", "other@example.com");
        click(find, "sdk_findpsw_notarize");
        waitForToast("this email is not bound to the account");
        assertTrue(find.isFinishing());
        // A refused email finishes the find screen without starting the reset screen, so no
        // started intent is left.
        assertNull(nextStarted());

        // The reset screen is opened directly with its extras rather than through the find step.
        ContinuesInexpressible reset = open(ContinuesInexpressible.class, "email", "p1@example.com", "name", "player01");
        refused(reset, "confirm_button", R.string.account_vcode_null);
        type(reset, "resetpsw_verification_code", "000000");
        refused(reset, "confirm_button", R.string.login_psd_null);
        type(reset, "ed_resetnedpsw", "newpass1");
        // With only the new password filled, the same empty-password message comes back locally.
        refused(reset, "confirm_button", R.string.login_psd_null);
        type(reset, "ed_confirmpsw", "newpass2");
        click(reset, "confirm_button");
        waitForToast("passwords differ");
        type(reset, "ed_confirmpsw", "newpass1");
        click(reset, "confirm_button");
        // The code 000000 is reported wrong only after the passwords match, so the server checks
        // the passwords before the code.
        waitForToast("verification code wrong");
        assertFalse(reset.isFinishing());
        // The failed reset leaves the server password at secret1.
        assertEquals("secret1", account.password);
    }

    /**
     * Only the user name is set; every other field keeps its default.
     */
    private static SavedAccount saved(String name) {
        SavedAccount saved = new SavedAccount();
        saved.setUserName(name);
        return saved;
    }

    // a row's delete asks first
    private static Dialog deleteRow(ListView list, int position) {
        // Builds the row view from the adapter with no recycled view and clicks its delete image;
        // the dialog it opened is taken as the latest one Robolectric recorded.
        list.getAdapter().getView(position, null, list).findViewById(R.id.account_delete_image).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
