// Stand-in for the magicshow library (not served by any registry here): only the members this app calls.
package com.zero.magicshow.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zero.magicshow.crop.cropwindow.edge.Edge;

/**
 * Shows the bitmap fitted in the view (fitCenter) with a crop window over it. Free windows move by their
 * edges or as a whole; fixed-ratio windows move as a whole. The window is kept in Edge.
 */
public class CropImageView extends ImageView {
    private final Paint paint = new Paint();
    private final RectF img = new RectF(), win = new RectF();
    private Bitmap bitmap;
    private boolean fixed;
    private int ax = 1, ay = 1, drag;
    private float lx, ly;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        reset();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
        reset();
    }

    public void setAspectRatio(int x, int y) {
        ax = x;
        ay = y;
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) { reset(); }

    /** The window covers the shown image, or the largest centred part of the fixed ratio. */
    private void reset() {
        if (bitmap == null || getWidth() == 0) return;
        float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f, w = bitmap.getWidth() * s, h = bitmap.getHeight() * s;
        img.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        if (fixed) {
            w = Math.min(w, h * ax / ay);
            h = w * ay / ax;
        }
        win.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        sync();
    }

    private void sync() {
        Edge.LEFT.coordinate = win.left;
        Edge.TOP.coordinate = win.top;
        Edge.RIGHT.coordinate = win.right;
        Edge.BOTTOM.coordinate = win.bottom;
        invalidate();
    }

    /** The part of the bitmap under the window, in bitmap pixels. */
    public Bitmap getCroppedImage() {
        float s = img.width() / bitmap.getWidth();
        int x = Math.round((win.left - img.left) / s), y = Math.round((win.top - img.top) / s);
        int w = Math.min(Math.round(win.width() / s), bitmap.getWidth() - x);
        int h = Math.min(Math.round(win.height() / s), bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(win, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY(), t = 24 * getResources().getDisplayMetrics().density;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Bits: 1 left, 2 top, 4 right, 8 bottom edge; 16 the whole window.
            drag = 0;
            if (!fixed) {
                if (Math.abs(x - win.left) < t) drag = 1;
                else if (Math.abs(x - win.right) < t) drag = 4;
                if (Math.abs(y - win.top) < t) drag |= 2;
                else if (Math.abs(y - win.bottom) < t) drag |= 8;
            }
            if (drag == 0 && win.contains(x, y)) drag = 16;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (drag == 16) {
                win.offset(clamp(x - lx, img.left - win.left, img.right - win.right),
                        clamp(y - ly, img.top - win.top, img.bottom - win.bottom));
            }
            if ((drag & 1) != 0) win.left = clamp(x, img.left, win.right - t);
            if ((drag & 4) != 0) win.right = clamp(x, win.left + t, img.right);
            if ((drag & 2) != 0) win.top = clamp(y, img.top, win.bottom - t);
            if ((drag & 8) != 0) win.bottom = clamp(y, win.top + t, img.bottom);
            sync();
        }
        lx = x;
        ly = y;
        return drag != 0;
    }

    private static float clamp(float v, float lo, float hi) { return Math.max(lo, Math.min(hi, v)); }
}
