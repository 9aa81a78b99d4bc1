/*
 * Draws a source bitmap into a 40dp square masked to a circle.
 */
package com.evnerix.vage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class BitmapUtil {

    private static final float ICON_DP = 40;

    /**
     * The picture scaled to an avatar icon and cut round.
     */
    public static Bitmap toIconBitmap(Bitmap source, Context context) {
        // 40dp in pixels, e.g. 120 at density 3.
        int size = DensityUtil.dp2px(context, ICON_DP);
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as the mask; SRC_IN then keeps the source only where that
        // circle is opaque.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The whole source is stretched into the square, so a non-square picture is distorted, not
        // cropped.
        canvas.drawBitmap(source, null, new Rect(0, 0, size, size), paint);
        return icon;
    }
}
