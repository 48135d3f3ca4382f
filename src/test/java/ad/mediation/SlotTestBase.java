package ad.mediation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared setup of the per-network slot tests: AdShower.init with the Fox, KS and Adsgreat ids,
 * a started activity, and callbacks that record which of their methods were called.
 */
public abstract class SlotTestBase {
    protected Application app;
    protected FragmentActivity activity;
    protected final List<String> calls = new ArrayList<>();
    protected final Map<String, Object[]> args = new HashMap<>();

    @Before
    public void setUpSdk() throws Exception {
        AdSdkManager.instance = null;
        AdPlatformManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        AdShower.init(app, new AdConfig.Builder()
                .setLandingUrl("fox-key").setPackageName("fox-secret")
                .setDeepLink("ks-app").setClickTrackUrl("adsgreat-app").build());
        AdAdapter ks = AdPlatformManager.getInstance(app).platformMap.get(4);
        // KS initialises on a worker thread
        for (int i = 0; i < 200 && !ks.isInitialized(app); i++) Thread.sleep(10);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected <T> T rec(final Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            switch (m.getName()) {
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == a[0];
                case "toString": return type.getSimpleName();
            }
            calls.add(m.getName());
            args.put(m.getName(), a);
            return null;
        });
    }

    protected static <R extends AdRequestParams.AdRequestBase> R req(R r, int platform, String codeId) {
        r.setAdCount(platform);
        r.setCodeId(codeId);
        return r;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void assertCalled(String... names) {
        for (String n : names) assertTrue(n + " not called, calls: " + calls, calls.contains(n));
    }

    protected Object arg(String method, int i) {
        return args.get(method)[i];
    }

    /** Puts a view into the activity, as the core does with a loaded ad view. */
    protected void attach(View view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        idle();
    }

    /** A container with an id in the activity, for splash ads. */
    protected FrameLayout container() {
        FrameLayout c = new FrameLayout(activity);
        c.setId(View.generateViewId());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(c);
        return c;
    }
}
