/*
 * Names the PrefStore entries that BaseRequest and DeviceInfo read when they build a request.
 * These are app settings, such as the app id and key, and device identifiers. The keys are
 * upper-case and mostly match ParamKeys one for one. The exceptions are GOOGLE_AD_ID, USER_TYPE
 * and AF_CONVERSION_DATA, which are sent as gaid, user_property and af_dev_info.
 */
package api.keys;

public class PrefKeys {
    public static final String IMEI = "IMEI";
    public static final String IMSI = "IMSI";
    public static final String MAC = "MAC";
    public static final String ABI = "ABI";
    public static final String USER_AGENT = "USER_AGENT";
    public static final String USER_AGENT2 = "USER_AGENT2";
    public static final String IMEI2 = "IMEI2";
    public static final String IMSI2 = "IMSI2";
    public static final String PLMN = "PLMN";
    public static final String PLMN2 = "PLMN2";
    public static final String IS_AGREE_PRIVACY_POLICY = "IS_AGREE_PRIVACY_POLICY";
    /**
     * APP_ID is read as a long and APP_KEY as a string. BaseRequest combines the two to derive the
     * encryption key, and APP_KEY also signs each payload.
     */
    public static final String APP_ID = "APP_ID";
    public static final String APP_KEY = "APP_KEY";
    public static final String APP_PKG_NAME = "APP_PKG_NAME";
    public static final String APP_VER_NAME = "APP_VER_NAME";
    /**
     * APP_VER_CODE and OS_VER_CODE are read with getInt. Every other entry that DeviceInfo reads
     * from storage is read as a string.
     */
    public static final String APP_VER_CODE = "APP_VER_CODE";
    public static final String USER_TYPE = "USER_TYPE";
    public static final String AF_CONVERSION_DATA = "AF_CONVERSION_DATA";
    public static final String REFERRER = "REFERRER";
    public static final String CHANNEL = "CHANNEL";
    public static final String CHANNEL2 = "CHANNEL2";
    public static final String USER_UNIQUE_ID = "USER_UNIQUE_ID";
    public static final String DEV_ID = "DEV_ID";
    public static final String ANDROID_ID = "ANDROID_ID";
    public static final String GOOGLE_AD_ID = "GOOGLE_AD_ID";
    public static final String OAID = "OAID";
    public static final String MODEL = "MODEL";
    public static final String BRAND = "BRAND";
    public static final String ROM_SYSTEM = "ROM_SYSTEM";
    public static final String OS_VER_NAME = "OS_VER_NAME";
    public static final String OS_VER_CODE = "OS_VER_CODE";
    public static final String RESOLUTION = "RESOLUTION";
    public static final String DENSITY = "DENSITY";
    public static final String HOST = "HOST";
    public static final String CARRIER = "CARRIER";
    public static final String NETWORK_STATE = "NETWORK_STATE";
}
