package sdk.content.core.internal.feature.util;

/**
 * Feature flags of the content pages; flag 3 is the draw-player playlist (limited: only the
 * chosen item; enabled: ads stay in it). No setting in this project turns a flag on.
 */
public class FeatureUtils {

    public static boolean isLimited(int flag) {
        return false;
    }

    public static boolean isEnabled(int flag) {
        return false;
    }
}
