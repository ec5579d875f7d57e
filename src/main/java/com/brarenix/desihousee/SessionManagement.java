package com.brarenix.desihousee;

import android.content.Context;
import android.content.SharedPreferences;

// Keeps the login in the preferences named MainActivity.MyPREFERENCES
public class SessionManagement {
    public static final String KEY_NUMBER = "number";
    private static final String KEY_PASSWORD = "password";
    SharedPreferences pref;

    public SessionManagement(Context context) {
        pref = context.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String number, String password) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_NUMBER, number);
        editor.putString(KEY_PASSWORD, password);
        editor.apply();
    }

    public void logoutUser() {
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(KEY_NUMBER);
        editor.remove(KEY_PASSWORD);
        editor.apply();
    }
}
