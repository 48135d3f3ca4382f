package app.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import app.prefs.BasePrefs;

/**
 * Plain key/value store (live room cache).
 */
public class KeyValueStore extends BasePrefs {

    public KeyValueStore(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getPrefName() {
        return "IAD_LIVE_CACHE";
    }
}
