// Stand-in for the magicshow library (not served by any registry here): only the members this app calls.
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Shows the bitmap fitted in the view; touch turns grid cells of the bitmap into blocks of one
 * colour. Each stroke keeps its cells, so undo and clear repaint from the original.
 */
public class MosaicView extends View {
    private Bitmap src, shown;
    private final ArrayList<HashSet<Integer>> strokes = new ArrayList<>();
    private int block, cols;

    public MosaicView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setImageBitmap(Bitmap bm) {
        src = bm.copy(Bitmap.Config.ARGB_8888, false);
        block = Math.max(4, Math.max(bm.getWidth(), bm.getHeight()) / 40);
        cols = (bm.getWidth() + block - 1) / block;
        clear();
    }

    /** The bitmap with the mosaic applied. */
    public Bitmap getImageBitmap() { return shown; }
    public boolean isMosaic() { return !strokes.isEmpty(); }

    public void undo() {
        if (isMosaic()) strokes.remove(strokes.size() - 1);
        redraw();
    }

    public void clear() {
        strokes.clear();
        redraw();
    }

    private void redraw() {
        if (src == null) return;
        shown = src.copy(Bitmap.Config.ARGB_8888, true);
        for (HashSet<Integer> s : strokes) for (int cell : s) paint(cell);
        invalidate();
    }

    /** Fills a cell with the colour of its centre pixel. */
    private void paint(int cell) {
        int x = cell % cols * block, y = cell / cols * block;
        int w = Math.min(block, src.getWidth() - x), h = Math.min(block, src.getHeight() - y);
        int[] p = new int[w * h];
        Arrays.fill(p, src.getPixel(x + w / 2, y + h / 2));
        shown.setPixels(p, 0, w, x, y, w, h);
    }

    private float scale() {
        return Math.min((float) getWidth() / src.getWidth(), (float) getHeight() / src.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown == null) return;
        float s = scale();
        canvas.translate((getWidth() - src.getWidth() * s) / 2, (getHeight() - src.getHeight() * s) / 2);
        canvas.scale(s, s);
        canvas.drawBitmap(shown, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (src == null) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) strokes.add(new HashSet<>());
        HashSet<Integer> stroke = strokes.get(strokes.size() - 1);
        float s = scale();
        // Touched cell in the bitmap; the brush covers it and its neighbours.
        int bx = (int) Math.floor((e.getX() - (getWidth() - src.getWidth() * s) / 2) / s / block);
        int by = (int) Math.floor((e.getY() - (getHeight() - src.getHeight() * s) / 2) / s / block);
        for (int cx = bx - 1; cx <= bx + 1; cx++) {
            for (int cy = by - 1; cy <= by + 1; cy++) {
                if (cx >= 0 && cy >= 0 && cx < cols && cy * block < src.getHeight() && stroke.add(cy * cols + cx)) {
                    paint(cy * cols + cx);
                }
            }
        }
        if (e.getActionMasked() == MotionEvent.ACTION_UP && stroke.isEmpty()) strokes.remove(stroke);
        invalidate();
        return true;
    }
}
