// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 0..100 seek bar: a drag reports start (b), changes (a) and end (c).
 */
public class DPSeekBar extends View {

    public interface b {
        void a(DPSeekBar seekBar, float progress, boolean fromUser);

        void b(DPSeekBar seekBar);

        void c(DPSeekBar seekBar);
    }

    private float progress;
    private int secondaryProgress;
    private b listener;

    public DPSeekBar(Context context) {
        super(context);
    }

    public DPSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDPSeekBarChangeListener(b listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return (int) progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setSecondaryProgress(int secondaryProgress) {
        this.secondaryProgress = secondaryProgress;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0) {
            setProgress(event.getX() * 100 / getWidth());
        }
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listener.b(this);
            }
            listener.a(this, progress, true);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                listener.c(this);
            }
        }
        return true;
    }
}
