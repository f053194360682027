package com.bralevio.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends GameHost {

    // 1. start: the loading image shows, the SDK activates; "running" removes the image, 301 shows it again
    @Test
    public void startActivatesAndTheLoadingImageFollowsTheEngineState() throws Exception {
        startApp();
        ViewGroup stage = engine.getRootFrameLayout();
        assertEquals(1, stage.getChildCount());
        waitFor("sdk/active", () -> !StandinServer.calls("sdk/active").isEmpty());
        assertTrue(!StandinServer.calls("sdk/getSs").isEmpty());

        game("@onState", "{\"state\":\"running\"}");
        assertEquals(0, stage.getChildCount());
        sendToNative(301, "");
        assertEquals(1, stage.getChildCount());
    }
}
