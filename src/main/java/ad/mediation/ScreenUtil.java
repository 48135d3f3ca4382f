/*
 * Screen helpers. One returns a full-screen Rect built from display metrics and cached in a static
 * field. The other checks whether the screen is on by calling PowerManager.isScreenOn
 * reflectively, and assumes the screen is on whenever that call fails.
 */
package ad.mediation;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;

public final class ScreenUtil {
    public static Rect screenRect;

    public static Rect getScreenRect(Context context) {
        try {
            // The Rect is computed once and shared statically. Later calls return that first size
            // even after rotation or with a different context. If metrics were null or an
            // exception was caught, null is returned and the next call tries again.
            if (screenRect == null) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                if (metrics != null) {
                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;
                    screenRect = new Rect(0, 0, width, height);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenRect;
    }

    public static boolean isScreenOn(View view) {
        try {
            PowerManager powerManager = (PowerManager) view.getContext().
                    getSystemService(Context.POWER_SERVICE);
            return (boolean) powerManager.getClass().getMethod("isScreenOn").invoke(powerManager);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any throwable, including a missing method or a null service, is treated as screen
            // on.
            return true;
        }
    }
}
