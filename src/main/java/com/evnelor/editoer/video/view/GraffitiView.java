/*
 * Custom view holding an off-screen ARGB bitmap that touches draw on: every touch event draws a
 * round-capped line from the previous point to the current one, in the chosen colour, or with
 * CLEAR in eraser mode so the pixels turn transparent. onDraw copies the bitmap unscaled at the
 * view's top-left. Nothing is drawn and touches are refused until setGraffitiSize makes the
 * bitmap, and calling it again drops all earlier strokes.
 */
package com.evnelor.editoer.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Drawing layer over the picture: touch draws strokes on its bitmap, or clears them when erasing. */
public class GraffitiView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set on the paint only while erasing and removed again for normal strokes.
     */
    private final PorterDuffXfermode clear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Bitmap layer;
    private Canvas canvas;
    private int color = Color.WHITE;
    /**
     * painted records whether any non-erasing segment was drawn since the layer was made.
     */
    private boolean eraser, painted;
    /**
     * lx and ly hold the previous touch point, the start of the next segment.
     */
    private float eraserWidth = 30, graffitiWidth = 10, lx, ly;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public boolean isEraser() { return eraser; }
    public void setEraser(boolean eraser) { this.eraser = eraser; }
    public float getEraserWidth() { return eraserWidth; }
    public void setEraserWidth(float width) { eraserWidth = width; }
    public float getGraffitiWidth() { return graffitiWidth; }
    public void setGraffitiWidth(float width) { graffitiWidth = width; }

    /** Makes an empty layer of the shown picture's size. */
    public void setGraffitiSize(int w, int h) {
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(layer);
        painted = false;
        invalidate();
    }

    /** True once a stroke was drawn (erasing alone doesn't count). */
    public boolean isPaint() { return painted; }
    /**
     * Returns the layer itself, so later strokes keep changing the bitmap the caller holds.
     */
    public Bitmap getPaintBit() { return layer; }

    @Override
    protected void onDraw(Canvas c) {
        if (layer != null) c.drawBitmap(layer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false before the layer exists lets the touch go to other views.
        if (layer == null) return false;
        float x = e.getX(), y = e.getY();
        // On DOWN the segment starts and ends at the touch point, so the first mark is a dot as
        // wide as the stroke.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lx = x;
            ly = y;
        }
        paint.setColor(color);
        paint.setStrokeWidth(eraser ? eraserWidth : graffitiWidth);
        paint.setXfermode(eraser ? clear : null);
        canvas.drawLine(lx, ly, x, y, paint);
        // Once set the flag stays true; erasing afterwards does not reset it.
        painted |= !eraser;
        lx = x;
        ly = y;
        invalidate();
        return true;
    }
}
