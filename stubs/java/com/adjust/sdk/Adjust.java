// Stand-in for the Adjust SDK: a fixed adid; tracked events are kept for tests and the start to read.
package com.adjust.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {
    private static final List<AdjustEvent> trackedEvents = new CopyOnWriteArrayList<>();

    public static String getAdid() {
        return "standin0adjust0adid0000000000001";
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static List<AdjustEvent> getTrackedEvents() {
        return trackedEvents;
    }
}
