/*
 * Starts a settings load for tab 1 when none is in flight, and stores a successful result in
 * SettingsStore.
 */
package dp.stream;

import androidx.annotation.Nullable;

import dp.core.SettingsStore;
import dp.response.SettingsResponse;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class StreamPrefetcher {
    private static AtomicInteger requestCount = new AtomicInteger(0);
    /**
     * Set before the load starts and cleared in both callbacks, so it blocks new prefetches only
     * while a load is outstanding.
     */
    private static AtomicBoolean loadingFlag = new AtomicBoolean(false);

    public static AtomicBoolean getLoadingFlag() {
        return loadingFlag;
    }

    public static void prefetchIfIdle(int tabId) {
        if (tabId != 1) {
            return;
        }
        if (loadingFlag.get()) {
            return;
        }
        // The counter is never reset. For sequential calls this allows at most ten loads over the
        // process's life: the call that sees 9 raises the count to 10, and later calls stop here.
        if (requestCount.get() <= 9) {
            requestCount.incrementAndGet();
            loadingFlag.set(true);
            StreamApi.getInstance().loadSettings(new ResultCallback<SettingsResponse>() {
                @Override
                public void onSuccess(SettingsResponse data) {
                    getLoadingFlag().set(false);
                    SettingsStore.getInstance().update(data);
                }

                @Override
                public void onFailure(int code, String message, @Nullable SettingsResponse partial) {
                    getLoadingFlag().set(false);
                }
            });
        }
    }
}
