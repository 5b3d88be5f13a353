// Stand-in for the magicshow library (not served by any registry here): only the members this app calls.
package com.zero.magicshow.core.filter.utils;

/** Each filter is a saturation followed by red, green and blue scales. */
public enum MagicFilterType {
    NONE("原图", 1, 1, 1, 1), GRAY("黑白", 0, 1, 1, 1), SEPIA("怀旧", 0, 1.1f, .95f, .75f),
    WARM("暖色", 1, 1.2f, 1, .8f), COOL("冷色", 1, .8f, 1, 1.2f);

    public final String label;
    public final float saturation, r, g, b;

    MagicFilterType(String label, float saturation, float r, float g, float b) {
        this.label = label;
        this.saturation = saturation;
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
