// Stand-in for the magicshow library (not served by any registry here): only the members this app calls.
package com.zero.magicshow.crop.cropwindow.edge;

/** The crop window's edges; coordinate is in crop view pixels, set by the crop view. */
public enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    public float coordinate;
}
