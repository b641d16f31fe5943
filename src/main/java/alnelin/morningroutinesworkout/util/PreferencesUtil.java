/*
 * Wraps the app's default SharedPreferences in a lazily created, process-wide single instance. It
 * reads and writes four values: a JSON string holding liked videos and three boolean flags. Every
 * setter calls commit, which writes synchronously, so a getter called right after sees the new
 * value.
 */
package alnelin.morningroutinesworkout.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtil {

    private static PreferencesUtil sPreferencesUtil;

    private SharedPreferences mSharedPreferences;

    private PreferencesUtil(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only the first caller's context is used; later calls ignore their argument and get the same
     * instance.
     */
    public static PreferencesUtil getInstance(Context context) {
        if (sPreferencesUtil == null) {
            sPreferencesUtil = new PreferencesUtil(context);
        }

        return sPreferencesUtil;
    }

    public String getLikedList() {
        // Returns an empty string when nothing was stored, which SocialUtil tests for before
        // parsing.
        return mSharedPreferences.getString("category_liked_list", "");
    }

    public void setLikedList(String list) {
        mSharedPreferences.edit().putString("category_liked_list", list).commit();
    }

    public boolean getHasRated() {
        // All three flags read false until their setter is called with true.
        return mSharedPreferences.getBoolean("app_rated", false);
    }

    public void setHasRated(boolean rated) {
        mSharedPreferences.edit().putBoolean("app_rated", rated).commit();
    }

    public boolean getHasSeenPP() {
        return mSharedPreferences.getBoolean("seen_pp", false);
    }

    public void setHasSeenPP(boolean seen) {
        mSharedPreferences.edit().putBoolean("seen_pp", seen).commit();
    }

    public boolean getHasOpenRate() {
        return mSharedPreferences.getBoolean("open_rate", false);
    }

    public void setHasOpenRate(boolean open) {
        mSharedPreferences.edit().putBoolean("open_rate", open).commit();
    }
}
