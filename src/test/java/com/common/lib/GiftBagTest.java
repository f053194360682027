package com.common.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.detainedarguepwidget.FloatView;
import com.common.lib.leetboxesimmpui.PurpledSurgeons;
import com.common.lib.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class GiftBagTest extends SdkHost {

    // 16. after login the gift float shows; a tap opens the gift screen; back from the gift's page, a tap there
    // copies the code and claims the gift, and the float hides
    @Test
    public void giftFloatOpensTheGiftScreenWhichClaimsTheGift() throws Exception {
        guestLogin();
        waitFor("gift float", () -> window(FloatView.class) != null);
        window(FloatView.class).performClick();
        ActivityController<PurpledSurgeons> gift = Robolectric.buildActivity(PurpledSurgeons.class, nextStarted()).setup();
        click(gift.get(), "leave_for_imagebtn");
        gift.pause().stop().restart().resume();
        click(gift.get(), "leave_for_imagebtn");
        assertEquals("STANDINGIFT", clipboard());
        assertEquals("Gift code copied", ShadowToast.getTextOfLatestToast());
        waitFor("sdk/getCommentGiftAct", () -> gift.get().isFinishing());
        assertEquals("1", StandinServer.calls("sdk/getCommentGiftAct").get(0).get("code"));
        assertNull(window(FloatView.class));
    }

    // shown while the stored count is under max_show_count (is_gift_code 1 counts again from 0), never with is_show 0;
    // it hides itself after delay seconds
    @Test
    public void giftFloatShowRules() throws Exception {
        startApp();
        assertTrue(showsGift());
        SpUtil.put(app, "giftcode", 3);
        assertFalse(showsGift());
        StandinServer.set("sdk/iosComment", "is_gift_code", "1");
        assertTrue(showsGift());
        StandinServer.set("sdk/iosComment", "is_show", "0");
        assertFalse(showsGift());

        StandinServer.set("sdk/iosComment", "is_show", "1");
        sdk.immpshowGigtBag(app);
        waitFor("gift float", () -> window(FloatView.class) != null);
        later(30000);
        assertNull(window(FloatView.class));
    }

    // the gift screen left alone closes after after_hide seconds and takes the float with it
    @Test
    public void giftScreenLeftAloneClosesWithTheFloat() throws Exception {
        startApp();
        sdk.immpshowGigtBag(app);
        waitFor("gift float", () -> window(FloatView.class) != null);
        window(FloatView.class).performClick();
        PurpledSurgeons gift = waitForScreen(PurpledSurgeons.class);
        later(3000);
        assertTrue(gift.isFinishing());
        assertNull(window(FloatView.class));
    }

    // the game asks for the gift bag: whether its float showed (hidden again after)
    private boolean showsGift() throws Exception {
        LockMessage.getInstance().setGiftInfo(null);
        sdk.immpshowGigtBag(app);
        waitFor("sdk/iosComment", () -> LockMessage.getInstance().getGiftInfo() != null);
        boolean shown = window(FloatView.class) != null;
        sdk.immphideGigtBag(app);
        return shown;
    }
}
