/*
 * Keeps a single logged-in flag in a private shared-preferences file. The constructor opens the
 * file and one editor that is reused; setLogin writes the flag with a synchronous commit, and
 * isLoggedIn reads it, returning false when it was never set.
 */
package com.syvinia.tpn.reward;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    private final String TAG = SessionManager.class.getSimpleName();
    private static final String PREF_NAME = "eScanTpn";
    Context mContext;
    int PRIVATE_MODE = 0;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";

    public SessionManager(Context context) {
        mContext = context;
        prefs = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = prefs.edit();
    }

    public void setLogin(boolean isLoggrdIn) {
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggrdIn);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean(KEY_IS_LOGGEDIN, false);
    }
}
