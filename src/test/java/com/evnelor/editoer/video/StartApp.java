/*
 * Walks the real launch path. It asks the package manager for this package's launch intent, starts
 * that activity, clicks the positive button of the dialog it shows, then starts whatever activity
 * that click requested and checks that it is LauncherActivity. open() resolves the intent's
 * component to a class and runs it through setup and then a main-looper idle, so posted work such
 * as showing the dialog has run before the test looks. Each step's window is drawn into a PNG
 * under target/, which relies on the native graphics mode set on the class.
 */
package com.evnelor.editoer.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as a person would: the manifest's launcher activity, agree to the privacy dialog,
 * the main screen. Writes target/start-*.png of each screen. Run by name (README), not by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = open(launch);
        Dialog privacy = ShadowDialog.getLatestDialog();
        png(privacy.getWindow().getDecorView(), "start-1-privacy");
        ((AlertDialog) privacy).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click, so the next activity has been requested before
        // getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Activity main = open(shadowOf(start).getNextStartedActivity());
        png(main.getWindow().getDecorView(), "start-2-main");
        assertEquals("com.evnelor.editoer.video.activity.LauncherActivity", main.getClass().getName());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void png(View view, String name) throws Exception {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/" + name + ".png");
    }
}
