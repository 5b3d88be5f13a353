/*
 * Robolectric tests of four picture editors: each writes a 640x480 PNG to a temp file, opens an
 * editor on it, makes one edit, taps the save button in the top bar and reads back the file named
 * by the ImageActivity that the save starts. A save with nothing to save must show a tip and start
 * no screen. Pixel checks allow a small difference per channel, since saved pictures are JPEG.
 */
package com.evnelor.editoer.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnelor.editoer.video.activity.ImageActivity;
import com.evnelor.editoer.video.activity.function.CropImgActivity;
import com.evnelor.editoer.video.activity.function.FilterActivity;
import com.evnelor.editoer.video.activity.function.GraffitiActivity;
import com.evnelor.editoer.video.activity.function.MosaicActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.IntSummaryStatistics;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

/** The picture editors on a 640x480 picture, larger than the screen shows it. */
public class PictureEditTest extends Screens {
    private static final int W = 640, H = 480;

    /** Brightness changes from pixel to pixel, hue stays (so JPEG keeps it). */
    private static int color(int x, int y) {
        // v runs from 40 to 215, so red v + 40 stays at most 255 and blue v - 40 at least 0; at
        // (301, 9): 11137 + 819 = 11956, 11956 % 176 = 164, v = 204, giving RGB (244, 204, 164).
        int v = 40 + (x * 37 + y * 91) % 176;
        return (v + 40) << 16 | v << 8 | v - 40;
    }

    @Test
    public void filterSavesThePictureThroughTheChosenFilter() throws Exception {
        Activity a = open(FilterActivity.class);
        assertNothingSaved(a);
        ((RecyclerView) a.findViewById(R.id.recycler_filter)).getChildAt(1).performClick(); // 黑白
        BufferedImage saved = save(a);
        // Gray uses the weights 0.213, 0.715 and 0.072: for (244, 204, 164) that is 51.97 + 145.86
        // + 11.81 = 209.64, rounded to 210.
        int c = color(301, 9), gray = Math.round(.213f * (c >> 16) + .715f * (c >> 8 & 255) + .072f * (c & 255));
        assertNear(gray << 16 | gray << 8 | gray, saved.getRGB(301, 9));
    }

    @Test
    public void graffitiSavesTheFullSizePictureOnceDrawnOn() throws Exception {
        Activity a = open(GraffitiActivity.class);
        View view = a.findViewById(R.id.graffiti_view), rubber = a.findViewById(R.id.ib_graffiti_rubber);
        // The first rubber click turns erasing on, so this touch only erases; the second click
        // turns it off before the real stroke.
        rubber.performClick();
        touch(view, MotionEvent.ACTION_DOWN, 40, 40);
        assertNothingSaved(a); // erasing alone draws nothing
        rubber.performClick();
        touch(view, MotionEvent.ACTION_DOWN, 40, 40);
        BufferedImage saved = save(a);
        // The default graphics mode draws nothing on a canvas: only the size can be checked.
        assertEquals(W, saved.getWidth());
        assertEquals(H, saved.getHeight());
    }

    @Test
    public void mosaicSavesUniformBlocksWhereTouchedAndUndoAndClearTakeStrokesBack() throws Exception {
        Activity a = open(MosaicActivity.class);
        View view = a.findViewById(R.id.mosaic_view);
        // Picture pixel (328, 248) lies in the 16 px block starting at (320, 240); clear then
        // takes this stroke away, so nothing is saved.
        tap(view, 328, 248);
        a.findViewById(R.id.qtv_clear).performClick();
        assertNothingSaved(a);
        tap(view, 328, 248);
        tap(view, 88, 248);
        // Undo takes back the later tap at (88, 248), leaving only the block at (320, 240)
        // pixelated.
        a.findViewById(R.id.qtv_undo).performClick();
        BufferedImage saved = save(a);
        // Blocks are 16 px (640 / 40); the taps hit the blocks at (320, 240) and (80, 240).
        assertTrue(spread(saved, 320, 240) < 6);
        // Where nothing was pixelated the gradient remains, so green varies by far more than 60
        // across the sampled pixels.
        assertTrue(spread(saved, 80, 240) > 60);
    }

    @Test
    public void cropSavesTheCentredSquareForOneToOne() throws Exception {
        Activity a = open(CropImgActivity.class);
        ((RecyclerView) a.findViewById(R.id.recycler_crop)).getChildAt(1).performClick(); // 1:1
        BufferedImage saved = save(a);
        // 1:1 on 640x480 keeps a centred 480x480 square, cutting (640 - 480) / 2 = 80 px from each
        // side, so saved x 0 matches source x 80.
        assertEquals(H, saved.getWidth());
        assertEquals(H, saved.getHeight());
        assertNear(color(80, 3), saved.getRGB(0, 3));
    }

    /** Opens the editor on a new picture; Glide has loaded it once the loading tip goes. */
    private Activity open(Class<? extends Activity> type) throws Exception {
        // Saving needs MANAGE_EXTERNAL_STORAGE, checked against the first storage.
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < H; y++) for (int x = 0; x < W; x++) image.setRGB(x, y, color(x, y));
        File picture = File.createTempFile("picture", ".png");
        ImageIO.write(image, "png", picture);
        Activity a = start(type, new Intent().putExtra("videoPath", picture.getPath()));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of idling and a 100 ms sleep, about 10 s, letting work off the main
        // thread finish; the final assert fails the test on timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void assertNothingSaved(Activity a) {
        a.findViewById(R.id.top_bar_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the tip
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    private static BufferedImage save(Activity a) throws Exception {
        a.findViewById(R.id.top_bar_right_text).performClick();
        // The save may finish later, so the test polls until a screen has been started.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent shown = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), shown.getComponent().getClassName());
        // The saved file is read from the path extra that the started ImageActivity carries.
        return ImageIO.read(new File(shown.getStringExtra("path")));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time 0 and no meta state; only the action and position matter to
        // these views.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Touches the view where it shows picture pixel (x, y). */
    private static void tap(View view, int x, int y) {
        // Mirrors a fit-centre display: in a 1080x1200 view s = min(1.6875, 2.5) = 1.6875, the
        // picture is 1080x810 with 195 px above it, and pixel (328, 248) maps to (553.5, 613.5).
        float s = Math.min(view.getWidth() / (float) W, view.getHeight() / (float) H);
        touch(view, MotionEvent.ACTION_DOWN, (view.getWidth() - W * s) / 2 + x * s, (view.getHeight() - H * s) / 2 + y * s);
    }

    private static void assertNear(int expected, int actual) {
        // Compares blue, green and red one by one, each within 4; alpha is ignored.
        for (int shift = 0; shift < 24; shift += 8) assertEquals(expected >> shift & 255, actual >> shift & 255, 4);
    }

    /** Largest minus smallest green inside the 16 px block at (x, y), less the rim JPEG blurs. */
    private static int spread(BufferedImage image, int x, int y) {
        // Takes 144 samples, offsets 2 to 13 inside the block: i % 12 steps x and i / 12 steps y.
        IntSummaryStatistics g = IntStream.range(0, 144)
                .map(i -> image.getRGB(x + 2 + i % 12, y + 2 + i / 12) >> 8 & 255).summaryStatistics();
        return g.getMax() - g.getMin();
    }
}
