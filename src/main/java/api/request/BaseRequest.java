/*
 * Provides the encryption key that DeviceInfo and EncryptedRequest share. CryptoUtil derives it
 * from the app id and app key stored in PrefStore.
 */
package api.request;

import android.content.Context;

import api.crypto.CryptoUtil;
import api.keys.PrefKeys;
import core.SdkCore;
import storage.PrefStore;

public class BaseRequest {
    /**
     * 获取参数加密用的key
     */
    public String getEncryptKey(Context context) {
        PrefStore prefStore = SdkCore.getInstance().getPrefStore();
        long appId = prefStore.getLong(PrefKeys.APP_ID);
        String appKey = prefStore.getString(PrefKeys.APP_KEY);
        // The long app id is narrowed to an int before the key is derived, so a stored id of
        // 2147483648 is passed as -2147483648.
        return CryptoUtil.deriveKey(new Long(appId).intValue(), appKey);
    }
}
