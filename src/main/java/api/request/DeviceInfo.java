/*
 * Collects app settings and device identifiers and turns them into a signed, encrypted request
 * map. Callers first fill the fields with the chainable load methods, which read PrefStore entries
 * with an empty string or -1 as the default. They then call buildParams or buildLiteParams. Those
 * copy the fields and any event parameters into one map, sign it with the app key, serialize it to
 * JSON and encrypt it with the BaseRequest key. Only app_id, rts and the ciphertext leave in the
 * clear, and the plain JSON of each build is kept per thread for getSignSource.
 */
package api.request;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import api.crypto.CryptoUtil;
import api.crypto.SignUtils;
import api.keys.ParamKeys;
import api.keys.PrefKeys;
import ad.mediation.NetworkUtils;
import core.SdkCore;
import storage.PrefStore;

public class DeviceInfo extends BaseRequest {
    /**
     * Loaded with a default of -1 and sent only in the outer request map, never inside the signed
     * payload.
     */
    private long appId;  // app_id
    private String appKey; // app_key
    private String appPkgName;  // app_pkg_name
    /**
     * Declared long but loaded with getInt, so its value always fits in an int. It is -1 when
     * nothing is stored.
     */
    private long appVerCode;  // app_ver_code
    private String appVerName;  // app_ver_name
    private String model; // model
    private String brand; // brand
    private String romSystem; // rom_system
    private String osVerName; // os_ver_name
    /**
     * Set to -1 by loadBaseInfo when no OS version code is stored.
     */
    private int osVerCode; // os_ver_code
    private String resolution; // resolution
    private String density; // density
    private String abi; // abi
    /**
     * Not read from PrefStore. loadNetworkState asks NetworkUtils for it, and both build methods
     * call that loader each time they run.
     */
    private String networkState; // network_state
    private String userAgent; // ua
    private String userAgent2; // ua2
    private String androidId; // android_id
    private String devId; // dev_id
    private String host; // host
    private String imei; // imei
    private String imsi; // imsi
    private String imei2; // imei2
    private String imsi2; // imsi2
    private String plmn; // plmn
    private String plmn2; // plmn2
    private String carrier; // carrier
    private String mac; // mac
    private String oaid; // oaid
    private String gaid; // gaid
    private String userType; // user_property
    private String channel; // channel
    private String channel2; // channel2
    private String userUniqueId; // user_unique_id
    private String afConversionData; // af_dev_info
    private String referrer; // referrer

    // 当前线程最近一次签名前的原始参数json
    private ThreadLocal<String> signSource = new ThreadLocal<>();

    /**
     * Returns a two-element array: element 0 is the plain JSON of the signed map and element 1 is
     * that JSON encrypted with getEncryptKey. Fields are read through the getters as they stand,
     * so a field whose load method was never called goes in as null.
     */
    private String[] buildSignedParams(Context context, Map<String,String> eventParamsMap, long rts) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(ParamKeys.RTS, String.valueOf(rts));
        paramsMap.put(ParamKeys.DEV_ID, getDevId());
        paramsMap.put(ParamKeys.ANDROID_ID, getAndroidId());
        paramsMap.put(ParamKeys.GAID, getGaid());
        paramsMap.put(ParamKeys.OAID, getOaid());
        paramsMap.put(ParamKeys.MODEL, getModel());
        paramsMap.put(ParamKeys.BRAND, getBrand());
        paramsMap.put(ParamKeys.ROM_SYSTEM, getRomSystem());
        paramsMap.put(ParamKeys.OS_VER_NAME, getOsVerName());
        paramsMap.put(ParamKeys.OS_VER_CODE, String.valueOf(getOsVerCode()));
        paramsMap.put(ParamKeys.RESOLUTION, getResolution());
        paramsMap.put(ParamKeys.DENSITY, getDensity());
        paramsMap.put(ParamKeys.HOST, getHost());
        paramsMap.put(ParamKeys.CARRIER, getCarrier());
        // Refreshes networkState just before it is read, so the value reflects the moment of the
        // build rather than the time of the earlier loads.
        loadNetworkState(context);
        paramsMap.put(ParamKeys.NETWORK_STATE, getNetworkState());
        paramsMap.put(ParamKeys.IMEI, getImei());
        paramsMap.put(ParamKeys.IMSI, getImsi());
        paramsMap.put(ParamKeys.IMEI2, getImei2());
        paramsMap.put(ParamKeys.IMSI2, getImsi2());
        paramsMap.put(ParamKeys.PLMN, getPlmn());
        paramsMap.put(ParamKeys.PLMN2, getPlmn2());
        paramsMap.put(ParamKeys.MAC, getMac());
        paramsMap.put(ParamKeys.ABI, getAbi());
        paramsMap.put(ParamKeys.UA, getUserAgent());
        paramsMap.put(ParamKeys.UA2, getUserAgent2());
        paramsMap.put(ParamKeys.SDK_VER_NAME, "V9.1.3-beta3");
        paramsMap.put(ParamKeys.SDK_VER_CODE, String.valueOf(90103));
        paramsMap.put(ParamKeys.APP_PKG_NAME, getAppPkgName());
        paramsMap.put(ParamKeys.APP_VER_NAME, getAppVerName());
        paramsMap.put(ParamKeys.APP_VER_CODE, String.valueOf(getAppVerCode()));
        paramsMap.put(ParamKeys.APP_KEY, getAppKey());
        // String.valueOf turns a null userType into the text "null", so this entry is never null,
        // unlike the other string fields.
        paramsMap.put(ParamKeys.USER_PROPERTY, String.valueOf(getUserType()));
        paramsMap.put(ParamKeys.AF_DEV_INFO, getAfConversionData());
        paramsMap.put(ParamKeys.REFERRER, getReferrer());
        paramsMap.put(ParamKeys.CHANNEL, getChannel());
        paramsMap.put(ParamKeys.CHANNEL2, getChannel2());
        paramsMap.put(ParamKeys.USER_UNIQUE_ID, getUserUniqueId());

