// Stand-in for BaseRecyclerViewAdapterHelper's LoadMoreView (the load-more footer row: a layout shown in the states loading / end / failed).
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_END = 3;
    public static final int STATUS_FAIL = 4;

    private int loadMoreStatus = STATUS_DEFAULT;

    /** The footer row's layout. */
    public abstract int getLayoutId();

    /** Id of the view, inside the layout, shown while the next page loads. */
    protected abstract int getLoadingViewId();

    /** Id of the view, inside the layout, shown when there is no more data. */
    protected abstract int getLoadEndViewId();

    /** Id of the view, inside the layout, shown when the next page failed to load (a tap on the row asks again). */
    protected abstract int getLoadFailViewId();

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /** Shows the view that matches the current status and hides the others. */
    public void convert(BaseViewHolder holder) {
        boolean end = loadMoreStatus == STATUS_END;
        boolean fail = loadMoreStatus == STATUS_FAIL;
        // In STATUS_DEFAULT this shows the loading view, unlike the library's LoadMoreView, which
        // hides all three views in that status.
        setVisible(holder.getView(getLoadingViewId()), !end && !fail);
        setVisible(holder.getView(getLoadEndViewId()), end);
        setVisible(holder.getView(getLoadFailViewId()), fail);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
