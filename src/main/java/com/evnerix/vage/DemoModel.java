/*
 * Reads and writes three notification switches in the app's default shared preferences, one
 * boolean key each. A getter returns true while its key has never been written, so every switch
 * starts on. Setters save with apply, which updates memory at once and writes to disk in the
 * background, so a getter called right after a setter already sees the new value.
 */
package com.evnerix.vage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The chat model's settings: whether new messages notify, and with sound and vibration. Kept in
 * the preferences; all are on until turned off.
 */
public class DemoModel {

    private final SharedPreferences prefs;

    public DemoModel(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isNotifyEnabled() {
        return prefs.getBoolean("setting_notification", true);
    }

    public void setNotifyEnabled(boolean enabled) {
        prefs.edit().putBoolean("setting_notification", enabled).apply();
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean("setting_sound", true);
    }

    public void setSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean("setting_sound", enabled).apply();
    }

    public boolean isVibrateEnabled() {
        return prefs.getBoolean("setting_vibrate", true);
    }

    public void setVibrateEnabled(boolean enabled) {
        prefs.edit().putBoolean("setting_vibrate", enabled).apply();
    }
}
