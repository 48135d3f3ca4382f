package core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

import ad.mediation.AdLogger;
import api.keys.PrefKeys;
import api.request.DeviceInfo;
import app.http.RequestConfig;
import storage.PrefStore;

/**
 * 请求层的单例：保存 app id/key/渠道与设备信息（PrefStore），并持有已加载好的 DeviceInfo。
 * init 由 AdSdk.init 调用（经 SdkFacade）；宿主可再调用 initWithConfig 提供签名用的 app id/key。
 */
public class SdkCore {

    private static volatile SdkCore instance;

    private PrefStore prefStore;
    private DeviceInfo deviceInfo;

    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    public PrefStore getPrefStore() {
        return prefStore;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void init(Application app) {
        prefStore = new PrefStore(app);
        saveDeviceInfo(app);
        loadDeviceInfo();
    }

    public void initWithConfig(Application application, RequestConfig config) {
        prefStore = new PrefStore(application);
        prefStore.putLong(PrefKeys.APP_ID, config.getAppId());
        prefStore.putString(PrefKeys.APP_KEY, config.getAppKey());
        prefStore.putString(PrefKeys.CHANNEL, config.getChannel());
        init(application);
    }

    /**
     * Reloads the DeviceInfo from the stored values.
     */
    public void start(Context context) {
        loadDeviceInfo();
    }

    /**
     * Level 0 switches logging off, any other level on.
     */
    public void setLevel(Context context, int level) {
        AdLogger.config(level > 0, AdLogger.defaultTag);
    }

    public void setDebug(Context context, boolean debug) {
        AdLogger.config(debug, AdLogger.defaultTag);
    }

    public String getChannel(Context context) {
        return prefStore == null ? "" : prefStore.getString(PrefKeys.CHANNEL, "");
    }

    private void loadDeviceInfo() {
        deviceInfo = new DeviceInfo().loadBaseInfo().loadDeviceIds().loadAfConversionData().loadChannels()
                .loadGoogleAdId().loadOaid().loadReferrer().loadUserUniqueId().loadUserType();
    }

    /**
     * Writes what DeviceInfo reads from the store; values the app cannot read stay unset ("").
     */
    private void saveDeviceInfo(Context context) {
        // Unset app id is stored as -1 (RequestConfig's "never set"), so the app_id header and the
        // key derivation (which reads it with default 0) see the same value.
        prefStore.putLong(PrefKeys.APP_ID, prefStore.getLong(PrefKeys.APP_ID, -1L));
        prefStore.putString(PrefKeys.APP_PKG_NAME, context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            prefStore.putString(PrefKeys.APP_VER_NAME, info.versionName);
            prefStore.putInt(PrefKeys.APP_VER_CODE, info.versionCode);
        } catch (Exception ignored) {
        }
        prefStore.putString(PrefKeys.ANDROID_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        prefStore.putString(PrefKeys.MODEL, Build.MODEL);
        prefStore.putString(PrefKeys.BRAND, Build.BRAND);
        prefStore.putString(PrefKeys.ROM_SYSTEM, Build.DISPLAY);
        prefStore.putString(PrefKeys.OS_VER_NAME, Build.VERSION.RELEASE);
        prefStore.putInt(PrefKeys.OS_VER_CODE, Build.VERSION.SDK_INT);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        prefStore.putString(PrefKeys.RESOLUTION, dm.widthPixels + "x" + dm.heightPixels);
        prefStore.putString(PrefKeys.DENSITY, String.valueOf(dm.density));
        prefStore.putString(PrefKeys.ABI, Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        prefStore.putString(PrefKeys.USER_AGENT, System.getProperty("http.agent"));
        prefStore.putString(PrefKeys.HOST, Build.HOST);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            prefStore.putString(PrefKeys.CARRIER, tm.getNetworkOperatorName());
            prefStore.putString(PrefKeys.PLMN, tm.getNetworkOperator());
        }
        if (prefStore.getString(PrefKeys.DEV_ID, "").isEmpty()) {
            prefStore.putString(PrefKeys.DEV_ID, UUID.randomUUID().toString());
        }
    }
}
