// Stand-in for the Android-PullToRefresh library's PullToRefreshBase (a layout wrapping one scrolling view; pulls are triggered by performPullDown / performPullUp, not by gestures).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The library's Mode also has DISABLED and MANUAL_REFRESH_ONLY, which are missing here.
     */
    public enum Mode {
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /** In XML, a string attribute named "ptrMode" ("pullFromStart", "pullFromEnd" or "both") sets the mode. */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("ptrMode".equals(attrs.getAttributeName(i))) {
                    Mode fromXml = modeFromName(attrs.getAttributeValue(i));
                    if (fromXml != null) {
                        mode = fromXml;
                    }
                }
            }
        }
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static Mode modeFromName(String name) {
        if ("both".equals(name)) {
            return Mode.BOTH;
        }
        if ("pullFromStart".equals(name)) {
            return Mode.PULL_FROM_START;
        }
        if ("pullFromEnd".equals(name)) {
            return Mode.PULL_FROM_END;
        }
        // Other values, such as disabled or manualOnly, give null here and the mode stays as it
        // was, whereas the library accepts them.
        return null;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }

    /** Test hook: acts as a finished pull-down gesture. Returns false when the mode or a running refresh does not allow it. */
    public final boolean performPullDown() {
        if (refreshing || mode == Mode.PULL_FROM_END) {
            return false;
        }
        refreshing = true;
        if (onRefreshListener2 != null) {
            onRefreshListener2.onPullDownToRefresh(this);
        }
        return true;
    }

    /** Test hook: acts as a finished pull-up gesture. Returns false when the mode or a running refresh does not allow it. */
    public final boolean performPullUp() {
        if (refreshing || mode == Mode.PULL_FROM_START) {
            return false;
        }
        refreshing = true;
        if (onRefreshListener2 != null) {
            onRefreshListener2.onPullUpToRefresh(this);
        }
        return true;
    }
}
