/*
 * All reads and writes go to one private preferences file named after the package. The runtime
 * type of the value or default picks the typed getter or setter. Anything other than Boolean,
 * Integer, Long or Float is stored and read as its toString text.
 */
package com.velrevio.tempstatistics.utils.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings in the preferences file named after the package (AdUtils reads the same file).
 * getValue returns a value of the default's type.
 */
public class SharedPreferencesUtils {

    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The cast is unchecked: a Double default is read back as a String, and the caller's
     * assignment then throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T defaultValue) {
        Object value;
        if (defaultValue instanceof Boolean) {
            // The stored type must match the default's; if the key holds another type,
            // SharedPreferences throws ClassCastException.
            value = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = preferences.getFloat(key, (Float) defaultValue);
        } else {
            // A null default also lands here and returns the stored string or null.
            value = preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
        return (T) value;
    }

    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value passed to putString removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so an immediate
        // getValue already sees the new value.
        editor.apply();
    }
}
