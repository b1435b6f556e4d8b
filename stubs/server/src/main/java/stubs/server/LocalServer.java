/*
 * Answers the app's POST commands and WeChat's sign-in GETs from one HTTP server on the loopback
 * address, with the data file and in-memory state as all it knows. start binds the port before
 * reading the data file, so "${server}" can be replaced by the actual base URL before the JSON is
 * parsed.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.to.base.network2.HttpClient;
import com.to.base.network2.RequestEncryptor;
import com.to.base.network2.SdkApi;
import com.to.base.network2.SignUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own backend, the server that com.to.base.network2.SdkApi and HttpClient
 * talk to (its hosts stay hidden in SdkApi). A plain JDK HTTP server on 127.0.0.1 that speaks the
 * client's protocol:
 * <ul>
 * <li>request: POST of {api, caller, requestId, time, traceId, sign, param:{...}}; the command is
 * the "api" field, whatever path the client's hidden path suffix gives;</li>
 * <li>sign: SignUtils.sign over the envelope (without sign and param) plus every param, keyed with
 * SdkApi.logHost, the key the client signs with;</li>
 * <li>answer: {status, msg, data}; status 200 carries data, encrypted by RequestEncryptor with the
 * response key HttpClient holds; any other status is a refusal the client hands to onFailure3.</li>
 * </ul>
 * The fixed data (app config, agreement pages, tiers, prizes, switches) comes from a JSON data
 * file, stubs/server/config.json; "${server}" in it stands for this server's base URL. State is
 * kept in memory per app user. GETs below sns/ are WeChat's sign-in calls (WeChatOAuth). It runs
 * in the app's own process (tests, start command), since it uses the app's classes for the
 * protocol.
 */
public final class LocalServer {

    /** The system property SdkApi.init reads for the host. */
    public static final String HOST_PROPERTY = "cleaner.server";
    /** The system property SpeedTester reads for the speed-test download. */
    public static final String SPEED_TEST_PROPERTY = "cleaner.speedtest";
    /** Optional system property naming another data file. */
    public static final String CONFIG_PROPERTY = "cleaner.server.config";
    public static final String DEFAULT_CONFIG = "stubs/server/config.json";
    /**
     * The system property login.wechat.WXEntryActivity reads for WeChat's OAuth host; startForApp
     * points it at this server.
     */
    public static final String WECHAT_PROPERTY = "cleaner.wechat.api";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final HttpServer httpServer;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JsonObject config;
    private final Commands commands;
    private final WeChatOAuth weChatOAuth;

    private LocalServer(HttpServer httpServer, ExecutorService executor, String baseUrl, JsonObject config) {
        this.httpServer = httpServer;
        this.executor = executor;
        this.baseUrl = baseUrl;
        this.config = config;
        this.commands = new Commands(config);
        this.weChatOAuth = new WeChatOAuth(config.getAsJsonObject("appConfig"), baseUrl);
    }

