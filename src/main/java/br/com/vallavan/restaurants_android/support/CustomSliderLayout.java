/*
 * A SliderLayout that starts with automatic cycling stopped. Each of the three constructors,
 * including the attribute-based ones used when inflating from layout XML, calls stopAutoCycle
 * right after the parent constructor.
 */
package br.com.vallavan.restaurants_android.support;

import android.content.Context;
import android.util.AttributeSet;

import com.glide.slider.library.SliderLayout;

public class CustomSliderLayout extends SliderLayout {
    public CustomSliderLayout(Context context) {
        super(context);
        stopAutoCycle();
    }

    public CustomSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stopAutoCycle();
    }

    public CustomSliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        stopAutoCycle();
    }
}
