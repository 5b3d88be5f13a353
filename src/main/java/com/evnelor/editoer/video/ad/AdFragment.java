/*
 * Fragment version of AdActivity's video ad flow, registered on EventBus from onCreate to
 * onDestroy. It requests video through AdManager with its host activity and shares the static
 * AdActivity.curVideoClass. fragmentAdClose therefore runs when an ADCloseEvent matches this
 * fragment's class, or at once when ads are off or the mode is not holiday.
 */
package com.evnelor.editoer.video.ad;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evnelor.editoer.video.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    private boolean isShowDialog = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            fragmentAdClose();
            return;
        }
        AdActivity.curVideoClass = getClass().getName();
        //节假日播放视频广告，其它时候不播放。
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            // requireActivity() throws IllegalStateException when the fragment is not attached, so
            // call this only while it is attached.
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        } else {
            fragmentAdClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent adCloseEvent) {
        // Activities and fragments compare against the same static name, and only the one whose
        // class matches responds and clears it.
        if (getClass().getName().equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent adDialogCloseEvent) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    /**
     * Empty hook that subclasses override to go on after the video ad step.
     */
    protected void fragmentAdClose(){

    }
}