    /**
     * Starts the server on 127.0.0.1.
     *
     * @param port       0 for a free port
     * @param configFile the data file
     */
    public static LocalServer start(int port, File configFile) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String baseUrl = "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(configFile.toPath()), UTF_8).replace("${server}", baseUrl);
        JsonObject config = JsonParser.parseString(text).getAsJsonObject();
        ExecutorService executor = Executors.newFixedThreadPool(4);
        final LocalServer server = new LocalServer(httpServer, executor, baseUrl, config);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    server.serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        httpServer.setExecutor(executor);
        httpServer.start();
        return server;
    }

    /**
     * Starts the server on a free port with the data file (the CONFIG_PROPERTY system property, or
     * stubs/server/config.json under the working directory) and points the app at it by setting
     * the HOST_PROPERTY system property, and its speed test at the data file's
     * downloadSpeedTestUrl by SPEED_TEST_PROPERTY. Call it before SdkApi.init.
     */
    public static LocalServer startForApp() throws IOException {
        File configFile = new File(System.getProperty(CONFIG_PROPERTY, DEFAULT_CONFIG));
        LocalServer server = start(0, configFile);
        System.setProperty(WECHAT_PROPERTY, server.getBaseUrl());
        System.setProperty(HOST_PROPERTY, server.getBaseUrl());
        System.setProperty(SPEED_TEST_PROPERTY,
                Commands.str(server.config.getAsJsonObject("oldClientConfig"), "downloadSpeedTestUrl"));
        return server;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if ("POST".equals(method)) {
            serveCommand(exchange);
        } else if ("GET".equals(method)) {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("sns/")) {
                serveWeChat(exchange, path);
            } else {
                servePage(exchange, path);
            }
        } else {
            send(exchange, 405, "text/plain", "method not allowed".getBytes(UTF_8));
        }
    }

    private void serveCommand(HttpExchange exchange) throws IOException {
        JsonObject envelope;
        try {
            envelope = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "bad request".getBytes(UTF_8));
            return;
        }
        JsonElement paramElement = envelope.get("param");
        JsonObject param = paramElement != null && paramElement.isJsonObject()
                ? paramElement.getAsJsonObject() : new JsonObject();
        String api = Commands.str(envelope, "api");

        JsonObject answer = new JsonObject();
        if (!signatureMatches(envelope, param)) {
            answer.addProperty("status", Commands.BAD_SIGN);
            answer.addProperty("msg", "签名错误");
        } else {
            try {
                JsonElement data = commands.handle(api, param);
                if (data == null) {
                    send(exchange, 404, "text/plain", ("no such command: " + api).getBytes(UTF_8));
                    return;
                }
                answer.addProperty("status", 200);
                answer.addProperty("msg", "success");
                answer.addProperty("data", RequestEncryptor.encrypt(data.toString(),
                        responseKey("aesKey"), responseKey("aesIv")));
            } catch (Commands.ApiException e) {
                answer.addProperty("status", e.code);
                answer.addProperty("msg", e.getMessage());
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
                return;
            }
        }
        send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(UTF_8));
    }

    /** Recomputes the sign the way HttpClient makes it, over the values as they arrived. */
    private static boolean signatureMatches(JsonObject envelope, JsonObject param) {
        Map<String, Object> signed = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : envelope.entrySet()) {
            if (!"sign".equals(e.getKey()) && !"param".equals(e.getKey())) {
                signed.put(e.getKey(), Commands.str(envelope, e.getKey()));
            }
        }
        for (Map.Entry<String, JsonElement> e : param.entrySet()) {
            signed.put(e.getKey(), Commands.str(param, e.getKey()));
        }
        return SignUtils.sign(signed, SdkApi.logHost).equals(Commands.str(envelope, "sign"));
    }

    /**
     * The response key and iv as HttpClient holds them right now (setAesKeys may replace them), so
     * both sides always use the same pair.
     */
    private static String responseKey(String field) throws ReflectiveOperationException {
        Field f = HttpClient.class.getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(null);
    }

    /** WeChat's OAuth calls: JSON answers, refusals included, as WeChat gives them. */
    private void serveWeChat(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject answer = weChatOAuth.handle(path, query);
        if (answer == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
        } else {
            send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(UTF_8));
        }
    }

    /** Agreement and rule pages, the speed-test download and images named in the data file. */
    private void servePage(HttpExchange exchange, String path) throws IOException {
        JsonObject pages = config.getAsJsonObject("pages");
        JsonObject speedTest = config.getAsJsonObject("speedTest");
        if (pages.has(path)) {
            send(exchange, 200, "text/html;charset=UTF-8", pages.get(path).getAsString().getBytes(UTF_8));
        } else if (Commands.str(speedTest, "path").equals(path)) {
            // The download is a zero-filled array of the configured length, served over loopback,
            // so a speed test against it measures only the local machine.
            send(exchange, 200, "application/octet-stream", new byte[speedTest.get("bytes").getAsInt()]);
        } else if (path.startsWith("img/")) {
            // Every path below img/ gets the same transparent 1x1 PNG, whatever image the name
            // asks for.
            send(exchange, 200, "image/png", PNG_1X1);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A transparent 1x1 PNG served for the image URLs of the data file. */
    private static final byte[] PNG_1X1 = {
            (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0x00, 0x00, 0x00, 0x0D, 0x49, 0x48, 0x44, 0x52,
            0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x01, 0x08, 0x06, 0x00, 0x00, 0x00, 0x1F, 0x15, (byte) 0xC4,
            (byte) 0x89, 0x00, 0x00, 0x00, 0x0B, 0x49, 0x44, 0x41, 0x54, 0x78, (byte) 0x9C, 0x63, 0x60, 0x00, 0x02, 0x00,
            0x00, 0x05, 0x00, 0x01, 0x7A, 0x5E, (byte) 0xAB, 0x3F, 0x00, 0x00, 0x00, 0x00, 0x49, 0x45, 0x4E, 0x44,
            (byte) 0xAE, 0x42, 0x60, (byte) 0x82
    };
}
