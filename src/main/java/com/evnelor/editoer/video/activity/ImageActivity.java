/*
 * Full-screen preview of one picture: show starts this screen with the file path as the "path"
 * extra, and init loads that path with Glide into the image view under a back top bar.
 */
package com.evnelor.editoer.video.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnelor.editoer.video.R;
import com.evnelor.editoer.video.base.BaseActivity;

/** Shows a saved picture. */
public class ImageActivity extends BaseActivity {

    public static void show(Context context, String path) {
        context.startActivity(new Intent(context, ImageActivity.class).putExtra("path", path));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image;
    }

    @Override
    protected void init() {
        initBackTopBar("图片预览");
        Glide.with(this).load(getIntent().getStringExtra("path")).into((ImageView) findViewById(R.id.iv_image));
    }
}
