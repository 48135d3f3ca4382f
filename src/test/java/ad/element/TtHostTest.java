package ad.element;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import ad.mediation.AdAdapter;
import ad.mediation.AdPlatformManager;
import backend.BackendStandIn;

/**
 * A test that drives the SDK as the host does, on the backend stand-in, with its own adapter on platform key 0 (TT)
 * in place of the SDK's.
 */
public abstract class TtHostTest<A extends AdAdapter> {
    BackendStandIn server;
    Application app;
    Activity activity;
    final A adapter;

    TtHostTest(A adapter) {
        this.adapter = adapter;
    }

    @Before
    public void setUp() {
        server = TestHost.start(info -> AdInfo.setTitle(info, "tt-app"));
        app = RuntimeEnvironment.getApplication();
        HashMap<Integer, AdAdapter> map = new HashMap<>();
        map.put(0, adapter);
        AdPlatformManager.getInstance(app).platformMap = map;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }
}
