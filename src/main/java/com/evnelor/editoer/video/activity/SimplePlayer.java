/*
 * Plays one video file: playVideo passes a title and a path as extras, and init puts the title on
 * the back top bar and starts the VideoView on that path straight away.
 */
package com.evnelor.editoer.video.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.evnelor.editoer.video.R;
import com.evnelor.editoer.video.base.BaseActivity;

/** Plays a saved video under a top bar with its title. */
public class SimplePlayer extends BaseActivity {

    public static void playVideo(Context context, String title, String path) {
        context.startActivity(new Intent(context, SimplePlayer.class)
                .putExtra("title", title).putExtra("path", path));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_simple_player;
    }

    @Override
    protected void init() {
        initBackTopBar(getIntent().getStringExtra("title"));
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
