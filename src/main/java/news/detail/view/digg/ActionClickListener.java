package news.detail.view.digg;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of the like button: the digg view may take a touch for its burst animation;
 * otherwise a touch released over the button is a tap.
 */
public abstract class ActionClickListener implements View.OnTouchListener {

    public abstract void onActionClick(View view);

    public abstract boolean onDiggTouch(View view, MotionEvent event);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (onDiggTouch(v, event)) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= 0
                && event.getX() <= v.getWidth() && event.getY() <= v.getHeight()) {
            onActionClick(v);
        }
        return true;
    }
}
