package com.common.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.leetboxesimmpui.AdmirablySunbeams;
import com.common.lib.leetboxesimmpui.PredictingHateful;
import com.common.lib.util.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class RatingTest extends SdkHost {

    // 17. after login sdk/androidComment opens the rating screen; five stars lead to the copy/open screen
    @Test
    public void ratingScreenLeadsAGoodRatingToTheCopyScreen() throws Exception {
        StandinServer.set("sdk/androidComment", "is_comment_open", "1");
        googleLogin("google-rater");
        AdmirablySunbeams rating = screenAmongOthers(AdmirablySunbeams.class);
        GridView stars = (GridView) rating.findViewById("comment_gridview");
        stars.performItemClick(null, 4, 4);
        click(rating, "comment_bottom_imageview");
        assertTrue(rating.isFinishing());
        PredictingHateful copy = waitForScreen(PredictingHateful.class);
        click(copy, "comment_bottom_imageview");
        assertEquals("Rate us", clipboard());
        assertEquals(StandinServer.CDN + "pages/notice.html", nextStarted().getDataString());
    }

    // shown while the stored count is not above max_comment_code; reset_comment_code 1 counts again from 0;
    // is_open_number_comment_code 1 passes the first time over; is_comment_open 0 never shows, nor does an
    // empty max_comment_code; no one logged in, the token reaches the server empty
    @Test
    public void ratingScreenShowCountRules() throws Exception {
        startApp();
        StandinServer.set("sdk/androidComment", "is_comment_open", "1");
        StandinServer.set("sdk/androidComment", "max_comment_code", "1");
        assertTrue(rates());
        assertEquals("", StandinServer.calls("sdk/androidComment").get(0).get("token"));
        assertTrue(rates());
        assertFalse(rates());
        StandinServer.set("sdk/androidComment", "reset_comment_code", "1");
        assertTrue(rates());
        StandinServer.set("sdk/androidComment", "is_open_number_comment_code", "1");
        assertFalse(rates());
        assertTrue(rates());
        StandinServer.set("sdk/androidComment", "is_comment_open", "0");
        assertFalse(rates());
        StandinServer.set("sdk/androidComment", "is_comment_open", "1");
        StandinServer.set("sdk/androidComment", "max_comment_code", "");
        assertFalse(rates());
    }

    // no rating asks for one; close_button 1 keeps the screen; a low rating shows the thanks image, then copies the text
    @Test
    public void lowRatingCopiesTheThanksText() throws Exception {
        startApp();
        StandinServer.set("sdk/androidComment", "is_comment_open", "1");
        SessionStore.submitComment(app, "");
        AdmirablySunbeams rating = waitForScreen(AdmirablySunbeams.class);
        click(rating, "comment_bottom_imageview");
        assertEquals("Please rate us", ShadowToast.getTextOfLatestToast());
        click(rating, "common_close_imageview");
        assertFalse(rating.isFinishing());

        GridView stars = (GridView) rating.findViewById("comment_gridview");
        stars.performItemClick(null, 1, 1);
        click(rating, "comment_bottom_imageview");
        assertEquals(View.GONE, stars.getVisibility());
        click(rating, "comment_bottom_imageview");
        assertEquals("Thanks for rating", clipboard());
        assertEquals("Copied successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isFinishing());
    }

    // sdk/androidComment asked again, as after each login: whether the rating screen opened
    private boolean rates() throws Exception {
        LockMessage.getInstance().setAndroidCommentBean(null);
        SessionStore.submitComment(app, "");
        waitFor("sdk/androidComment", () -> LockMessage.getInstance().getAndroidCommentBean() != null);
        Intent started = nextStarted();
        return started != null && started.getComponent().getClassName().equals(AdmirablySunbeams.class.getName());
    }
}
