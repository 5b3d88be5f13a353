/*
 * Base screen that picks which ads to request from AdManager, using AdConfig's disable switch,
 * vacation mode and channel check. Video ads finish through the adCloseCallBack hook. When ads are
 * off or the mode is not holiday, the hook runs at once. Otherwise the class name is stored and
 * the hook runs when a matching ADCloseEvent arrives. Dialog and banner requests share one
 * throttle: the static lastShowDialog timestamp.
 */
package com.evnelor.editoer.video.ad;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.ViewGroup;

import com.evnelor.editoer.video.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with EventBus from onCreate to onDestroy. AdDelay is one hour in ms, compared against
 * System.currentTimeMillis() differences; timing fields are static, shared by every screen.
 */
public abstract class AdActivity extends BaseActivity {

    //弹窗、banner广告展示时间间隔，不要频繁展示
    public static long AdDelay = DateUtils.HOUR_IN_MILLIS;

    //请求视频广告的页面类名，广告关闭后回调该页面
    public static String curVideoClass;

    //弹窗广告上次显示时间
    public static long lastShowDialog;

    //上次观看视频广告的时间
    public static long lastWatchVideo;

    //默认只打开一次视频广告
    public static boolean onlyOneVideo = true;

    /**
     * Set when a dialog ad is requested; an ADDialogCloseEvent clears it.
     */
    protected boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            adCloseCallBack();
            return;
        }
        // Only screens whose class name equals this value react to the close event, so another
        // live instance of the same class also matches.
        curVideoClass = getClass().getName();
        //节假日播放视频广告，其它时候不播放。
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).showVideoAdOnce();
        } else {
            adCloseCallBack();
        }
    }

    private void loadDialogAd() {
        //上班不播放,华为不弹窗模式不播。其它时期播放。
        if (AdConfig.vacation != AdConfig.VACATION_WORKING
                && !(AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD)) {
            isShowDialog = true;
            AdManager.getInstance().setActivity(this).loadDialogAdNew();
        }
    }

    private void showBannerAd(ViewGroup container) {
        //华为无banner模式不显示banner。其它时期都显示。
        if (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOBANNERAD) {
            return;
        }
        AdManager.getInstance().setActivity(this).showBannerBottom(container);
    }

    protected void showSecondPageAd_TwoBanner(ViewGroup adContainer, ViewGroup bannerContainer) {
        if (AdConfig.adDisable) {
            return;
        }
        // lastShowDialog starts at 0, so the first call passes. A second call within AdDelay skips
        // the dialog and both banners. The timestamp is stored before loading, so a failed load
        // still starts the wait.
        if ((System.currentTimeMillis() - lastShowDialog) >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            //非工作日才显示第二个banner
            if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
                showBannerAd(bannerContainer);
            }
            showBannerAd(adContainer);
        }
    }

    protected void showSecondPage_OneBanner(ViewGroup adContainer) {
        if (AdConfig.adDisable) {
            return;
        }
        if ((System.currentTimeMillis() - lastShowDialog) >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            showBannerAd(adContainer);
        }
    }

    protected void showFeedAd(ViewGroup adContainer){
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(this).loadExpressAd(adContainer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent closeEvent) {
        // Clearing curVideoClass makes a repeated close event do nothing.
        if (getClass().getName().equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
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
    protected void adCloseCallBack() {
    }
}
