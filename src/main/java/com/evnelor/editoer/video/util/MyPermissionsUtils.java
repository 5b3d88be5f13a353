/*
 * Checks a set of permissions and either runs the callback or asks for what is missing.
 * MANAGE_EXTERNAL_STORAGE is handled apart: it cannot be requested through the permission dialog,
 * so it is checked with Environment.isExternalStorageManager and, when not held, the
 * all-files-access settings page for this app is opened.
 */
package com.evnelor.editoer.video.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class MyPermissionsUtils {

    public interface Callback {
        void run();
    }

    /**
     * Runs the callback at once when every permission is held; otherwise asks for the missing
     * ones and does not run it (the user taps again once they are granted).
     */
    public static void requestPermissionsTurn(Activity activity, Callback callback, String[] permissions) {
        List<String> missing = new ArrayList<>();
        boolean manage = false;
        for (String p : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(p)) {
                manage = !Environment.isExternalStorageManager();
            } else if (ActivityCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // The callback runs only on this path; after a request it is not kept anywhere.
        if (!manage && missing.isEmpty()) {
            callback.run();
            return;
        }
        if (manage) {
            // When both kinds are missing, the settings page and the runtime dialog are both
            // started in the same call.
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
        if (!missing.isEmpty()) {
            // Request code 1 is fixed; answers go to the activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }
}
