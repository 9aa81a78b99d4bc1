/*
 * Wraps a list in pull-to-refresh and adds pull-up loading. Each touch is seen here on its way to
 * the children, and a finger that ends higher than it started while the inner sticky-header list
 * shows its last row fires the listener. The loading flag blocks a second firing until the owner
 * calls setLoading(false), and no load starts while a refresh is running.
 */
package com.evnerix.vage.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A SwipeRefreshLayout around a list that also loads more: pulling up while the list shows its
 * last row calls the OnLoadListener, once, until setLoading(false).
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * Minimum upward travel in pixels, taken from the platform, so a tap or a small jitter does
     * not count as a pull.
     */
    private final int touchSlop;
    private OnLoadListener onLoadListener;
    private boolean loading;
    /**
     * Y of the last ACTION_DOWN; a pull is measured from here to the ACTION_UP.
     */
    private float downY;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean getLoading() {
        return loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && downY - event.getY() > touchSlop
                && atEnd() && !loading && !isRefreshing() && onLoadListener != null) {
            loading = true;
            onLoadListener.onLoad();
        }
        // The event always goes on to the base layout, so refresh gestures and list scrolling are
        // not affected.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Whether the list inside shows its last row.
     */
    private boolean atEnd() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof StickyListHeadersListView) {
                StickyListHeadersListView list = (StickyListHeadersListView) child;
                // Only the first sticky-header list child is checked; an empty list never counts
                // as being at its end.
                return list.getCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1;
            }
        }
        return false;
    }
}
