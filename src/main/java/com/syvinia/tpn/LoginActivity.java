package com.syvinia.tpn;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Holds the signed-in user's data (USER_ID, COUNTRY_ID, EMAIL_ID, REWARD_POINT) as strings in the
 * shared preferences file that the screens also read directly. The sign-in that fills it is not
 * part of this code.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String ESCAN_TPN_GLOBAL_PREF = "ESCAN_TPN_GLOBAL_PREF";

    /**
     * Returns null for a key that was never stored.
     */
    public String getUserData(String key, Context context) {
        return context.getSharedPreferences(ESCAN_TPN_GLOBAL_PREF, MODE_PRIVATE).getString(key, null);
    }

    public void setUserData(String key, String value, Context context) {
        context.getSharedPreferences(ESCAN_TPN_GLOBAL_PREF, MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
