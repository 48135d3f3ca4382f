/*
 * Defines the parameter names that DeviceInfo uses as keys when it builds the map it signs,
 * serializes and encrypts, and the names of the outer request map. Each constant is the key sent
 * to the server. The stored value behind it is read under a PrefKeys name, which is sometimes
 * spelled differently: gaid comes from GOOGLE_AD_ID, user_property from USER_TYPE and af_dev_info
 * from AF_CONVERSION_DATA.
 */
package api.keys;

public class ParamKeys {
    public static final String APP_PKG_NAME = "app_pkg_name";
    public static final String APP_VER_CODE = "app_ver_code";
    public static final String APP_VER_NAME = "app_ver_name";
    public static final String APP_KEY = "app_key";
    /**
     * DeviceInfo fills this with String.valueOf of the stored user type, so it holds the text
     * "null" when no type was loaded.
     */
    public static final String USER_PROPERTY = "user_property";
    public static final String AF_DEV_INFO = "af_dev_info";
    public static final String REFERRER = "referrer";
    public static final String CHANNEL = "channel";
    public static final String CHANNEL2 = "channel2";
    public static final String USER_UNIQUE_ID = "user_unique_id";
    /**
     * DeviceInfo puts app_id only in the outer map and never inside the encrypted payload.
     */
    public static final String APP_ID = "app_id";
    /**
     * The outer map from DeviceInfo.buildParams holds only app_id, rts and this key, whose value
     * is the encrypted JSON.
     */
    public static final String ENCRYPT = "encrypt";
    /**
     * rts appears twice with the same value: inside the signed payload and in the plain outer map.
     */
    public static final String RTS = "rts";
    /**
     * sign is added after every other entry, so the map handed to signing never contains it.
     */
    public static final String SIGN = "sign";
    public static final String DEV_ID = "dev_id";
    public static final String ANDROID_ID = "android_id";
    public static final String GAID = "gaid";
    public static final String OAID = "oaid";
    public static final String MODEL = "model";
    public static final String BRAND = "brand";
    public static final String ROM_SYSTEM = "rom_system";
    public static final String OS_VER_NAME = "os_ver_name";
    public static final String OS_VER_CODE = "os_ver_code";
    public static final String RESOLUTION = "resolution";
    public static final String DENSITY = "density";
    public static final String HOST = "host";
    public static final String CARRIER = "carrier";
    public static final String NETWORK_STATE = "network_state";
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String MAC = "mac";
    public static final String ABI = "abi";
    public static final String UA = "ua";
    public static final String UA2 = "ua2";
    public static final String IMEI2 = "imei2";
    public static final String IMSI2 = "imsi2";
    public static final String PLMN = "plmn";
    public static final String PLMN2 = "plmn2";
    /**
     * The SDK version name and code are fixed constants, not values read from storage.
     */
    public static final String SDK_VER_NAME = "sdk_ver_name";
    public static final String SDK_VER_CODE = "sdk_ver_code";
}
