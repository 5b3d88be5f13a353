/*
 * Process-wide static ad settings. The vacation mode integer chooses which ad kinds AdActivity and
 * AdFragment request, and boolean switches turn ads off. Getter and setter pairs hold the ad app
 * id and per-format slot ids that other code may replace at runtime. Every member is static, so a
 * change is seen at once by every screen that reads it.
 */
package com.evnelor.editoer.video.ad;

import com.evnelor.editoer.video.App;
import com.evnelor.editoer.video.R;

public class AdConfig {

    /**
     * Modes are compared only by equality. Video ads play only in mode 2. Dialog ads skip mode 0,
     * and on Huawei also mode 4. Banners skip Huawei in mode 5. Modes 1 and 3 get every ad kind
     * these checks allow.
     */
    public static final int VACATION_WORKING = 0;//工作日

    public static final int VACATION_OFF_WORK = 1;//周末调休上班

    public static final int VACATION_HOLIDAY = 2;//节假日放假

    public static final int VACATION_OFF_WORK_NOSPLASHAD = 3;//不显示开屏广告
    public static final int VACATION_OFF_WORK_NOPOPAD = 4;//不显示弹窗广告
    public static final int VACATION_OFF_WORK_NOBANNERAD = 5;//不显示banner广告

    public static final String AD_LOG_TAG = "广告TAG";

    private static String AD_APP_ID = "YOUR_AD_APP_ID";

    public static String UmengId = "YOUR_UMENG_APP_KEY";

    private static String SplashCodeId = "YOUR_SPLASH_CODE_ID";
    private static String VideoCodeId = "YOUR_VIDEO_CODE_ID";
    private static String DialogCodeId = "YOUR_DIALOG_CODE_ID";

    private static String BannerCodeId = "YOUR_BANNER_CODE_ID";
    private static String BannerCodeId_600x150 = "";

    private static String FeedCodeId = "";

    /**
     * Checked first by the ad entry points. showVideoAd still calls its close hook, so the screens
     * go on without an ad.
     */
    public static boolean adDisable = false;//关闭广告

    //广告配置
    public static int vacation = VACATION_OFF_WORK;//1周末模式 0工作日

    public static boolean isShowAd = true;

    public static boolean isShowSplashAd = !false;//是否展示开屏广告

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    public static void setAdAppId(String AdAppId) {
        AD_APP_ID = AdAppId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        SplashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        VideoCodeId = videoCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        DialogCodeId = dialogCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        BannerCodeId = bannerCodeId;
    }

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        BannerCodeId_600x150 = bannerCodeId_600x150;
    }

    public static String getFeedCodeId() {
        return FeedCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        FeedCodeId = feedCodeId;
    }

    /**
     * Compares the channel string resource to "huawei" exactly, case included. It reads through
     * App.getContext(), so that context must exist first.
     */
    public static boolean isHuawei(){
        return "huawei".equals(App.getContext().getString(R.string.channel));
    }

}
