package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.element.AdStateCache;
import ad.element.AdPrefs;

@RunWith(RobolectricTestRunner.class)
public class IadCacheStoreTest {

    @Test
    public void storesOfOpenApiInitRoundTripKeysInIadCache() {
        Context context = RuntimeEnvironment.getApplication();
        AdStateCache config = new AdStateCache(context);
        // SplashCacheHolder makes AdPrefs with no Context, after the Context stores.
        AdPrefs prefs = new AdPrefs();

        config.setFirstOpen(false);
        prefs.setConnectionUrl("http://127.0.0.1:8080");

        // OpenApi.amendNewUser reads the file directly.
        SharedPreferences sp = context.getSharedPreferences("IAD_CACHE", Context.MODE_PRIVATE);
        assertFalse(sp.getBoolean("FIRST_OPEN", true));
        assertFalse(prefs.isFirstOpen());
        assertEquals("http://127.0.0.1:8080", sp.getString("AD_SDK_CONNECTION_URL", null));
        assertEquals("http://127.0.0.1:8080", new AdPrefs().getConnectionUrl());
    }
}
