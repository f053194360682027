package com.bralevio.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.android.billingclient.api.BillingClient;
import com.common.lib.detainedarguepwidget.AccountFloatView;
import com.common.lib.dialog.CoinConfirmPayDialog;
import com.common.lib.dialog.GuideDialog;
import com.common.lib.dialog.OfflinePayDialog;
import com.common.lib.leetboxesimmpui.ScribblingAltogether;
import com.common.lib.util.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class LoginAndPayTest extends GameHost {

    private static final String GEMS = "1001,Hero,1,0,1,0,6,60 Gems,0.99,60,1,1,com.bralevio.m.gem60";

    // 3. after the update: 206, the login screen; 9. guest play there: the server makes a guest account, the login
    // server's player info goes to the game (201), the account is stored
    @Test
    public void loginScreenLogsTheGuestIntoTheGame() throws Exception {
        startToLogin();
        ScribblingAltogether login = waitForScreen(ScribblingAltogether.class);
        click(login, "tv_guest_login");
        waitForJs(201);
        JSONObject player = new JSONObject(sentToJs(201));
        assertEquals(StandinServer.ACCOUNTS.get(0).userId, player.getString("user_id"));
        assertEquals("mengwan_qxz_abroad", player.getString("sdkChannel_id"));
        assertTrue(login.isFinishing());
        assertEquals("4", StandinServer.calls("sdk/register").get(0).get("channel_id"));
        assertEquals(StandinServer.ACCOUNTS.get(0).name, SpUtil.get(app, "account", ""));
    }

    // track_flag 1 logs in silently; a stored token logs in at once and is refreshed; the login server's refusal is a
    // toast; a stored token that ends within a day is dropped and the login screen opens
    @Test
    public void storedTokenAndTrackFlagDecideTheLogin() throws Exception {
        startLoggedIn();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(1, StandinServer.calls("sdk/getNameByDevice").size());
        String token = (String) SpUtil.get(app, "token", "");

        StandinServer.set("sdk/getSs", "track_flag", 0);
        startToLogin();
        waitForJs(201);
        waitFor("sdk/refreshToken", () -> !StandinServer.calls("sdk/refreshToken").isEmpty());
        assertEquals(token, StandinServer.calls("sdk/refreshToken").get(0).get("token"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        StandinServer.reset();      // 服务器不再认这个 token
        startToLogin();
        waitForToast("Login expired, please log in again");
        assertNull(sentToJs(201));

        SpUtil.put(app, "token_expire", System.currentTimeMillis() / 1000 + 3600);
        startToLogin();
        waitForScreen(ScribblingAltogether.class);
        assertEquals("", SpUtil.get(app, "token", ""));
    }

    // 4. purchase: the game's server makes the order (the goods name as the game gave it), the SDK checks and orders,
    // Google Play answers unpaid
    @Test
    public void purchaseGoesThroughGooglePlayWhichAnswersUnpaid() throws Exception {
        startLoggedIn();
        sendToNative(501, GEMS.replace("60 Gems", "60 Gems+6 @Shop"));
        waitForToast("Purchase cancelled");
        Map<String, String> gameOrder = StandinServer.calls("/mengwan_qxz_abroad/createOrder").get(0);
        assertEquals("6_1_1", gameOrder.get("charge_item_id"));
        assertEquals("60 Gems+6 @Shop", gameOrder.get("goods_name"));
        assertEquals(1, StandinServer.calls("sdk/discountPop").size());
        Map<String, String> order = StandinServer.calls("purchase/orderCheckPay").get(0);
        assertEquals("com.bralevio.m.gem60", order.get("product_id"));
        assertTrue(order.get("extension").startsWith("GO"));
        assertEquals(1, StandinServer.calls("PlatformCoin/getSwitch").size());
        assertNull(StandinServer.ORDERS.values().iterator().next().get("paid"));
    }

    // not logged in: a toast; is_show 1: the offline-pay dialog; platform coins: the confirm dialog (confirm pays) or
    // the guide dialog; Google Play paid: verified by the relay
    @Test
    public void payPathsFollowTheServersAnswers() throws Exception {
        StandinServer.set("sdk/getSs", "track_flag", 1);
        startActive();
        sendToNative(501, GEMS);
        waitForToast("請先登錄");
        sendToNative(101, "1.0001");
        waitForJs(201);

        StandinServer.set("sdk/discountPop", "is_show", 1);
        Dialog offline = payAndWaitForDialog(OfflinePayDialog.class);
        assertTrue(StandinServer.calls("purchase/orderCheckPay").isEmpty());
        offline.dismiss();

        StandinServer.set("sdk/discountPop", "is_show", 0);
        StandinServer.set("PlatformCoin/getSwitch", "type", 2);
        Dialog confirm = payAndWaitForDialog(CoinConfirmPayDialog.class);
        clickIn(confirm, "l_icon_image");
        waitFor("coin payment", () -> !confirm.isShowing());
        assertEquals("coin", StandinServer.ORDERS.values().iterator().next().get("paid"));

        StandinServer.set("PlatformCoin/getCoinInfo", "type", 2);
        payAndWaitForDialog(GuideDialog.class).dismiss();

        StandinServer.set("PlatformCoin/getSwitch", "type", 1);
        BillingClient.paid = true;
        try {
            sendToNative(501, GEMS);
            waitFor("google pay verified", () -> !StandinServer.calls("purchase/googlePayVerify").isEmpty());
        } finally {
            BillingClient.paid = false;
        }
        waitFor("order paid", () -> StandinServer.ORDERS.values().stream().anyMatch(o -> "google".equals(o.get("paid"))));
        waitFor("the verify answer handled", () -> !"".equals(SpUtil.get(app, "amount", "")));
    }

    // 8. account float -> account center -> switch account: logout, the float hides, the login screen again, 210
    @Test
    public void switchAccountLogsOutAndAsksForALogin() throws Exception {
        startLoggedIn();
        click(accountCenter(), "ll_switch_account");
        waitForJs(210);
        assertEquals(1, StandinServer.calls("sdk/logout").size());
        assertNull(window(AccountFloatView.class));
        waitForScreen(ScribblingAltogether.class);
        assertEquals("", SpUtil.get(app, "token", ""));
    }

    private Dialog payAndWaitForDialog(Class<? extends Dialog> type) throws Exception {
        sendToNative(501, GEMS);
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
