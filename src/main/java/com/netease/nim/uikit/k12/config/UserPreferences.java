/*
 * Saves a StatusBarNotificationConfig as one JSON string in the private "k12_im_preferences" file
 * and rebuilds it on read. The entrance activity is stored by class name and reloaded through
 * Class.forName; the other fields are stored as plain JSON values. Both directions get their file
 * through DemoCache's context, so they work only after that context is set.
 */
package com.netease.nim.uikit.k12.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的 IM 设置，保存在 SharedPreferences 中
 */
public class UserPreferences {
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG";

    /**
     * The status-bar notification config last saved, or null when none was saved yet.
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String saved = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            StatusBarNotificationConfig config = new StatusBarNotificationConfig();
            // optString with a null default lets a config saved without an entrance leave
            // notificationEntrance unset.
            String entrance = json.optString("notificationEntrance", null);
            if (entrance != null) {
                // asSubclass types the loaded class as an Activity class and throws
                // ClassCastException if it is not one.
                config.notificationEntrance = Class.forName(entrance).asSubclass(Activity.class);
            }
            // getBoolean and getInt throw JSONException on a missing key, so a saved string that
            // lacks any of these fields makes the whole read return null.
            config.notificationFolded = json.getBoolean("notificationFolded");
            config.showBadge = json.getBoolean("showBadge");
            config.notificationColor = json.getInt("notificationColor");
            config.notificationSmallIconId = json.getInt("notificationSmallIconId");
            config.notificationSound = json.optString("notificationSound", null);
            config.ledARGB = json.getInt("ledARGB");
            config.ledOnMs = json.getInt("ledOnMs");
            config.ledOffMs = json.getInt("ledOffMs");
            return config;
        } catch (JSONException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        JSONObject json = new JSONObject();
        try {
            if (config.notificationEntrance != null) {
                json.put("notificationEntrance", config.notificationEntrance.getName());
            }
            json.put("notificationFolded", config.notificationFolded);
            json.put("showBadge", config.showBadge);
            json.put("notificationColor", config.notificationColor);
            json.put("notificationSmallIconId", config.notificationSmallIconId);
            // JSONObject.put with a null value removes the key, so a null sound is simply absent,
            // and optString reads it back as null.
            json.put("notificationSound", config.notificationSound);
            json.put("ledARGB", config.ledARGB);
            json.put("ledOnMs", config.ledOnMs);
            json.put("ledOffMs", config.ledOffMs);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error nothing is written, so the previously saved config stays.
            return;
        }
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, json.toString()).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("k12_im_preferences", Context.MODE_PRIVATE);
    }
}
