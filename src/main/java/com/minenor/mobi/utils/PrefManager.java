/*
 * Read-only access to the app's private SharedPreferences file. Each getter reads one string key
 * and returns an empty string when the key is absent. Nothing here writes to the file.
 */
package com.minenor.mobi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's data and the support contacts, kept in the app's SharedPreferences.
 */
public class PrefManager {
    /**
     * Tests and the run helper open the same file by this name to seed it, so renaming it changes
     * what they write.
     */
    public static final String PREF_NAME = "minenor_prefs";
    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return preferences.getString("user_id", "");
    }

    public String getUserName() {
        return preferences.getString("user_name", "");
    }

    public String getUserPhoneNo() {
        return preferences.getString("user_phone_no", "");
    }

    public String getWhatsAppNumber() {
        return preferences.getString("whatsapp_number", "");
    }

    public String getCallNumber() {
        return preferences.getString("call_number", "");
    }

    public String getWhatsAppUrl() {
        return preferences.getString("whatsapp_url", "");
    }
}
