package com.tellerel.sdk2.floatview;

import android.content.Context;
import android.widget.ImageView;

/**
 * The float ball: an image the FloatViewController places in its own window.
 */
public class FloatView extends ImageView {

    /**
     * Only this constructor exists, so the view is made in code and cannot be inflated from XML.
     */
    public FloatView(Context context) {
        super(context);
    }
}
