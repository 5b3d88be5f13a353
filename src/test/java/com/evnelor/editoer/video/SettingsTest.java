/*
 * Drives the settings tab of LauncherActivity under Robolectric: the personalised-recommendation
 * switch, the feedback screen, and the privacy and user-agreement pages. Each test reaches its
 * screen through settings(), which starts a fresh LauncherActivity and clicks the settings tab.
 * open() then clicks an entry, checks which activity the click asked for, and starts that activity
 * from the recorded intent, because Robolectric only records started activities and does not
 * launch them. Screens started here are torn down by the base class after each test.
 */
package com.evnelor.editoer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnelor.editoer.video.activity.*;
import com.evnelor.editoer.video.ad.TTAdManagerHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends Screens {

    @Test
    public void recommendationSwitchFlipsAndIsKeptForTheNextScreen() {
        ImageView notice = settings().findViewById(R.id.qib_user_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertIcon(R.mipmap.icon_set_notice_open, notice);
        notice.performClick();
        assertIcon(R.mipmap.icon_set_notice_close, notice);
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        // TTAdManagerHolder's notice state follows the icon: false once it is closed, and true
        // again after the second click at the end of the test.
        assertFalse(TTAdManagerHolder.getNoticeState());

        // A second LauncherActivity is started here, and its icon already shows closed, so the
        // switch state is held outside the first screen's views.
        notice = settings().findViewById(R.id.qib_user_notice);
        assertIcon(R.mipmap.icon_set_notice_close, notice);
        notice.performClick();
        assertTrue(TTAdManagerHolder.getNoticeState());
    }

    @Test
    public void feedbackAsksForTextThenSharesItAndCloses() {
        Activity feedback = open(R.id.feedback, FeedbackActivity.class);
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // An empty submission only shows the toast, and the screen stays open.
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加倒放");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The started intent carries the send intent inside EXTRA_INTENT, which is how a chooser
        // intent is laid out, so it is unwrapped before its action and text are checked.
        Intent send = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("希望增加倒放", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void privacyAndAgreementPagesShowTheirOwnTitle() {
        for (int i = 0; i < 2; i++) {
            // Both entries lead to the same PrivacyActivity. The pass index picks the entry and
            // the title it must show: i = 0 is the privacy entry, and i = 1 is the user-agreement
            // entry.
            Activity page = open(i == 0 ? R.id.privacy : R.id.userrule, PrivacyActivity.class);
            QMUITopBarLayout topBar = page.findViewById(R.id.topBar);
            assertEquals(i == 0 ? "隐私政策" : "用户协议", topBar.getTopBar().getTitle().toString());
        }
    }

    private LauncherActivity settings() {
        LauncherActivity main = start(LauncherActivity.class, null);
        main.findViewById(R.id.tab_setting).performClick();
        return main;
    }

    // Clicks an entry of the settings tab and starts the screen it asks for.
    private <T extends Activity> T open(int entry, Class<T> screen) {
        LauncherActivity main = settings();
        main.findViewById(entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails here if the click asked for a different screen, before start() builds it.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    private static void assertIcon(int icon, ImageView view) {
        // Compares the resource id that Robolectric's shadow records for the drawable's source
        // rather than comparing pixels.
        assertEquals(icon, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
