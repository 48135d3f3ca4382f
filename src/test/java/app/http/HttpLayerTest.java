package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import api.crypto.SignUtils;
import app.content.FeedConfigClient;
import app.content.StoreProvider;
import app.content.VideoAdConfig;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    private BackendStandIn server;
    private Application app;
    private final Object[] result = new Object[3];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = new BackendStandIn().appKey("k-123").start();
        SdkFacade.initWithConfig(app, new RequestConfig.Builder().appId(4242L).appKey("k-123").channel("test").build());
        StoreProvider.getInstance(app).getConfigStore().setConnectionUrl(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fetchFeed(String unitId) {
        result[0] = null;
        new FeedConfigClient().fetchFeed(app, unitId, (code, msg, data) -> {
            result[0] = code;
            result[1] = msg;
            result[2] = data;
        });
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Test
    public void feedConfigRoundTripsThroughTheBackend() {
        server.answer("/config/feed", "u1", "{\"platform\":4,\"video_id\":\"v9\",\"interstitial_ad_interval\":3}");
        fetchFeed("u1");
        assertEquals(0, result[0]);
        VideoAdConfig config = (VideoAdConfig) result[2];
        assertEquals(4, config.getPlatform());
        assertEquals(3, config.getInterstitialAdInterval());
        assertTrue(server.posted("/config/feed").get(0).contains("\"unit_id\":\"u1\""));
    }

    @Test
    public void serverErrorCodeReachesTheListener() {
        server.fail("/config/feed", 5001, "denied");
        fetchFeed("u1");
        assertEquals(5001, result[0]);
        assertEquals("denied", result[1]);
        assertNull(result[2]);
    }

    @Test
    public void undecryptableDataGivesTheErrorPath() {
        server.answerRaw("/config/feed", "not-a-cipher-text");
        fetchFeed("u1");
        assertEquals(0, result[0]);
        assertNull(result[2]);
    }

    @Test
    public void signatureFailsWhenAParameterChanges() {
        Map<String, String> params = new HashMap<>();
        params.put("rts", "1700000000000");
        params.put("data", "{\"unit_id\":\"u1\"}");
        params.put("oaid", null);
        params.put("sign", SignUtils.sign(params, "k-123"));
        assertTrue(BackendStandIn.signatureOk(params, "k-123"));
        params.put("data", "{\"unit_id\":\"u2\"}");
        assertFalse(BackendStandIn.signatureOk(params, "k-123"));
    }
}
