/*
 * Exercises the rotate, crop and cut screens end to end. An input clip is generated with the
 * system's ffmpeg, and a screen is started on it through the videoPath extra. The edit is made by
 * clicks or touches, and the saved file is checked with ffprobe and ffmpeg. saved() taps the top
 * bar's right text, then waits for the success toast by pumping the main looper while the encode
 * runs on another thread, and reads the output path from the intent for SimplePlayer. Screens
 * built on VideoView need prepared(), which hands them a prepared shadow MediaPlayer of 64x48
 * pixels and 4 s.
 */
package com.evnelor.editoer.video;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.evnelor.editoer.video.activity.SimplePlayer;
import com.evnelor.editoer.video.activity.function.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

public class VideoEditTest extends Screens {

    @Test
    public void rotateOnceSavesTheVideoTurnedAnticlockwise() throws Exception {
        Activity a = open(RotateActivity.class, video());
        a.findViewById(R.id.qib_rotate).performClick();
        // View rotation is clockwise, so 270 degrees is a quarter turn anticlockwise, and the
        // 64x48 input is saved 48 wide by 64 high.
        assertEquals(270f, a.findViewById(R.id.texture_view).getRotation(), 0);
        String out = saved(a);
        assertTrue(probe(out).startsWith("48,64"));
        // The input's white left half is now at the bottom.
        String gray = run("ffmpeg", "-v", "error", "-i", out, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-");
        // The gray frame has one byte per pixel at index row * 48 + column. Row 60, column 24 lies
        // near the bottom middle and must be white (over 200); row 4, column 24 lies near the top
        // and must be black (under 50).
        assertTrue(gray.charAt(60 * 48 + 24) > 200 && gray.charAt(4 * 48 + 24) < 50);
    }

    @Test
    public void leavingRotateReleasesThePausedPlayer() throws Exception {
        String path = video();
        // Registers 4 s of media for this path so that the shadow MediaPlayer can prepare and play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        Activity a = open(RotateActivity.class, path);
        // The activity itself is the texture listener. Calling onSurfaceTextureAvailable by hand
        // plays the part of the window handing it a surface, which starts playback.
        TextureView.SurfaceTextureListener listener = (TextureView.SurfaceTextureListener) a;
        SurfaceTexture texture = new SurfaceTexture(0);
        listener.onSurfaceTextureAvailable(texture, 48, 48);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the activity's player by field name, so renaming mMediaPlayer breaks this test.
        MediaPlayer mp = ReflectionHelpers.getField(a, "mMediaPlayer");
        assertTrue(mp.isPlaying());
        // Leaving pauses the player; the window drops the surface after onDestroy.
        destroyScreens();
        listener.onSurfaceTextureDestroyed(texture);
        // Once the screen is destroyed, dropping the surface must release the player, which leaves
        // the shadow in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    @Test
    public void cropOneToOneSavesTheSquareWindow() throws Exception {
        Activity a = prepared(CropActivity.class);
        ((RecyclerView) a.findViewById(R.id.recycler_crop)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The largest 1:1 window of a 64x48 picture is 48x48 video pixels.
        assertTrue(probe(saved(a)).startsWith("48,48\n"));
    }

    @Test
    public void cutSavesTheRangeKeepingOneSecondBetweenTheThumbs() throws Exception {
        Activity a = prepared(CutActivity.class);
        View bar = a.findViewById(R.id.sb_range_time);
        int w = bar.getWidth();
        // The stub bar maps values onto [r, w - r], with r = 10 * density, which is 10 px at
        // Robolectric's default density. So 10 + (w - 20) * 3 / 4 is three quarters of 4 s, which
        // is 3 s.
        drag(bar, w - 10, 10 + (w - 20) * 3 / 4); // right thumb to 3 s
        // Dragging the left thumb past the right one stops it one second below the right thumb
        // because of the bar's minimum interval, so the range becomes 2 s to 3 s.
        drag(bar, 10, w); // left thumb stops at 2 s
        assertEquals("裁剪时长：00:01", ((TextView) a.findViewById(R.id.tv_video_cutter_time)).getText().toString());
        // ffprobe prints width,height on the first line and the duration on the second. The 0.2 s
        // tolerance covers frame boundaries, since the clip runs at 10 frames per second.
        assertEquals(1, Double.parseDouble(probe(saved(a)).split("\n")[1]), 0.2);
    }

    @Test
    public void unrotatedOrUnreadableVideoWritesNothing() throws Exception {
        Activity a = open(RotateActivity.class, video());
        a.findViewById(R.id.top_bar_right_text).performClick();
        ArrayList<View> tip = new ArrayList<>();
        // The not-rotated tip is found by its text among the views of the latest dialog.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(tip, "未旋转，无需保存", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
        destroyScreens();

        // ffmpeg can't read an empty file. Robolectric's media provider throws where a device
        // deletes no row: none then.
        ShadowContentResolver.registerProviderInternal("media", null);
        // An empty temp file makes ffmpeg fail. That failure must show as the failure toast and
        // leave no file in the app's video folder.
        a = open(RotateActivity.class, File.createTempFile("bad", ".mp4").getPath());
        a.findViewById(R.id.qib_rotate).performClick();
        a.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals("处理失败，可能格式不支持或已处理过！", waitToast());
        assertEquals(0, new File(App.getContext().getVideoPath()).list().length);
    }

    private Activity open(Class<? extends Activity> type, String path) {
        // Saving needs isExternalStorageManager(): it reads the first external dir, then the app op.
        ShadowEnvironment.addExternalDir("sdcard");
        return start(type, new Intent().putExtra("videoPath", path));
    }

    /** 4 s, 64x48, the left half white. */
    private static String video() throws Exception {
        File f = File.createTempFile("input", ".mp4");
        // lavfi builds a black 64x48 picture at 10 frames per second, fills a white box over the
        // left 32 columns, and -t 4 makes it last 4 s.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=black:s=64x48:r=10,drawbox=w=32:h=48:c=white:t=fill", "-t", "4", f.getPath());
        return f.getPath();
    }

    /** VideoView never prepares under Robolectric: give it a player. */
    private Activity prepared(Class<? extends Activity> type) throws Exception {
        String path = video();
        Activity a = open(type, path);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(path);
        mp.prepare();
        // The shadow reports the size set here, and the crop test's 48x48 expectation depends on
        // 64 by 48.
        ReflectionHelpers.setField(shadowOf(mp), "videoWidth", 64);
        ReflectionHelpers.setField(shadowOf(mp), "videoHeight", 48);
        // Calls the listener that the screen set on its VideoView, as a device would once
        // preparing finishes.
        shadowOf((VideoView) a.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(mp);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void drag(View bar, float from, float to) {
        // Action codes 0, 2 and 1 are MotionEvent's DOWN, MOVE and UP. The stub bar reads only x,
        // so the y of 10 has no effect.
        for (int action : new int[]{0, 2, 1}) { // down, move, up
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == 0 ? from : to, 10, 0));
        }
    }

    /** Taps 完成; returns the file that SimplePlayer opens. */
    private static String saved(Activity a) throws Exception {
        a.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals("保存成功~", waitToast());
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        return play.getStringExtra("path");
    }

    private static String waitToast() throws Exception {
        // Polls up to 300 times at 100 ms each, about 30 s in all. Each pass runs main-looper
        // tasks so that the toast posted from the encoding thread gets shown.
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static String probe(String path) throws Exception {
        // csv=p=0 prints bare values: the stream's width,height and then the format's duration,
        // for example 48,64 followed by 4.000000.
        return run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries",
                "stream=width,height:format=duration", "-of", "csv=p=0", path);
    }

    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).start();
        // ISO_8859_1 maps each byte to the char of the same value, so charAt reads raw pixel bytes
        // back as 0 to 255. Only stdout is read, and readAllBytes returns once the process closes
        // it.
        return new String(p.getInputStream().readAllBytes(), ISO_8859_1);
    }
}
