// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An error panel; tapping it is the retry.
 */
public class DPErrorView extends FrameLayout {

    public DPErrorView(Context context) {
        super(context);
    }

    public DPErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRetryListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * Shows (true) or hides the panel.
     */
    public void c(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }
}
