// Stand-in for the magicshow library (not served by any registry here): only the members this app calls.
package com.zero.magicshow.adapter;

/** A crop ratio; free when not fixed. */
public class CropModel {
    public final boolean isFixAspectRatio;
    public final int aspectRatioX, aspectRatioY;

    CropModel(boolean fix, int x, int y) {
        isFixAspectRatio = fix;
        aspectRatioX = x;
        aspectRatioY = y;
    }
}
