/*
 * Gate for the first launch: returns false at once when the "privacy_agreed" flag is set in the
 * "privacy" preferences; otherwise shows a dialog that cannot be cancelled and returns true right
 * away, before the user answers. Agreeing stores the flag and calls onPositiveClick; declining
 * only calls onNegtiveClick, so the dialog appears again on the next launch.
 */
package com.evnelor.editoer.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

/**
 * 首次启动的隐私政策弹窗；同意后记住，不再弹出
 */
public class PrivacyDialog {

    private static final String KEY_AGREED = "privacy_agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * @return whether the dialog was shown; false when the user agreed before.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences preferences = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (preferences.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("欢迎使用！您选择的图片和视频只在本机处理。请您阅读并同意《隐私政策》和《用户协议》后开始使用。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // Saved before the listener runs, so the flag is stored even if the listener
                    // finishes the activity.
                    preferences.edit().putBoolean(KEY_AGREED, true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (dialog, which) -> listener.onNegtiveClick())
                .show();
        // The user's answer reaches the caller only through the listener.
        return true;
    }
}
