package app.content;

import android.content.Context;

import androidx.annotation.NonNull;

import app.prefs.BasePrefs;

/**
 * Preferences in the IAD_CONTENT_CACHE file with fixed keys that do not depend on a unit id.
 */
public class ConfigStore extends BasePrefs {

    private static final String DU_APP_ID = "DU_APP_ID";
    private static final String DU_OUTER_ID = "DU_OUTER_ID";
    private static final String URL = "CONTENT_SDK_CONNECTION_URL";
    private static final String TT_DP_APP_ID = "TT_DP_APP_ID";
    private static final String TT_DP_PARTNER = "TT_DP_PARTNER";
    private static final String TT_DP_SECURE_KEY = "TT_DP_SECURE_KEY";


    public ConfigStore(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getPrefName() {
        return "IAD_CONTENT_CACHE";
    }

    public String getDuAppId() {
        // Reads go through readString, unlike the other stores, which use getString with an
        // explicit default.
        return readString(DU_APP_ID);
    }

    public void setDuAppId(String appId){
        putString(DU_APP_ID, appId);
    }

    public String getDuOuterId() {
        return readString(DU_OUTER_ID);
    }

    public void setDuOuterId(String outerId) {
        putString(DU_OUTER_ID, outerId);
    }

    /**
     * ContentManager writes this only when the new value is non-empty.
     */
    public void setConnectionUrl(String url) {
        putString(URL, url);
    }

    public String getConnectionUrl() {
        return readString(URL);
    }

    public void setTtDpAppId(String ttDpAppId) {
        putString(TT_DP_APP_ID, ttDpAppId);
    }

    public String getTtDpAppId() {
        return readString(TT_DP_APP_ID);
    }

    public void setTtDpPartner(String ttDpPartner) {
        putString(TT_DP_PARTNER, ttDpPartner);
    }

    public String getTtDpPartner() {
        return readString(TT_DP_PARTNER);
    }

    public void setTtDpSecureKey(String ttDpSecureKey) {
        putString(TT_DP_SECURE_KEY, ttDpSecureKey);
    }

    public String getTtDpSecureKey() {
        return readString(TT_DP_SECURE_KEY);
    }
}
