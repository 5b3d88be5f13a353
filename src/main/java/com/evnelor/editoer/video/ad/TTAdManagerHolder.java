/*
 * Stores one boolean, the recommendation switch, in the private "ad_settings" preferences reached
 * through App's static context, so App.onCreate must have run before either method is called.
 */
package com.evnelor.editoer.video.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnelor.editoer.video.App;

/** Keeps the user's personalised-recommendation choice; on by default. */
public class TTAdManagerHolder {

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    public static boolean getNoticeState() {
        return prefs().getBoolean("notice", true);
    }

    public static void updateNotice(boolean open) {
        prefs().edit().putBoolean("notice", open).apply();
    }
}
