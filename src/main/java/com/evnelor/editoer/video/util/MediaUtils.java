/*
 * Static media helpers: asking the media scanner to index a file, deleting MediaStore rows whose
 * stored file path matches, and formatting millisecond lengths as minutes and seconds.
 */
package com.evnelor.editoer.video.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Locale;

public class MediaUtils {

    /** Lets the media scanner add the file to the gallery. */
    public static void refreshSystemMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void deleteVideo(Context context, String path) {
        deleteRows(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static void deletePicture(Context context, String path) {
        deleteRows(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    private static void deleteRows(Context context, Uri collection, String path) {
        // Rows are matched on the DATA column equal to the path, passed as a bound argument so the
        // path needs no escaping.
        context.getContentResolver().delete(collection, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    /** Milliseconds as mm:ss. */
    public static String updateTime2(long ms) {
        long s = ms / 1000;
        // Seconds are truncated and minutes are not capped: 3,725,999 ms gives 3725 s, printed as
        // 62:05.
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String updateTime2(int ms) {
        return updateTime2((long) ms);
    }

    /** The prefix and the length right - left as mm:ss. */
    public static String formatTimeUnit2(String prefix, long right, long left) {
        // right 90,000 and left 30,000 give the prefix followed by 01:00.
        return prefix + updateTime2(right - left);
    }
}