        // Event parameters are merged after the device fields, so an event key equal to a device
        // key replaces its value. For example, an event entry "rts" -> "5" overrides the
        // timestamp. A null or empty event map is skipped.
        if (eventParamsMap != null && !eventParamsMap.isEmpty()) {
            paramsMap.putAll(eventParamsMap);
        }

        // The signature is computed after the merge, so it covers the event parameters too. It
        // uses the appKey field, which is only set by loadBaseInfo.
        paramsMap.put(ParamKeys.SIGN, SignUtils.sign(paramsMap,appKey));

        // Gson writes the entries in HashMap iteration order, not in the order they were put.
        String paramsJson = new Gson().toJson(paramsMap);
        String encryptData = CryptoUtil.encrypt(getEncryptKey(context), paramsJson);
        return new String[]{ paramsJson, encryptData };
    }

    /**
     * Follows the same flow and returns the same array shape as buildSignedParams, with a smaller
     * payload. It leaves out dev_id, resolution, density, host, carrier, network_state, ua, ua2
     * and user_unique_id.
     */
    private String[] buildLiteSignedParams(Context context, Map<String,String> eventParamsMap, long rts) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(ParamKeys.RTS, String.valueOf(rts));
        paramsMap.put(ParamKeys.ANDROID_ID, getAndroidId());
        paramsMap.put(ParamKeys.GAID, getGaid());
        paramsMap.put(ParamKeys.OAID, getOaid());
        paramsMap.put(ParamKeys.MODEL, getModel());
        paramsMap.put(ParamKeys.BRAND, getBrand());
        paramsMap.put(ParamKeys.ROM_SYSTEM, getRomSystem());
        paramsMap.put(ParamKeys.OS_VER_NAME, getOsVerName());
        paramsMap.put(ParamKeys.OS_VER_CODE, String.valueOf(getOsVerCode()));
        loadNetworkState(context);

        paramsMap.put(ParamKeys.IMEI, getImei());
        paramsMap.put(ParamKeys.IMSI, getImsi());
        paramsMap.put(ParamKeys.IMEI2, getImei2());
        paramsMap.put(ParamKeys.IMSI2, getImsi2());
        paramsMap.put(ParamKeys.PLMN, getPlmn());
        paramsMap.put(ParamKeys.PLMN2, getPlmn2());
        paramsMap.put(ParamKeys.MAC, getMac());
        paramsMap.put(ParamKeys.ABI, getAbi());
        paramsMap.put(ParamKeys.SDK_VER_NAME, "V9.1.3-beta3");
        paramsMap.put(ParamKeys.SDK_VER_CODE, String.valueOf(90103));
        paramsMap.put(ParamKeys.APP_PKG_NAME, getAppPkgName());
        paramsMap.put(ParamKeys.APP_VER_NAME, getAppVerName());
        paramsMap.put(ParamKeys.APP_VER_CODE, String.valueOf(getAppVerCode()));
        paramsMap.put(ParamKeys.APP_KEY, getAppKey());
        paramsMap.put(ParamKeys.USER_PROPERTY, String.valueOf(getUserType()));
        paramsMap.put(ParamKeys.AF_DEV_INFO, getAfConversionData());
        paramsMap.put(ParamKeys.REFERRER, getReferrer());
        paramsMap.put(ParamKeys.CHANNEL, getChannel());
        paramsMap.put(ParamKeys.CHANNEL2, getChannel2());

        if (eventParamsMap != null && !eventParamsMap.isEmpty()) {
            paramsMap.putAll(eventParamsMap);
        }

        paramsMap.put(ParamKeys.SIGN, SignUtils.sign(paramsMap,appKey));

        String paramsJson = new Gson().toJson(paramsMap);
        String encryptData = CryptoUtil.encrypt(getEncryptKey(context), paramsJson);
        return new String[]{ paramsJson, encryptData };
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkState() {
        return networkState;
    }

    public String getOaid() {
        return oaid;
    }

    public int getOsVerCode() {
        return osVerCode;
    }

    public String getOsVerName() {
        return osVerName;
    }

    public String getPlmn() {
        return plmn;
    }

    public String getPlmn2() {
        return plmn2;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getResolution() {
        return resolution;
    }

    public String getRomSystem() {
        return romSystem;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getUserAgent2() {
        return userAgent2;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserUniqueId() {
        return userUniqueId;
    }

    /**
     * Loads the app identity and the static description of the device in one pass. Missing text
     * defaults to an empty string, and the app id, app version code and OS version code default to
     * -1. It returns this so the loads can be chained.
     */
    public DeviceInfo loadBaseInfo() {
        PrefStore prefStore = SdkCore.getInstance().getPrefStore();
        appId = prefStore.getLong(PrefKeys.APP_ID, -1L);
        // appKey both signs every payload and, through BaseRequest, feeds the encryption key, so
        // it should be loaded before either build method runs.
        appKey = prefStore.getString(PrefKeys.APP_KEY, "");
        appPkgName = prefStore.getString(PrefKeys.APP_PKG_NAME, "");
        appVerCode = prefStore.getInt(PrefKeys.APP_VER_CODE, -1);
        appVerName = prefStore.getString(PrefKeys.APP_VER_NAME, "");
        androidId = prefStore.getString(PrefKeys.ANDROID_ID, "");
        model = prefStore.getString(PrefKeys.MODEL, "");
        brand = prefStore.getString(PrefKeys.BRAND, "");
        romSystem = prefStore.getString(PrefKeys.ROM_SYSTEM, "");
        osVerName = prefStore.getString(PrefKeys.OS_VER_NAME, "");
        osVerCode = prefStore.getInt(PrefKeys.OS_VER_CODE, -1);
        resolution = prefStore.getString(PrefKeys.RESOLUTION, "");
        density = prefStore.getString(PrefKeys.DENSITY, "");
        abi = prefStore.getString(PrefKeys.ABI, "");
        userAgent = prefStore.getString(PrefKeys.USER_AGENT, "");
        userAgent2 = prefStore.getString(PrefKeys.USER_AGENT2, "");
        return this;
    }

    /**
     * Loads the device and SIM identifiers, along with host and carrier, each with an empty-string
     * default.
     */
    public DeviceInfo loadDeviceIds() {
        PrefStore prefStore = SdkCore.getInstance().getPrefStore();
        devId = prefStore.getString(PrefKeys.DEV_ID, "");
        host = prefStore.getString(PrefKeys.HOST, "");
        carrier = prefStore.getString(PrefKeys.CARRIER, "");
        imei = prefStore.getString(PrefKeys.IMEI, "");
        imsi = prefStore.getString(PrefKeys.IMSI, "");
        plmn = prefStore.getString(PrefKeys.PLMN, "");
        mac = prefStore.getString(PrefKeys.MAC, "");
        imei2 = prefStore.getString(PrefKeys.IMEI2, "");
        imsi2 = prefStore.getString(PrefKeys.IMSI2, "");
        plmn2 = prefStore.getString(PrefKeys.PLMN2, "");
        return this;
    }

    /**
     * Each single-field loader below reads one PrefStore string and passes an empty string as the
     * default.
     */
    public DeviceInfo loadAfConversionData() {
        afConversionData = SdkCore.getInstance().getPrefStore().getString(PrefKeys.AF_CONVERSION_DATA,"");
        return this;
    }

    public DeviceInfo loadChannels() {
        PrefStore prefStore = SdkCore.getInstance().getPrefStore();
        channel = prefStore.getString(PrefKeys.CHANNEL,"");
        channel2 = prefStore.getString(PrefKeys.CHANNEL2,"");
        return this;
    }

    public DeviceInfo loadGoogleAdId() {
        gaid = SdkCore.getInstance().getPrefStore().getString(PrefKeys.GOOGLE_AD_ID,"");
        return this;
    }

    /**
     * The only loader that takes a Context and does not read PrefStore. The build methods call it
     * themselves, so callers do not need to.
     */
    public DeviceInfo loadNetworkState(Context context) {
        networkState = NetworkUtils.getNetworkState(context);
        return this;
    }

    public DeviceInfo loadOaid() {
        oaid = SdkCore.getInstance().getPrefStore().getString(PrefKeys.OAID,"");
        return this;
    }

    public DeviceInfo loadReferrer() {
        referrer = SdkCore.getInstance().getPrefStore().getString(PrefKeys.REFERRER,"");
        return this;
    }

    public DeviceInfo loadUserUniqueId() {
        userUniqueId = SdkCore.getInstance().getPrefStore().getString(PrefKeys.USER_UNIQUE_ID,"");
        return this;
    }

    public DeviceInfo loadUserType() {
        userType = SdkCore.getInstance().getPrefStore().getString(PrefKeys.USER_TYPE,"");
        return this;
    }

    /**
     * Overload for requests with no event parameters. It passes null, which the signed build
     * skips.
     */
    public Map<String, String> buildParams(Context context, long rts) {
        return buildParams(context,null, rts);
    }

    /**
     * Builds the outer request map. For appId 12 and rts 1000 it returns app_id "12", rts "1000"
     * and encrypt holding the ciphertext. The same rts also sits inside the signed payload.
     */
    public Map<String, String> buildParams(Context context,Map<String,String> eventParamsMap, long rts) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put(ParamKeys.APP_ID, String.valueOf(appId));
        String[] resultData = buildSignedParams(context, eventParamsMap, rts);
        requestParams.put(ParamKeys.ENCRYPT, resultData[1]);
        requestParams.put(ParamKeys.RTS, String.valueOf(rts));
        // Stores the plain JSON with a fixed label in front, replacing this thread's earlier
        // value. Other threads keep their own value.
        signSource.set("签名原始数据：" + resultData[0]);
        return requestParams;
    }

    public Map<String, String> buildLiteParams(Context context, long rts) {
        return buildLiteParams(context, null, rts);
    }

    /**
     * Returns the same outer map shape as buildParams, but the encrypted payload comes from
     * buildLiteSignedParams.
     */
    public Map<String, String> buildLiteParams(Context context, Map<String,String> eventParamsMap, long rts) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put(ParamKeys.APP_ID, String.valueOf(appId));
        String[] resultData = buildLiteSignedParams(context, eventParamsMap, rts);
        requestParams.put(ParamKeys.ENCRYPT, resultData[1]);
        requestParams.put(ParamKeys.RTS, String.valueOf(rts));
        signSource.set("签名原始数据：" + resultData[0]);
        return requestParams;
    }

    public String getAbi() {
        return abi;
    }

    public String getAfConversionData() {
        return afConversionData;
    }

    public String getAndroidId() {
        return androidId;
    }

    public long getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    public long getAppVerCode() {
        return appVerCode;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannel2() {
        return channel2;
    }

    public String getDensity() {
        return density;
    }

    public String getDevId() {
        return devId;
    }

    public String getGaid() {
        return gaid;
    }

    public String getHost() {
        return host;
    }

    public String getImei() {
        return imei;
    }

    public String getImei2() {
        return imei2;
    }

    public String getImsi() {
        return imsi;
    }

    public String getImsi2() {
        return imsi2;
    }

    /**
     * Returns the labelled plain JSON from the last build on the calling thread, or null if this
     * thread has not built anything yet.
     */
    public String getSignSource() {
        return signSource.get();
    }
}
