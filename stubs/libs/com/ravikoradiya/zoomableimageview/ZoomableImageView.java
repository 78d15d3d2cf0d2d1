/*
 * Stand-in for com.ravikoradiya:zoomableimageview (ZoomableImageView), which no registry serves.
 * The app only loads a picture into it, so it is a plain ImageView (no pinch zoom).
 */
package com.ravikoradiya.zoomableimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
