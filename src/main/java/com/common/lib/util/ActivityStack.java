/*
 * Singleton list of live SDK screens, used to close them all together or by exact class.
 */
package com.common.lib.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 页面栈，BaseActivity 在 onCreate/onDestroy 里加入和移除
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * No duplicate check; removeActivity drops only the first equal entry.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // finish 会触发 onDestroy 里的 removeActivity，所以遍历副本
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared right away so the list is empty before each onDestroy runs; later removals find
        // nothing.
        activities.clear();
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class match, so a subclass instance is not finished.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
