/*
 * Stores scale endpoints and a duration, and builds a new ScaleAnimation from them on each call;
 * setAttributs must run first, or all four scales and the duration are zero.
 */
package com.ixnerix.tv.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** A tile's zoom about its centre; the view keeps the end scale. */
public class ScaleAnimEffect {
    private float fromXScale, toXScale, fromYScale, toYScale;
    private long duration;

    public void setAttributs(float fromXScale, float toXScale, float fromYScale, float toYScale, long duration) {
        this.fromXScale = fromXScale;
        this.toXScale = toXScale;
        this.fromYScale = fromYScale;
        this.toYScale = toYScale;
        this.duration = duration;
    }

    public Animation createAnimation() {
        // Pivots at 0.5 relative to the view itself, so the centre stays put: 1.0 to 1.1 grows the
        // view by 5% on each side.
        ScaleAnimation anim = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(duration);
        return anim;
    }
}
