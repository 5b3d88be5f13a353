/*
 * Base for editing screens. It reads the input path from the intent, shows ads through AdActivity,
 * loops the preview in a VideoView and can tick a refresh Handler every 50 ms on a replaceable
 * executor. The top bar's right button leads through a storage permission request to the
 * subclass's doSave. The editor listener returned here then hides the loading view and either
 * opens the result or cleans it up. stopSchedule must run before startSchedule uses the executor,
 * and onDestroy shuts it down for good.
 */
package com.evnelor.editoer.video.activity.function;

import VideoHandle.OnEditorListener;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.evnelor.editoer.video.R;
import com.evnelor.editoer.video.activity.ImageActivity;
import com.evnelor.editoer.video.activity.SimplePlayer;
import com.evnelor.editoer.video.ad.AdActivity;
import com.evnelor.editoer.video.util.FileUtils;
import com.evnelor.editoer.video.util.MediaUtils;
import com.evnelor.editoer.video.util.MyPermissionsUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseFunActivity extends AdActivity {

    protected static final String VIDEO_PATH = "videoPath";

    /**
     * Holds the same string as VIDEO_PATH, so loadImagePath reads the same intent extra as
     * loadVideoPath.
     */
    protected static final String IMAGE_PATH = "videoPath";

    protected String videoPath;

    protected String imagePath;

    /**
     * Stays null until stopSchedule(false) builds a new one; startSchedule does this itself before
     * scheduling.
     */
    protected ScheduledThreadPoolExecutor scheduled;


    protected void initTopBar(QMUITopBarLayout topbar, String title){
        topbar.setTitle(title);
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topbar.addRightTextButton("完成", R.id.top_bar_right_text).setOnClickListener(view -> {
            save();
        });
    }

    protected abstract void doSave();

    /**
     * Returns true only when the extra is non-empty and names an existing file. Otherwise it shows
     * a toast, finishes the activity and returns false, so callers should stop their setup.
     */
    protected boolean loadVideoPath(){
        videoPath = getIntent().getStringExtra(VIDEO_PATH);
        if(!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()){
            return true;
        }
        Toast.makeText(mContext,"视频有误或不存在！", Toast.LENGTH_SHORT).show();
        finish();
        return false;
    }

    protected boolean loadImagePath(){
        imagePath = getIntent().getStringExtra(IMAGE_PATH);
        if(!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()){
            return true;
        }
        Toast.makeText(mContext,"图片有误或不存在！", Toast.LENGTH_SHORT).show();
        finish();
        return false;
    }


    protected void loadAd(FrameLayout flAd, FrameLayout flbannerAd){
        showSecondPageAd_TwoBanner(flAd, flbannerAd);
    }

    protected void playVideo(VideoView videoView, String videoPath){
        videoView.setVideoPath(videoPath);
        // Restarts from position 0 on completion, so the preview loops until the view is stopped.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.seekTo(0);
                videoView.start();
            }
        });
        videoView.start();
    }

    /**
     * Calling stopSchedule(false) first drops any running executor and installs a fresh two-thread
     * one. Repeated calls therefore never stack timers. With delay 0 and period 50 ms, about 20
     * messages a second reach the main thread.
     */
    protected void startSchedule(){
        stopSchedule(false);
        scheduled.scheduleAtFixedRate(() -> {
            // Each tick asks videoPlayRefresh for a new main-looper Handler, so an override
            // decides what runs on the UI thread.
            videoPlayRefresh().sendEmptyMessage(0);
        },0,50, TimeUnit.MILLISECONDS);
    }

    // 关闭当前定时器；非销毁时重新创建一个新的定时器
    protected void stopSchedule(boolean destory) {
        // When destory is true, the return still passes through finally, but the check there skips
        // creating a new executor. So after onDestroy scheduled stays null.
        try {
            if(scheduled != null){
                scheduled.shutdown();
                scheduled = null;
            }
            if (destory) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!destory) {
                scheduled = new ScheduledThreadPoolExecutor(2);
            }
        }
    }

    protected Handler videoPlayRefresh(){
        return new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull  Message msg) {
                super.handleMessage(msg);
                // The default tick only logs the time; subclasses override this to update their
                // UI.
                System.out.println("videoPlayRefresh: "+System.currentTimeMillis());
            }
        };
    }

    /**
     * The callbacks post their UI work with runOnUiThread, so toasts, views and finish() run on
     * the main thread whatever thread the editor reports from.
     */
    protected OnEditorListener onEditorListener(String outputPath){
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> {
                    hideLoading();
                    //更新相册
                    MediaUtils.refreshSystemMedia(mContext,outputPath);
                    if(outputPath.endsWith("gif")){
                        ImageActivity.show(mContext,outputPath);
                    }else {
                        // The title is the text after the last '/': "/sdcard/out/a.mp4" gives
                        // "a.mp4".
                        SimplePlayer.playVideo(mContext,outputPath.substring(outputPath.lastIndexOf("/")+1),outputPath);
                    }
                    showToast("保存成功~");
                    finish();
                });
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    hideLoading();
                    // A failed run removes the output path from the media store entries and from
                    // disk, so nothing partial is left.
                    MediaUtils.deleteVideo(mContext,outputPath);
                    MediaUtils.deletePicture(mContext,outputPath);
                    FileUtils.deleteFile(outputPath);
                    showToast("处理失败，可能格式不支持或已处理过！");
                });
            }

            @Override
            public void onProgress(float v) {
                System.out.println("progress: "+v);
            }
        };
    }

    protected void save(){
        // doSave runs through the permission helper, called with MANAGE_EXTERNAL_STORAGE.
        MyPermissionsUtils.requestPermissionsTurn(this, this::doSave, new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSchedule(true);
    }
}
