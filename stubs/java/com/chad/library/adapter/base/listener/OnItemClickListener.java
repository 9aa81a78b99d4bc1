// Stand-in for BaseRecyclerViewAdapterHelper's OnItemClickListener (a RecyclerView touch listener that reports a tap on an item row).
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A single tap is all that reaches onSimpleItemClick; the library's listener also sets the row's
 * pressed state while it is touched, which this stub never does.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;

    /** position is the item's index in the adapter's data (headers and the footer are not reported). */
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView, MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            dispatchTap(recyclerView, e);
                            return false;
                        }
                    });
        }
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatchTap(RecyclerView recyclerView, MotionEvent e) {
        if (!(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (holder.getItemViewType() == BaseQuickAdapter.HEADER_VIEW
                || holder.getItemViewType() == BaseQuickAdapter.LOADING_VIEW
                || position < 0 || position >= adapter.getData().size()) {
            return;
        }
        onSimpleItemClick(adapter, child, position);
    }
}
