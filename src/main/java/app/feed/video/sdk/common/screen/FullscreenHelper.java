package app.feed.video.sdk.common.screen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

/**
 * Switches the host activity between portrait and landscape fullscreen.
 */
public class FullscreenHelper {

    private Activity activity;
    private boolean fullscreen;

    private FullscreenHelper(Context context) {
        activity = findActivity(context);
        fullscreen = activity != null
                && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public static FullscreenHelper create(Context context) {
        return new FullscreenHelper(context);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void toggle(View view) {
        if (activity == null && view != null) {
            activity = findActivity(view.getContext());
        }
        fullscreen = !fullscreen;
        if (activity != null) {
            activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fullscreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public void release() {
        activity = null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
