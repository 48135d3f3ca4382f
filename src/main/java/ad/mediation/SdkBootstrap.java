/*
 * Holds shared setup state. The constructor stores the context, creates an empty extras map and a
 * single-thread scheduled executor, initialises the ConfigStore singleton for that context, and
 * leaves initialized false.
 */
package ad.mediation;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class SdkBootstrap {
    public Context context;
    public HashMap<String, Object> extras;
    public boolean initialized = false;
    public ScheduledExecutorService executor = null;

    public SdkBootstrap(Context context) {

        this.context = context;
        this.extras = new HashMap<>();
        this.executor = Executors.newScheduledThreadPool(1);
        ConfigStore.getInstance(this.context).init();
        this.initialized = false;

    }
}
