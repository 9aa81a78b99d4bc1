/*
 * Supplies the load-more adapter's footer with its layout and the ids of its three state views
 * (loading, end, failed); the base LoadMoreView, not this class, decides which of them is visible.
 */
package com.evnerix.vage.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.evnerix.vage.R;

/**
 * The load-more footer of a list: 加载中... while the next page loads, 没有更多了 at the end,
 * 加载失败，点击重试 when the next page failed.
 */
public class ListFooterView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.list_footer_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.footer_loading;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.footer_end;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.footer_fail;
    }
}
