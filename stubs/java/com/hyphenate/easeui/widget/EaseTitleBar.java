// Stand-in for the chat UI kit's title bar: a back icon on the left, the title, an icon on the right.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseTitleBar extends LinearLayout {

    private final ImageView leftImage;
    private final TextView titleView;
    private final ImageView rightImage;

    /**
     * No AttributeSet constructor here, unlike the kit's, which layout XML uses.
     */
    public EaseTitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        leftImage = new ImageView(context);
        leftImage.setPadding(size / 4, size / 4, size / 4, size / 4);
        addView(leftImage, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        addView(titleView, new LayoutParams(0, size, 1));
        rightImage = new ImageView(context);
        rightImage.setPadding(size / 4, size / 4, size / 4, size / 4);
        addView(rightImage, new LayoutParams(size, size));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    /**
     * Gives the right icon itself; the kit's title bar gives the layout that holds the icon.
     */
    public View getRightLayout() {
        return rightImage;
    }
}
