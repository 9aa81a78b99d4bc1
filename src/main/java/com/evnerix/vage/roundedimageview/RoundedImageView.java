/*
 * Clips the image's drawing to a rounded rectangle the size of the view, rebuilt on every draw
 * from the radii set by setCornerRadius.
 */
package com.evnerix.vage.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose corners are rounded, each by its own radius.
 */
public class RoundedImageView extends ImageView {

    /**
     * Path radii: four x,y pairs in clockwise order from the top left; all zero until set, which
     * gives square corners.
     */
    private final float[] radii = new float[8];
    private final Path clip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // Reordered to the path's clockwise order, so bottom right comes before bottom left.
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < corners.length; i++) {
            // Each corner gets equal x and y radii, so corners are circular arcs.
            radii[2 * i] = corners[i];
            radii[2 * i + 1] = corners[i];
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // Save and restore limit the clip to the image's drawing, not to anything drawn on the
        // canvas afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
