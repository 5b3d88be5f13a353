/*
 * Robolectric tests of the app shell: the consent gate on the start screen, tab switching on the
 * main screen, and how ad settings affect the video picker and the editor screens. Each test
 * launches screens with start, inherited from Screens, and then drives the main looper by hand
 * with idle so posted work and dialog clicks complete. Ad state lives in static fields, and
 * resetAds puts them back after every test so one test's settings don't carry into the next.
 */
package com.evnelor.editoer.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evnelor.editoer.video.activity.LauncherActivity;
import com.evnelor.editoer.video.activity.StartActivity;
import com.evnelor.editoer.video.activity.function.RotateActivity;
import com.evnelor.editoer.video.ad.ADDialogCloseEvent;
import com.evnelor.editoer.video.ad.AdActivity;
import com.evnelor.editoer.video.ad.AdConfig;
import com.evnelor.editoer.video.fragment.HomeFragment;
import com.evnelor.editoer.video.fragment.SettingFragment;
import com.evnelor.editoer.video.fragment.Tab2Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class AppShellTest extends Screens {

    /**
     * Counts ADDialogCloseEvent posts received by onDialogAd while this instance is registered on
     * EventBus.
     */
    private int dialogAds;

    @After
    public void resetAds() {
        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
        AdConfig.adDisable = false;
        AdActivity.lastShowDialog = 0;
        AdActivity.curVideoClass = null;
    }

    @Test
    public void firstStartAsksForConsentAndLaterStartsGoStraightToTheMainScreen() {
        StartActivity first = start(StartActivity.class, null);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is started while the dialog waits for an answer.
        assertNull(shadowOf(first).getNextStartedActivity());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, including starting the main screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensMainScreen(shadowOf(first).getNextStartedActivity());
        assertTrue(first.isFinishing());

        StartActivity later = start(StartActivity.class, null);
        // The latest dialog is still the first one, so the second start showed no new dialog.
        assertSame(privacy, ShadowDialog.getLatestDialog());
        assertOpensMainScreen(shadowOf(later).getNextStartedActivity());
        assertTrue(later.isFinishing());
    }

    @Test
    public void declineClosesWithoutTheMainScreen() {
        StartActivity start = start(StartActivity.class, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        // Declining finishes the start screen and starts nothing.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void mainScreenShowsHomeFirstAndEachTabSwitches() {
        LauncherActivity main = start(LauncherActivity.class, null);
        assertEquals(HomeFragment.class, shownFragment(main).getClass());
        main.findViewById(R.id.tab_picture).performClick();
        assertEquals(Tab2Fragment.class, shownFragment(main).getClass());
        main.findViewById(R.id.tab_setting).performClick();
        assertEquals(SettingFragment.class, shownFragment(main).getClass());
        main.findViewById(R.id.tab_home).performClick();
        assertEquals(HomeFragment.class, shownFragment(main).getClass());
    }

    @Test
    public void videoAdCloseReachesOnlyTheRequestingFragmentAndDisabledAdsGoOnAtOnce() {
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        LauncherActivity main = start(LauncherActivity.class, null);
        // Visiting the picture tab first adds Tab2Fragment, so the check below shows the click on
        // home reaches no other fragment.
        main.findViewById(R.id.tab_picture).performClick();
        main.findViewById(R.id.tab_home).performClick();
        Fragment home = shownFragment(main);
        home.requireView().findViewById(R.id.qib_fun1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first intent started for a result must pick from MediaStore's external video
        // collection.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
        assertNull("Tab2Fragment opened a picker too", shadowOf(main).getNextStartedActivityForResult());
        // With the holiday setting the flow ends with curVideoClass null.
        assertNull(AdActivity.curVideoClass);

        AdConfig.adDisable = true;
        AdActivity.curVideoClass = "another screen";
        // With ads disabled the second button still opens a picker straight away and leaves
        // curVideoClass at the value the test put there.
        home.requireView().findViewById(R.id.qib_fun2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertEquals("another screen", AdActivity.curVideoClass);
    }

    @Test
    public void secondPageAdsAreAskedForOncePerAdDelay() throws Exception {
        // An empty temp file just gives the editor an existing path.
        File video = File.createTempFile("input", ".mp4");
        EventBus.getDefault().register(this);
        try {
            start(RotateActivity.class, editorIntent(video));
            start(RotateActivity.class, editorIntent(video));
            // Two back-to-back starts post one close event, since the second falls within AdDelay
            // of lastShowDialog.
            assertEquals(1, dialogAds);
            // Moving lastShowDialog back by AdDelay makes the delay look elapsed, so the next
            // start posts again.
            AdActivity.lastShowDialog -= AdActivity.AdDelay;
            start(RotateActivity.class, editorIntent(video));
            assertEquals(2, dialogAds);
            AdConfig.adDisable = true;
            // With lastShowDialog at 0 timing would allow a dialog, so the unchanged count shows
            // adDisable alone stops it.
            AdActivity.lastShowDialog = 0;
            start(RotateActivity.class, editorIntent(video));
            assertEquals(2, dialogAds);
        } finally {
            // Unregistered in finally so a failed assertion does not leave this instance
            // subscribed.
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onDialogAd(ADDialogCloseEvent event) {
        dialogAds++;
    }

    private static Intent editorIntent(File video) {
        return new Intent().putExtra("videoPath", video.getPath());
    }

    /**
     * Idles first so committed fragment changes apply, then returns the one visible fragment,
     * failing if two are visible and giving null if none is.
     */
    private static Fragment shownFragment(LauncherActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertNull("two tabs shown", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    private static void assertOpensMainScreen(Intent intent) {
        // Checks only the target class, not extras or flags.
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
    }
}
