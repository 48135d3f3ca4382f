/*
 * Holds the SDK version as a numeric code and a display name.
 */
package ad.element;

public class SdkVersion {
    /**
     * SDK 版本
     */
    public static int VERSION_CODE = 90200;
    public static String VERSION_NAME = "V9.2.0-beta4";

}
