package com.evnelor.editoer.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /** Writes the bitmap as a JPEG into the app's picture folder and returns its path. */
    public static String saveBitmapJPG(Context context, Bitmap bitmap) throws IOException {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "img_" + FileUtils.getRandomFileName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        MediaUtils.refreshSystemMedia(context, file.getPath());
        return file.getPath();
    }

    /** The bottom image with the top one drawn over it, scaled to the bottom's size. */
    public static Bitmap combineBitmap(Bitmap bottom, Bitmap top) {
        Bitmap result = bottom.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(top, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        return result;
    }
}
