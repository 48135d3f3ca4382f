package app.content;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNewsListener;

import app.feed.video.sdk.common.env.SdkConfig;
import common.util.ReflectHelper;
import ad.mediation.NetworkUtils;

/**
 * Wraps the DP news SDK and looks up its class at runtime, so these calls do nothing when the SDK
 * is absent.
 */
public class DpSdkHelper {

    private boolean isDpSdkPresent() {
        try {
            // Lookup by name rather than a direct reference, so a missing class gives false
            // instead of a class loading error.
            Class<?> cls = ReflectHelper.findClass("com.bytedance.sdk.dp.DPSdk");
            if (cls != null) {
                return true;
            }
        } catch (ClassNotFoundException exp) {
            exp.printStackTrace();
        }
        return false;
    }

    /**
     * 创建新闻信息流，例如穿山甲
     */
    public Fragment createNewsFragment(Context context, String newsListUnitId, String newsFirstUnitId, String newsSecondUnitId,
                                       String videoFirstUnitId, String videoSecondUnitId, IDPNewsListener listener) {
        if (!this.isDpSdkPresent()) {
            return null;
        }
        // With no network no fragment is created and null is returned.
        if (!NetworkUtils.isConnected(context)) {
            return null;
        }
        DPWidgetNewsParams params = DPWidgetNewsParams.obtain();
        params
                .adNewsListCodeId(newsListUnitId)
                .adNewsFirstCodeId(newsFirstUnitId)
                .adNewsSecondCodeId(newsSecondUnitId)
                .adVideoFirstCodeId(videoFirstUnitId)
                .adVideoSecondCodeId(videoSecondUnitId);
        if (listener != null) {
            // The listener is set only when non-null.
            params.listener(listener);
        }
        return DPSdk.factory().createNewsTabs(params).getFragment();
    }

    public void initSdk(Context context) {
        if (!this.isDpSdkPresent()) {
            return;
        }
        ConfigStore configStore = StoreProvider.getInstance(context).getConfigStore();
        String appId = configStore.getTtDpAppId();
        String partner = configStore.getTtDpPartner();
        String secureKey = configStore.getTtDpSecureKey();
        // All three credentials are needed; if any is empty, init is skipped with no report.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(partner) || TextUtils.isEmpty(secureKey)) {
            return;
        }
        try {
            // Exceptions from init are logged and swallowed, so callers cannot tell whether it
            // worked.
            DPSdkConfig sdkConfig = new DPSdkConfig.Builder()
                    .debug(false)
                    .needInitAppLog(false)
                    .partner(partner)
                    .secureKey(secureKey)
                    .appId(appId)
                    .initListener(new DPSdkConfig.InitListener() {
                        @Override
                        public void onInitComplete(boolean success) {
                        }
                    })
                    .build();
            // The video engine and the live bridge read the init settings from SdkConfig.
            SdkConfig.appId = sdkConfig.appId;
            SdkConfig.liveConfig = sdkConfig.liveConfig;
            SdkConfig.debug = sdkConfig.debug;
            DPSdk.init(context, sdkConfig);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
