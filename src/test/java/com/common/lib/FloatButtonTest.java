package com.common.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.common.lib.detainedarguepwidget.FloatEdgeView;
import com.common.lib.detainedarguepwidget.AccountFloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest extends SdkHost {

    // 20. the account float shows after login; dropped right of the middle it snaps to the right edge, then shrinks
    // to the edge view there; a tap on that restores it; a tap on the float opens the account center
    @Test
    public void floatButtonSnapsShrinksRestoresAndOpensTheAccountCenter() throws Exception {
        guestLogin();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        AccountFloatView button = window(AccountFloatView.class);
        drag(button, width / 2 + 10, 100);
        assertEquals(width - button.getWidth(), button.getParams().x);
        later(4000);
        assertNull(window(AccountFloatView.class));
        FloatEdgeView edge = window(FloatEdgeView.class);
        assertEquals(width - edge.getWidth(), ((WindowManager.LayoutParams) edge.getLayoutParams()).x);

        edge.findViewById(app.getResources().getIdentifier("sy_hide_float_iv", "id", app.getPackageName())).performClick();
        assertNull(window(FloatEdgeView.class));
        accountCenter();
    }

    // dropped left of the middle it snaps to the left edge and shrinks to the edge view there
    @Test
    public void floatDroppedLeftSnapsToTheLeftEdge() throws Exception {
        guestLogin();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        AccountFloatView button = window(AccountFloatView.class);
        drag(button, width / 2 + 10, 100);
        drag(button, width / 2 - 10, 100);
        // the spot pressed, 5 px into the float, goes to the edge
        assertEquals(-5, button.getParams().x);
        later(4000);
        FloatEdgeView edge = window(FloatEdgeView.class);
        assertEquals(-5, ((WindowManager.LayoutParams) edge.getLayoutParams()).x);
    }

    // float_flag 0: no account float after login
    @Test
    public void noFloatButtonWhenFloatFlagIsOff() throws Exception {
        StandinServer.set("sdk/getSs", "float_flag", 0);
        guestLogin();
        assertNull(window(AccountFloatView.class));
    }

    // a finger pressed on the float, moved to (toX, toY) on the screen and lifted there
    private static void drag(AccountFloatView button, float toX, float toY) {
        float left = button.getParams().x;
        float top = button.getParams().y;
        touch(button, MotionEvent.ACTION_DOWN, left + 5, top + 5, left, top);
        touch(button, MotionEvent.ACTION_MOVE, toX, toY, left, top);
        touch(button, MotionEvent.ACTION_UP, toX, toY, left, top);
    }

    // an event at (rawX, rawY) on the screen, for a view whose top left corner is at (left, top)
    private static void touch(View view, int action, float rawX, float rawY, float left, float top) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        event.offsetLocation(-left, -top);
        view.dispatchTouchEvent(event);
        idle();
    }
}
