package storage;

import android.content.Context;

import androidx.annotation.NonNull;

import app.prefs.BasePrefs;

/**
 * Key/value store of the request layer (app id, key, device info under PrefKeys).
 */
public class PrefStore extends BasePrefs {

    public PrefStore(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getPrefName() {
        return "IAD_SDK_CORE";
    }
}
