// Stand-in for the RangeSeekBar library (not served by any registry here): only the members this app calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Two thumbs on a bar, kept within [min, max] and at least minInterval apart. */
public class RangeSeekBar extends View {
    private final SeekBar left = new SeekBar(), right = new SeekBar();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float r;
    private float min, max = 1, gap;
    private OnRangeChangedListener listener;
    private SeekBar dragged;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        r = 10 * getResources().getDisplayMetrics().density;
        paint.setTextSize(1.2f * r);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public SeekBar getLeftSeekBar() {
        return left;
    }

    public SeekBar getRightSeekBar() {
        return right;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * This stub stores any range without checks, while RangeSeekBar rejects a max not greater than
     * min with an IllegalArgumentException; here such a range makes the thumb positions divide by
     * zero or run backwards.
     */
    public void setRange(float min, float max, float minInterval) {
        this.min = min;
        this.max = max;
        gap = minInterval;
    }

    public void setProgress(float leftValue, float rightValue) {
        set(leftValue, rightValue, false);
    }

    private void set(float l, float rv, boolean fromUser) {
        left.value = l;
        right.value = rv;
        if (listener != null) listener.onRangeChanged(this, l, rv, fromUser);
        invalidate();
    }

    private float x(float value) {
        return r + (getWidth() - 2 * r) * (value - min) / (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float v = min + (e.getX() - r) / (getWidth() - 2 * r) * (max - min);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = Math.abs(v - left.value) <= Math.abs(v - right.value) ? left : right;
                if (listener != null) listener.onStartTrackingTouch(this, dragged == left);
                // falls through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (dragged == left) set(Math.max(min, Math.min(v, right.value - gap)), right.value, true);
                else set(left.value, Math.min(max, Math.max(v, left.value + gap)), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this, dragged == left);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        float y = getHeight() - r;
        paint.setColor(Color.LTGRAY);
        c.drawLine(r, y, getWidth() - r, y, paint);
        paint.setColor(Color.DKGRAY);
        for (SeekBar s : new SeekBar[]{left, right}) {
            c.drawCircle(x(s.value), y, r, paint);
            if (s.text != null) c.drawText(s.text, x(s.value), y - 1.5f * r, paint);
        }
    }
}
