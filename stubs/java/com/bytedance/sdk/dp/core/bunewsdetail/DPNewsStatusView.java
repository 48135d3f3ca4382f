// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp.core.bunewsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A cover over a web page: a loading spinner (child 0) or an error text (child 1) that is tapped
 * to retry.
 */
public class DPNewsStatusView extends FrameLayout {

    private final ProgressBar loading;
    private final TextView error;

    public DPNewsStatusView(Context context) {
        this(context, null);
    }

    public DPNewsStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loading = new ProgressBar(context);
        error = new TextView(context);
        error.setText("load failed, tap to retry");
        addView(loading);
        addView(error);
        hide();
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loading.setVisibility(VISIBLE);
        error.setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        error.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setRetryListener(OnClickListener listener) {
        error.setOnClickListener(listener);
    }
}
