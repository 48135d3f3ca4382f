// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp.core.bunewsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.model.FeedItem;
import news.detail.text.RelatedNewsAdapter;

/**
 * The related-news strip: one text row per item (its title); tapping a row is a jump to it.
 */
public class DPNewsRelatedView extends LinearLayout {

    private RelatedNewsAdapter.Listener listener;

    public DPNewsRelatedView(Context context) {
        this(context, null);
    }

    public DPNewsRelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(RelatedNewsAdapter.Listener listener) {
        this.listener = listener;
    }

    public void setData(List list) {
        removeAllViews();
        if (list == null) {
            return;
        }
        for (Object item : list) {
            TextView row = new TextView(getContext());
            row.setText(item instanceof FeedItem ? ((FeedItem) item).getTitle() : String.valueOf(item));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onJump();
                    }
                }
            });
            addView(row);
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < getChildCount()) {
            removeViewAt(position);
        }
    }
}
