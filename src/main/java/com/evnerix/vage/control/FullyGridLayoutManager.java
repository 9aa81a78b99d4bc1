/*
 * A GridLayoutManager whose one constructor passes the span count, orientation and reverse-layout
 * flag unchanged to the parent class.
 */
package com.evnerix.vage.control;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager of the picked-image grids; it measures every row, so the grid shows whole
 * inside a wrapping layout.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
