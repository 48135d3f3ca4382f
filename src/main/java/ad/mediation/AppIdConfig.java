/*
 * Reads and writes per-platform strings and ints through the inherited BasePrefs getString,
 * getInt, putString and putInt, each under a fixed key. saveAppIds spreads a batch of ids across
 * the individual setters. The getters read each value back on its own, and no method here clears a
 * stored value.
 */
package ad.mediation;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.prefs.BasePrefs;

/**
 * Preference-backed store for mediation app ids, keys and rates; every value lives in the file
 * named by getPrefName.
 */
public class AppIdConfig extends BasePrefs {

    public AppIdConfig(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getPrefName() {
        // Changing this name points every getter at a different file, so values saved under the
        // old name would no longer be found.
        return "IAD_CLUB_CACHE";
    }

    public int getInmobiRate(int rateId) {
        // Each rate has its own key built from the id, so rateId 3 reads "INMOBI_RATE_3". A rate
        // that was never set reads as 0.
        return getInt("INMOBI_RATE_" + rateId, 0);
    }

    public String getAdsgreatAppId() {
        return getString("ADSGREAT_APP_ID");
    }

    public void setInmobiRate(int rateId, int value) {
        // Rates are stored as plain ints per id. No range is enforced, and negative values are
        // kept as given.
        putInt("INMOBI_RATE_" + rateId, value);
    }

    public void setAdsgreatAppId(String id) {
        putString("ADSGREAT_APP_ID", id);
    }

    // Stores only the ids that are non-empty; existing values are kept otherwise.
    public void saveAppIds(String adChuanAppId, String gdtAppId, String baiduAppId, String foxAppKey,
                           String foxAppSecret, String jinSSPAppId, String juxiangAppId,
                           String adsgreatAppId, String mttAppId, String inmobiAppId) {
        // TextUtils.isEmpty also treats null as empty, so null arguments are skipped too.
        // Parameter and key names differ: adChuanAppId is stored as TT_APP_ID, gdtAppId as
        // QQ_APP_ID, baiduAppId as DU_APP_ID, jinSSPAppId as KS_APP_ID and juxiangAppId as
        // JY_APP_ID, so read each one back through the matching getter.
        if (!TextUtils.isEmpty(adChuanAppId)) {
            setTtAppId(adChuanAppId);
        }

        if (!TextUtils.isEmpty(gdtAppId)) {
            setQqAppId(gdtAppId);
        }

        if (!TextUtils.isEmpty(baiduAppId)) {
            setDuAppId(baiduAppId);
        }
        if (!TextUtils.isEmpty(foxAppKey)) {
            setFoxAppKey(foxAppKey);
        }
        if (!TextUtils.isEmpty(foxAppSecret)) {
            setFoxAppSecret(foxAppSecret);
        }

        if (!TextUtils.isEmpty(jinSSPAppId)) {
            setKsAppId(jinSSPAppId);
        }
        if (!TextUtils.isEmpty(juxiangAppId)) {
            setJyAppId(juxiangAppId);
        }

        if (!TextUtils.isEmpty(adsgreatAppId)) {
            setAdsgreatAppId(adsgreatAppId);
        }

        if (!TextUtils.isEmpty(mttAppId)) {
            setMttAppId(mttAppId);
        }

        if (!TextUtils.isEmpty(inmobiAppId)) {
            setInmobiAppId(inmobiAppId);
        }

    }

    public String getDuAppId() {
        return getString("DU_APP_ID");
    }

    public void setDuAppId(String appId) {
        putString("DU_APP_ID", appId);
    }

    public String getFoxAppKey() {
        return getString("FOX_APP_KEY");
    }

    public void setFoxAppKey(String appKey) {
        putString("FOX_APP_KEY", appKey);
    }

    public String getFoxAppSecret() {
        return getString("FOX_APP_SECRET");
    }

    public void setFoxAppSecret(String appSecret) {
        putString("FOX_APP_SECRET", appSecret);
    }

    public String getInmobiAppId() {
        return getString("INMOBI_APP_ID");
    }

    public void setInmobiAppId(String appId) {
        putString("INMOBI_APP_ID", appId);
    }

    public String getJyAppId() {
        return getString("JY_APP_ID");
    }

    public void setJyAppId(String appId) {
        putString("JY_APP_ID", appId);
    }

    /**
     * The user id is not part of saveAppIds; it is written only through setJyUserId.
     */
    public String getJyUserId() {
        return getString("JY_USER_ID");
    }

    public void setJyUserId(String userId) {
        putString("JY_USER_ID", userId);
    }

    public String getKsAppId() {
        return getString("KS_APP_ID");
    }

    public void setKsAppId(String appId) {
        putString("KS_APP_ID", appId);
    }

    public String getMttAppId() {
        return getString("MTT_APP_ID");
    }

    public void setMttAppId(String appId) {
        putString("MTT_APP_ID", appId);

    }

    public String getQqAppId() {
        return getString("QQ_APP_ID");
    }

    public void setQqAppId(String appId) {
        putString("QQ_APP_ID", appId);
    }

    public String getTtAppId() {
        return getString("TT_APP_ID");
    }

    public void setTtAppId(String appId) {
        putString("TT_APP_ID", appId);

    }
}
