/*
 * An ImageView that adds nothing but the constructor used when the view is inflated from layout
 * XML.
 */
package com.evnerix.vage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view the avatars are shown in.
 */
public class RoundImageView extends ImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
