// Stand-in for the ad SDK: shows no ad. A video or dialog ad "closes" at once, posted on EventBus as
// the SDK's close callbacks would be, so the screens waiting for it go on.
package com.evnelor.editoer.video.ad;

import android.app.Activity;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager setActivity(Activity activity) {
        return this;
    }

    public void showVideoAdOnce() {
        EventBus.getDefault().post(new ADCloseEvent());
    }

    public void loadDialogAdNew() {
        EventBus.getDefault().post(new ADDialogCloseEvent());
    }

    public void showBannerBottom(ViewGroup container) {
    }

    public void loadExpressAd(ViewGroup container) {
    }
}
