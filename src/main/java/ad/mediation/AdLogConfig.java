/*
 * Stores one boolean, whether ad log upload is enabled, under the AD_LOG_UPLOAD_ENABLE key in the
 * preference store named by getPrefName, using the put and get helpers of BasePrefs.
 */
package ad.mediation;

import android.content.Context;

import androidx.annotation.NonNull;

import app.prefs.BasePrefs;

/**
 * <pre>
 *     desc   : 广告日志配置类.
 * </pre>
 */
public class AdLogConfig extends BasePrefs {

    public AdLogConfig(Context context) {
        super(context);
    }

    public void setLogUploadEnabled(boolean enabled) {
        putBoolean("AD_LOG_UPLOAD_ENABLE", enabled);
    }

    public boolean isLogUploadEnabled() {
        return getBoolean("AD_LOG_UPLOAD_ENABLE");
    }

    @NonNull
    @Override
    public String getPrefName() {
        return "IAD_CLUB_HOOK";
    }
}
