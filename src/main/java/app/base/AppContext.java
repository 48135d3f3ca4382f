package app.base;

import android.content.Context;

import ad.element.AdSdk;

/**
 * The host application's context, as stored by AdSdk.init.
 */
public final class AppContext {

    public static Context get() {
        return AdSdk.getApplication();
    }
}
