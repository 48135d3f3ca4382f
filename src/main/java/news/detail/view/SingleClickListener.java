package news.detail.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per half second.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < 500) {
            return;
        }
        lastClick = now;
        onSingleClick();
    }

    public void onSingleClick() {
    }
}
