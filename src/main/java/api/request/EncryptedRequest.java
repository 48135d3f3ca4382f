/*
 * Wraps an arbitrary data string in an encrypted JSON request body. The string is placed in a map
 * with a timestamp and a signature, serialized, encrypted with the BaseRequest key, and placed
 * under a data field of the outer JSON. Empty input produces the JSON of an empty object instead.
 */
package api.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import api.crypto.CryptoUtil;
import api.crypto.SignUtils;
import api.keys.ParamKeys;
import api.keys.PrefKeys;
import api.response.EmptyBody;
import core.SdkCore;

/**
 * 数据加密处理
 */
public class EncryptedRequest extends BaseRequest {

    /**
     * The inner map holds rts, data and sign. The signature is computed before sign is added,
     * using the app key read straight from PrefStore.
     */
    private String encryptData(Context context, String data, long rts) {
        String appKey = SdkCore.getInstance().getPrefStore().getString(PrefKeys.APP_KEY);
        Map<String,String> encryptMap = new HashMap<>();
        encryptMap.put(ParamKeys.RTS, String.valueOf(rts));
        encryptMap.put("data", data);
        encryptMap.put(ParamKeys.SIGN, SignUtils.sign(encryptMap, appKey));
        return CryptoUtil.encrypt(getEncryptKey(context), new Gson().toJson(encryptMap));
    }

    public String emptyBodyJson() {
        return new Gson().toJson(new EmptyBody());
    }

    public String buildBody(Context context, String data, long rts) {
        // TextUtils.isEmpty is true for both null and "", so neither is encrypted.
        if (TextUtils.isEmpty(data)) {
            return emptyBodyJson();
        }

        Map<String, String> paramsMap = new HashMap<>();
        // The outer data key holds ciphertext, while the inner data key, hidden inside it, holds
        // the caller's plain string.
        paramsMap.put("data", encryptData(context, data, rts));
        return new Gson().toJson(paramsMap);
    }

}
