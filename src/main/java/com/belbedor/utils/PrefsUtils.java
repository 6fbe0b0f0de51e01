/*
 * Each method opens a private SharedPreferences file through prefs. Writes go through edit and
 * commit, so the value is stored before the call returns, and getString gives null for a key never
 * written. The methods taking a Context use the caller's context and the file NAME; the overloads
 * taking a file name get the application context from BelbedorApplication.
 */
package com.belbedor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belbedor.obandapp.BelbedorApplication;

/** The app's string preferences, kept in the preferences file NAME unless another is named. */
public class PrefsUtils {

    public static final String NAME = "belbedor";

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context, NAME).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context, NAME).edit().putString(key, value).commit();
    }

    public static void putString(String prefsName, String key, String value) {
        prefs(BelbedorApplication.getContext(), prefsName).edit().putString(key, value).commit();
    }

    public static void save(String prefsName, String key, String value) {
        putString(prefsName, key, value);
    }

    public static void remove(Context context, String key) {
        prefs(context, NAME).edit().remove(key).commit();
    }
}
