package dp.core;

import android.content.Context;

import app.base.AppContext;
import app.content.StoreProvider;

/**
 * Host override of the stream API's base URL: the content connection URL the host set at init.
 */
public final class HostSettings {

    public static final HostSettings INSTANCE = new HostSettings();

    private HostSettings() {
    }

    public String getHost() {
        Context context = AppContext.get();
        if (context == null) {
            return null;
        }
        return StoreProvider.getInstance(context).getConfigStore().getConnectionUrl();
    }
}
