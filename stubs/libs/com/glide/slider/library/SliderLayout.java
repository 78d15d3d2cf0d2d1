/*
 * Stand-in for com.glide.slider:library (SliderLayout), which no registry serves.
 * Only the constructors and stopAutoCycle() that CustomSliderLayout calls; it shows its children
 * as a RelativeLayout and never cycles on its own, so stopping the cycle has nothing to stop.
 */
package com.glide.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SliderLayout extends RelativeLayout {

    public SliderLayout(Context context) {
        super(context);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Empty here, unlike the library's SliderLayout, whose stopAutoCycle() halts its timed page
     * cycling.
     */
    public void stopAutoCycle() {
    }
}
