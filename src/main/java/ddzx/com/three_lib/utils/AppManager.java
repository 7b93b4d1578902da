/*
 * Process-wide single instance that records the library's activities in opening order.
 */
package ddzx.com.three_lib.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The library's activities, in the order they were opened.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    /**
     * Weak references, so an activity can still be collected; entries are only ever added.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }
}
