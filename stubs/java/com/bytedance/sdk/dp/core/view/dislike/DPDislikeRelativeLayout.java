// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp.core.view.dislike;

import android.content.Context;
import android.widget.RelativeLayout;

public class DPDislikeRelativeLayout extends RelativeLayout {

    /**
     * Called when the user picks "dislike".
     */
    public interface a_2 {
        void a();
    }

    public DPDislikeRelativeLayout(Context context) {
        super(context);
    }
}
