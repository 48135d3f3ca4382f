package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import api.crypto.SignUtils;
import api.response.ResponseCallback;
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
    public void postLogsNeitherThePlainBodyNorTheDecryptedReply() {
        server.answer("/config/feed", "u1", "{\"platform\":4,\"video_id\":\"v9\"}");
        ShadowLog.clear();
        fetchFeed("u1");
        assertEquals(0, result[0]);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HttpHelper")) {
            assertFalse(item.msg, item.msg.contains("\"unit_id\":\"u1\"") || item.msg.contains("\"video_id\":\"v9\""));
        }
    }

    @Test
    public void getQueryValuesArriveWhole() throws Exception {
        final String[] query = new String[1];
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/q", exchange -> {
            query[0] = exchange.getRequestURI().getRawQuery();
            byte[] reply = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        echo.start();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b&c=d");
        params.put("city", "北京");
        result[0] = null;
        new FeedConfigClient().executeGet(app, "http://127.0.0.1:" + echo.getAddress().getPort() + "/q", null, params,
                (code, msg, data) -> result[0] = code);
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        echo.stop(0);
        Map<String, String> received = new LinkedHashMap<>();
        for (String pair : query[0].split("&")) {
            String[] kv = pair.split("=", 2);
            received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals(params, received);
    }

    @Test
    public void errorStatusClosesTheResponseBody() throws Exception {
        final boolean[] closed = new boolean[1];
        ResponseBody body = ResponseBody.create(null, 0, Okio.buffer(new ForwardingSource(new Buffer()) {
            @Override
            public void close() throws java.io.IOException {
                closed[0] = true;
                super.close();
            }
        }));
        Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(503).message("busy").body(body).build();
        new ResponseCallback(app, (code, msg, data) -> result[0] = code).onResponse(null, response);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(503, result[0]);
        assertTrue(closed[0]);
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
