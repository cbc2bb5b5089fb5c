/*
 * Stores a login flag together with the user's email, id and password in a private
 * SharedPreferences file, which outlives the process, so that a later start can read them back.
 * logoutUser clears every key at once.
 */
package com.dorrobex.eie.forklift.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the logged-in user's email, id and password, so that the next start can log in again.
 */
public class SessionManager {

    private static final String PREF_NAME = "ForkliftSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ID = "id";
    private static final String KEY_PASSWORD = "password";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk asynchronously, but later reads through the same preferences see the
     * new values at once.
     */
    public void createLoginSession(String email, String id, String password) {
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_EMAIL, email)
                .putString(KEY_ID, id)
                .putString(KEY_PASSWORD, password)
                .apply();
    }

    /**
     * Keys that are missing after a logout, or before any login, map to null rather than to empty
     * strings.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
        return user;
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void logoutUser() {
        pref.edit().clear().apply();
    }
}
