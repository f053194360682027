package com.common.lib.leetboxesimmpui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.lib.R;
import com.common.lib.SdkHost;
import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest extends SdkHost {

    // 14. phone bind from the account center: area code from the list, SMS code, bind sets the mobile and
    // tells the caller
    @Test
    public void bindsPhoneFromTheAccountCenter() throws Exception {
        guestLogin();
        HaggleTrembling center = accountCenter();
        click(center, "tv_phone_bind");
        assertTrue(center.isFinishing());
        TentsSweetmeats phone = waitForScreen(TentsSweetmeats.class);
        ListView areas = areaCodes(phone);
        assertEquals(4, areas.getAdapter().getCount());
        areas.performItemClick(null, 0, 0);
        assertEquals("+886", text(phone, "select_text"));

        type(phone, "et_user_name", "912345678");
        click(phone, "getsmscode_btn");
        waitForToast(app.getString(R.string.email_send_finsh));
        type(phone, "et_user_psd", StandinServer.lastCode("+886912345678"));
        click(phone, "confirmtext");
        waitForToast(app.getString(R.string.Binding_success));
        assertTrue(phone.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        assertEquals("+886912345678", StandinServer.ACCOUNTS.get(0).mobile);
    }

    // 14. phone bind: number, then area code required for the SMS; number and code, then area code for
    // the bind; a wrong code is refused and the screen stays
    @Test
    public void phoneBindChecksItsInputs() throws Exception {
        guestLogin();
        TentsSweetmeats.start(app);
        TentsSweetmeats phone = waitForScreen(TentsSweetmeats.class);
        refused(phone, "getsmscode_btn", R.string.Mobile_phone_number_cannot_be_empty);
        type(phone, "et_user_name", "912345678");
        refused(phone, "getsmscode_btn", R.string.Please_select_the_area_code);
        refused(phone, "confirmtext", R.string.The_mobile_phone_number_and_verification_code_cannot_be_blank);
        type(phone, "et_user_psd", "000000");
        refused(phone, "confirmtext", R.string.Please_select_the_area_code);
        assertTrue(StandinServer.calls("sdk/sendMsg").isEmpty());

        areaCodes(phone).performItemClick(null, 1, 1);
        click(phone, "confirmtext");
        waitForToast("verification code wrong");
        assertFalse(phone.isFinishing());
        assertEquals("", StandinServer.ACCOUNTS.get(0).mobile);
    }

    // 14. asked by sdk/getBindMobilePopupConf, the reminder follows a sign-in: it leads to the phone
    // bind or lets the game start
    @Test
    public void bindPhoneReminderAfterSignIn() throws Exception {
        StandinServer.set("sdk/getBindMobilePopupConf", "need_show", 1);
        googleLogin("g-token");
        SheerAttraction reminder = screenAmongOthers(SheerAttraction.class);
        assertEquals(View.VISIBLE, reminder.findViewById(R.id.textnotremind_rl).getVisibility());
        assertEquals(1, SpUtil.get(app, "giftcode", 0));
        click(reminder, "account_security");
        waitForScreen(TentsSweetmeats.class);
        click(reminder, "view_save_start_game");
        assertTrue(reminder.isFinishing());
    }

    // 14. shown more than max_show times the reminder stays away; need_reset starts the count again
    // (here at the next start, logged in by the stored token)
    @Test
    public void bindPhoneReminderCountsItsShows() throws Exception {
        StandinServer.set("sdk/getBindMobilePopupConf", "need_show", 1);
        SpUtil.put(RuntimeEnvironment.getApplication(), "giftcode", 4);
        googleLogin("g-token");
        waitFor("reminder config", () -> LockMessage.getInstance().getBindMobileBean() != null);
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            assertFalse(intent.getComponent().getClassName().equals(SheerAttraction.class.getName()));
        }
        assertEquals(4, SpUtil.get(app, "giftcode", 0));

        StandinServer.set("sdk/getBindMobilePopupConf", "need_reset", 1);
        startToLogin();
        waitForScreen(SheerAttraction.class);
        assertEquals(1, SpUtil.get(app, "giftcode", 0));
    }

    // a tap on the area code opens the list that sdk/getCodeNumber answered
    private static ListView areaCodes(TentsSweetmeats phone) throws Exception {
        click(phone, "select_ll");
        waitFor("area codes", () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_listview);
    }
}
