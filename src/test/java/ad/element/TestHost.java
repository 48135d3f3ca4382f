package ad.element;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentalix.inland.sdk.iad.internal.OpenApi;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import ad.mediation.AdPlatformManager;
import ad.mediation.AdSdkManager;
import backend.BackendStandIn;

/**
 * What the tests driving the SDK share: a fresh SDK on the backend stand-in, and a wait that runs the main looper.
 */
public final class TestHost {
    /** Clears the SDK's singletons, starts the backend stand-in and inits the SDK with the host's app ids. */
    public static BackendStandIn start(Consumer<AdInfo> appIds) {
        OpenApi.mInstance = null;
        SplashCacheHolder.sIns = null;
        StoreProvider.instance = null;
        AdPlatformManager.instance = null;
        AdSdkManager.instance = null;
        AdSdk.application = null;
        BackendStandIn server = new BackendStandIn().start();
        AdInfo info = new AdInfo();
        AdInfo.setAdId(info, server.url());
        appIds.accept(info);
        AdSdk.init(RuntimeEnvironment.getApplication(), info);
        return server;
    }

    /** Runs the main looper, 50 ms of its clock a step, until done holds (30 s at most), then asserts it. */
    public static void pump(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!done.call() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertTrue(done.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
