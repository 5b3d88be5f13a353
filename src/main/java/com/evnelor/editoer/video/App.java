/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach it, and supplies the folder where edited videos are saved.
 */
package com.evnelor.editoer.video;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class App extends Application {

    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Before this runs, getContext returns null.
        context = this;
    }

    /**
     * 编辑后的视频保存目录，不存在时创建
     */
    public String getVideoPath() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
