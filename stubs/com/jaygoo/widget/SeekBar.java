// Stand-in for the RangeSeekBar library (not served by any registry here): one thumb of RangeSeekBar.
package com.jaygoo.widget;

public class SeekBar {
    float value;
    String text;

    /** Drawn above the thumb. */
    public void setIndicatorText(String text) {
        this.text = text;
    }
}
