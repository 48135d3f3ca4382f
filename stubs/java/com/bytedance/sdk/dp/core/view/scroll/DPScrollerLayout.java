// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp.core.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The detail page's vertical scroller: its children are stacked, and its own scroll changes go to
 * the listener.
 */
public class DPScrollerLayout extends LinearLayout {

    public interface OnVerticalScrollChangeListener {
        void onScrollChange(android.view.View view, int scrollX, int scrollY, int oldScrollY);
    }

    private OnVerticalScrollChangeListener listener;

    public DPScrollerLayout(Context context) {
        this(context, null);
    }

    public DPScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnVerticalScrollChangeListener(OnVerticalScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChange(this, l, t, oldt);
        }
    }

    public int getOwnScrollY() {
        return getScrollY();
    }

    public void refreshLayout() {
        requestLayout();
    }
}
