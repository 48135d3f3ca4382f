package app.base.util;

import android.content.Context;

/**
 * Looks up a string resource of the host app by name.
 */
public final class ResUtil {

    public static int getResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
