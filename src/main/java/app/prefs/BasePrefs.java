package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * SharedPreferences base: each subclass names its file in getPrefName(); keys are used as given,
 * mode is private, so other code may read the same file directly.
 */
public abstract class BasePrefs {

    /** Application context of the latest store made with a Context; the no-arg form uses it. */
    private static Context sAppContext;

    private final Context context;
    private SharedPreferences prefs;

    public BasePrefs(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppContext = this.context;
    }

    public BasePrefs() {
        this.context = sAppContext;
    }

    @NonNull
    public abstract String getPrefName();

    protected SharedPreferences getPrefs() {
        if (prefs == null) {
            Context ctx = context != null ? context : sAppContext;
            prefs = ctx.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public String getString(String key) {
        return getPrefs().getString(key, "");
    }

    public String getString(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public String readString(String key) {
        return getString(key);
    }

    public String optString(String key, String def) {
        return getString(key, def);
    }

    public int getInt(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public long getLong(String key) {
        return getPrefs().getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return getPrefs().getLong(key, def);
    }

    public boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public void clear() {
        getPrefs().edit().clear().apply();
    }
}
