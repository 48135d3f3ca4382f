// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp.core.view.digg;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * The multi-like burst animation. It plays none and never takes a touch, so every touch goes on to
 * the button's own tap handling.
 */
public class MultiDiggView extends View {

    public MultiDiggView(Context context) {
        super(context);
    }

    public boolean handleTouch(View view, boolean liked, MotionEvent event) {
        return false;
    }
}
