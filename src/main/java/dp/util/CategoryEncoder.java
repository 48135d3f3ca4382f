package dp.util;

import android.net.Uri;

/**
 * Turns a news category into the utm_source value of the comment page.
 */
public class CategoryEncoder {

    public static String encode(String category) {
        return Uri.encode(category == null ? "" : category);
    }
}
