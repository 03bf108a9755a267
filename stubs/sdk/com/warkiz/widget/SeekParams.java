// Stand-in for IndicatorSeekBar's SeekParams: the state of a seek bar as it changes.
package com.warkiz.widget;

public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final float progressFloat;
    public final int progress;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, float progressFloat, boolean fromUser) {
        this.seekBar = seekBar;
        this.progressFloat = progressFloat;
        progress = Math.round(progressFloat);
        this.fromUser = fromUser;
    }
}
