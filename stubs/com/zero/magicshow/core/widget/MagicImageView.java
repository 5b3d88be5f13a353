// Stand-in for the magicshow library (not served by any registry here): only the members this app calls.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

/** Shows its bitmap through the filter's colour matrix; commit() applies it to the bitmap. */
public class MagicImageView extends ImageView {
    private Bitmap bitmap;
    private MagicFilterType type = MagicFilterType.NONE;

    public MagicImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getBitmap() { return bitmap; }
    public MagicFilterType getFilterType() { return type; }

    public void setFilter(MagicFilterType type) {
        this.type = type;
        setColorFilter(new ColorMatrixColorFilter(matrix()));
    }

    private ColorMatrix matrix() {
        ColorMatrix m = new ColorMatrix(), scale = new ColorMatrix();
        m.setSaturation(type.saturation);
        scale.setScale(type.r, type.g, type.b, 1);
        m.postConcat(scale);
        return m;
    }

    /** Pixel by pixel, so it needs no canvas and no view (FilterActivity runs it off the UI thread). */
    public void commit() {
        float[] a = matrix().getArray();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] p = new int[w * h];
        bitmap.getPixels(p, 0, w, 0, 0, w, h);
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            p[i] = Color.argb(Color.alpha(c), ch(a, 0, c), ch(a, 5, c), ch(a, 10, c));
        }
        bitmap = Bitmap.createBitmap(p, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int ch(float[] a, int row, int c) {
        float v = a[row] * Color.red(c) + a[row + 1] * Color.green(c) + a[row + 2] * Color.blue(c) + a[row + 4];
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
