// Stand-in for the SDK's own backend: only the endpoints and the protocol this project calls.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.crypto.CryptoUtil;
import api.crypto.SignUtils;

/**
 * Stand-in for the SDK's own backend (/ad/group, /ad/info, /config/cn, /config/pbeventsv2,
 * /config/feed, ... any path). It runs on 127.0.0.1 on a free port and speaks the project's
 * protocol: the {@code app_id}/{@code encrypt}/{@code rts} headers and the {@code {"data": ...}}
 * POST body are decrypted with the project's {@link CryptoUtil} and their signatures checked with
 * {@link SignUtils}; the reply is {@code {"code","msg","data"}} with {@code data} encrypted the same
 * way. The key is {@code CryptoUtil.deriveKey((int) app_id header, appKey)}.
 *
 * <pre>
 * BackendStandIn server = new BackendStandIn().appKey("key").start();
 * server.answer("/config/cn", "{...LockConfig json...}");       // data for every request to a path
 * server.answer("/ad/group", "unit1", "{...AdUnit json...}");   // data per unit id ("unit_id" of the body)
 * server.fail("/ad/info", 5001, "no fill");                      // envelope error code for a path
 * String base = server.url();   // "http://127.0.0.1:PORT" (no trailing slash; the code appends "/path")
 * ... run the SDK against base ...
 * server.posted("/ad/group");   // decrypted bodies posted to a path ("" for an empty body)
 * server.stop();
 * </pre>
 * A path with nothing stored answers code 404; a request whose signature does not check answers
 * code 403 ("sign_error").
 * Paths marked with {@link #plain(String)} (the dp stream API) take plain requests: no signature,
 * {@code data} answered as stored, and a GET's query kept as what was posted.
 */
public class BackendStandIn {

    public static final int CODE_SIGN_ERROR = 403;
    public static final int CODE_NO_DATA = 404;

    private HttpServer server;
    private String appKey = "";
    private final Map<String, String> answers = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, String> rawAnswers = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, Object[]> failures = Collections.synchronizedMap(new HashMap<String, Object[]>());
    private final Map<String, List<String>> posted = Collections.synchronizedMap(new HashMap<String, List<String>>());
    private final List<String> plainPrefixes = Collections.synchronizedList(new ArrayList<String>());

    /** The app key the SDK was given (RequestConfig.appKey); "" when the host gave none. */
    public BackendStandIn appKey(String appKey) {
        this.appKey = appKey == null ? "" : appKey;
        return this;
    }

    public BackendStandIn start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Plain JSON {@code data} answered for every request to path. */
    public BackendStandIn answer(String path, String dataJson) {
        answers.put(path, dataJson);
        return this;
    }

    /** Plain JSON {@code data} answered to path for the request whose body names unitId. */
    public BackendStandIn answer(String path, String unitId, String dataJson) {
        answers.put(path + "#" + unitId, dataJson);
        return this;
    }

    /** {@code data} sent as given, not encrypted (e.g. to answer a body that does not decrypt). */
    public BackendStandIn answerRaw(String path, String data) {
        rawAnswers.put(path, data);
        return this;
    }

    /** path answers {@code {"code":code,"msg":msg}} from now on. */
    public BackendStandIn fail(String path, int code, String msg) {
        failures.put(path, new Object[]{code, msg});
        return this;
    }

    /** Paths starting with pathPrefix take plain (unsigned, unencrypted) requests from now on. */
    public BackendStandIn plain(String pathPrefix) {
        plainPrefixes.add(pathPrefix);
        return this;
    }

    /** Decrypted bodies posted to path, oldest first; "" for an empty body or a GET. */
    public List<String> posted(String path) {
        synchronized (posted) {
            List<String> list = posted.get(path);
            return list == null ? new ArrayList<String>() : new ArrayList<>(list);
        }
    }

    /** The check the stand-in makes: {@code sign} equals SignUtils.sign of the other entries. */
    public static boolean signatureOk(Map<String, String> params, String appKey) {
        Map<String, String> copy = new HashMap<>(params);
        String sign = copy.remove("sign");
        return sign != null && sign.equals(SignUtils.sign(copy, appKey));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String appIdText = exchange.getRequestHeaders().getFirst("app_id");
        int appId = 0;
        try {
            appId = (int) Long.parseLong(appIdText);
        } catch (Exception ignored) {
        }
        String key = CryptoUtil.deriveKey(appId, appKey);

        JsonObject json = new JsonObject();
        boolean plain = isPlain(path);
        String query = exchange.getRequestURI().getQuery();
        String plainBody = plain ? (body.isEmpty() && query != null ? query : body) : checkRequest(exchange, key, body);
        if (plainBody == null) {
            json.addProperty("code", CODE_SIGN_ERROR);
            json.addProperty("msg", "sign_error");
        } else {
            synchronized (posted) {
                List<String> list = posted.get(path);
                if (list == null) {
                    list = new ArrayList<>();
                    posted.put(path, list);
                }
                list.add(plainBody);
            }
            Object[] failure = failures.get(path);
            String data = answers.get(path + "#" + unitId(plainBody));
            if (data == null) {
                data = answers.get(path);
            }
            if (failure != null) {
                json.addProperty("code", (Integer) failure[0]);
                json.addProperty("msg", (String) failure[1]);
            } else if (rawAnswers.containsKey(path)) {
                json.addProperty("code", 0);
                json.addProperty("msg", "ok");
                json.addProperty("data", rawAnswers.get(path));
            } else if (data == null) {
                json.addProperty("code", CODE_NO_DATA);
                json.addProperty("msg", "no data stored for " + path);
            } else {
                json.addProperty("code", 0);
                json.addProperty("msg", "ok");
                json.addProperty("data", plain ? data : CryptoUtil.encrypt(key, data));
            }
        }
        byte[] out = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Checks the signed header parameters and, for a non-empty body, the signed body. Returns the
     * plain body ("" when empty) or null when a signature or a decryption fails.
     */
    private String checkRequest(HttpExchange exchange, String key, String body) {
        Map<String, String> params = decryptMap(key, exchange.getRequestHeaders().getFirst("encrypt"));
        if (params == null || !signatureOk(params, appKey)) {
            return null;
        }
        if (body.isEmpty() || !body.trim().startsWith("{")) {
            return "";
        }
        JsonObject outer = JsonParser.parseString(body).getAsJsonObject();
        JsonElement data = outer.get("data");
        if (data == null) {
            return "";
        }
        Map<String, String> signed = decryptMap(key, data.getAsString());
        if (signed == null || !signatureOk(signed, appKey)) {
            return null;
        }
        return signed.get("data") == null ? "" : signed.get("data");
    }

    private boolean isPlain(String path) {
        synchronized (plainPrefixes) {
            for (String prefix : plainPrefixes) {
                if (path.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Map<String, String> decryptMap(String key, String cipherText) {
        if (cipherText == null) {
            return null;
        }
        String plain = CryptoUtil.decrypt(key, cipherText);
        if (plain == null || plain.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(plain, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    private static String unitId(String plainBody) {
        try {
            JsonObject body = JsonParser.parseString(plainBody).getAsJsonObject();
            if (body.has("unit_id")) {
                return body.get("unit_id").getAsString();
            }
        } catch (Exception ignored) {
        }
        return plainBody;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
