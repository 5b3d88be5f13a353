package com.evnelor.editoer.video;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screen tests: starts screens and leaves them (pause, stop, destroy) after each test,
 * since EventBus's default instance (and so every AdActivity and AdFragment still registered)
 * outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }
}
