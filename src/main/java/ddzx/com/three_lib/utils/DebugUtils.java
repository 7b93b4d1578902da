package ddzx.com.three_lib.utils;

import android.util.Log;

/**
 * Debug log of the library, written only while DEBUG is on (ThreeLibUtils.setDebug).
 */
public class DebugUtils {
    private static final String TAG = "three_lib";
    /**
     * Off unless set, so a release build logs nothing.
     */
    public static boolean DEBUG;

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
