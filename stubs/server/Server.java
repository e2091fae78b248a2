// The backend's replacement: a small HTTP server on 127.0.0.1 that speaks the app's wire protocol.
package server;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.im.topic.address.BroadcastTopic;
import com.brirovio.dd.payload.JsonPayloadCodec;
import com.brirovio.dd.payload.ScUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A request arrives as SignInterceptor sends it: the envelope {"data": ScUtil.encrypt(body)} with the
 * header signature = ScUtil.sign(JsonPayloadCodec.toQueryString(body)), body being the BaseParam
 * JSON. Each answer is an ApiResponse in the same envelope, which the interceptor unwraps. A bad
 * envelope or signature gets F_ILLEGAL_PARAMS; a success carries the message "success", which
 * screens toast. Endpoints are added with on (signed POST) and onPlain (unsigned, answered as
 * plain JSON). Requests are handled one at a time. Other paths under /res/ answer the files of
 * stubs/server/res.
 */
public class Server {

    public interface Endpoint {
        /** The answer's data; null for none. */
        Object answer(Request request) throws Refusal;
    }

    /** A failure answer: an ApiResponse with this code, message and data. */
    public static class Refusal extends Exception {
        final ResultCode code;
        final Object data;

        public Refusal(ResultCode code, String message) {
            this(code, message, null);
        }

        public Refusal(ResultCode code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** A decoded request: the BaseParam body (uid, token, params, ...). */
    public class Request {
        public final JsonObject body;

        Request(JsonObject body) {
            this.body = body;
        }

        public JsonObject params() {
            JsonElement params = body.get("params");
            return params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();
        }

        /** A member of params as text; null when it is missing or null. */
        public String param(String name) {
            JsonElement value = params().get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        /** A member of params that must be present and not empty, or F_ILLEGAL_PARAMS. */
        public String required(String name) throws Refusal {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new Refusal(ResultCode.F_ILLEGAL_PARAMS, name + " is missing");
            }
            return value;
        }

        /** The signed-in account whose uid and token the body carries, or F_AUTH. */
        public Accounts.Account user() throws Refusal {
            JsonElement uid = body.get("uid");
            JsonElement token = body.get("token");
            Accounts.Account account = uid == null || token == null || token.isJsonNull() ? null
                    : accounts.session(uid.getAsLong(), token.getAsString());
            if (account == null) {
                throw new Refusal(ResultCode.F_AUTH, "please log in again");
            }
            return account;
        }
    }

    public final Accounts accounts = new Accounts();
    public final Lives lives = new Lives();
    /** Every gift sent, in order; the ranks are summed from it. */
    final List<RankEndpoints.Sent> sends = new ArrayList<>();
    /** The reports to review: ReportParam with the reporter's uid. */
    public final List<JsonObject> reports = new ArrayList<>();
    String mqttUrl;
    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Endpoint> signed = new HashMap<>();
    private final Map<String, Endpoint> plain = new HashMap<>();
    Broker broker;
    /** Records of diamonds moved, which the gift and wallet endpoints add to. */
    UserDataEndpoints userData;
    /** Started by the backend itself: red-packet rains (rain). */
    RedPackEndpoints redPacks;
    /** Told of each gift sent (GiftEndpoints). */
    WishPoolEndpoints wishPool;
    /** Puts the car in use on a viewer's room entry (LiveEndpoints). */
    ShopEndpoints shop;

    /**
     * port 0 takes a free port; mqttUrl is the IM broker that /cgi/im/get/url and logins hand out.
     */
    public Server(int port, String mqttUrl) throws IOException {
        this.mqttUrl = mqttUrl;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        new LoginEndpoints(this);
        new MiscEndpoints(this);
        new AnchorEndpoints(this);
        new RelationEndpoints(this);
        new LiveEndpoints(this);
        new GiftEndpoints(this);
        new WalletEndpoints(this);
        userData = new UserDataEndpoints(this);
        new UploadEndpoints(this);
        new BrightIdEndpoints(this, new NobleEndpoints(this));
        new ItemEndpoints(this);
        new RankEndpoints(this);
        shop = new ShopEndpoints(this);
        redPacks = new RedPackEndpoints(this);
        new TurntableEndpoints(this);
        wishPool = new WishPoolEndpoints(this);
        new GuestEndpoints(this);
        new RoomTypeEndpoints(this);
        new PkEndpoints(this);
        new RoomEndpoints(this);
        new AnchorLevelEndpoints(this);
    }

    /** With its own IM broker on 127.0.0.1 at mqttPort (0 takes a free port), started and stopped with it. */
    public Server(int port, int mqttPort) throws IOException {
        this(port, new Broker(mqttPort));
    }

    private Server(int port, Broker broker) throws IOException {
        this(port, (String) null);
        this.broker = broker;
    }

    public void start() throws IOException {
        if (broker != null) {
            broker.start(this);
            mqttUrl = broker.url;
        }
        http.start();
    }

    public void stop() {
        http.stop(0);
        if (broker != null) {
            broker.stop();
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's UrlManager is to read, e.g. "http://127.0.0.1:8080". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** A link PageRouter routes (halfview, fullview, webview): the route opening this server's page at path, its full URL as the url parameter. */
    public String route(String route, String path) {
        return "dreamcast://" + route + "?url=" + URLEncoder.encode(getBaseUrl() + path, StandardCharsets.UTF_8);
    }

    /**
     * Publishes a payload to an IM topic as the app decodes it: a PayloadWrapper of this type, for
     * this anchor's room (0 outside rooms), encrypted with ScUtil.encrypt. Without a broker it is dropped.
     */
    public void publish(String topic, PayloadType type, long anchorUid, Object payload) {
        if (broker != null) {
            PayloadWrapper<Object> wrapper = new PayloadWrapper<>();
            wrapper.setMsgId(UUID.randomUUID().toString());
            wrapper.setPayloadType(type);
            wrapper.setTime(System.currentTimeMillis());
            wrapper.setAnchorUid(anchorUid);
            wrapper.setPayload(payload);
            broker.publish(topic, ScUtil.encrypt(null, gson.toJson(wrapper)));
        }
    }

    /** Publishes to the room's broadcast topic, dream/live/{anchor}/bcast. */
    public void broadcast(long anchorUid, PayloadType type, Object payload) {
        publish(new BroadcastTopic(anchorUid).getName(), type, anchorUid, payload);
    }

    public void on(String path, Endpoint endpoint) {
        signed.put(path, endpoint);
    }

    /** The signed endpoint at this path, for one that adds to it; null when none. */
    public Endpoint endpoint(String path) {
        return signed.get(path);
    }

    public void onPlain(String path, Endpoint endpoint) {
        plain.put(path, endpoint);
    }

    /** A handler of its own for the paths under prefix, taking and giving raw bytes (uploads). */
    public void onRaw(String prefix, HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Endpoint endpoint = signed.get(path);
        if (endpoint != null) {
            send(exchange, JsonPayloadCodec.wrapData(ScUtil.encrypt(null, gson.toJson(answer(exchange, raw, endpoint)))));
        } else if ((endpoint = plain.get(path)) != null) {
            try {
                send(exchange, gson.toJson(endpoint.answer(new Request(new JsonObject()))));
            } catch (Refusal refusal) {
                send(exchange, gson.toJson(response(refusal.code, refusal.getMessage(), refusal.data)));
            }
        } else if (path.startsWith("/res/") && !path.contains("..") && Files.isRegularFile(Path.of("stubs/server" + path))) {
            byte[] bytes = Files.readAllBytes(Path.of("stubs/server" + path));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private ApiResponse<Object> answer(HttpExchange exchange, String raw, Endpoint endpoint) {
        String body = JsonPayloadCodec.isKnownResponse(raw) ? JsonPayloadCodec.unwrapData(raw) : ScUtil.ERROR;
        String signature = exchange.getRequestHeaders().getFirst("signature");
        if (ScUtil.ERROR.equals(body)
                || !ScUtil.sign(null, JsonPayloadCodec.toQueryString(body)).equals(signature)) {
            return response(ResultCode.F_ILLEGAL_PARAMS, "bad signature", null);
        }
        try {
            JsonElement json = JsonParser.parseString(body);
            if (!json.isJsonObject()) {
                return response(ResultCode.F_ILLEGAL_PARAMS, "body is not an object", null);
            }
            Request request = new Request(json.getAsJsonObject());
            return response(ResultCode.S_OK, "success", endpoint.answer(request));
        } catch (Refusal refusal) {
            return response(refusal.code, refusal.getMessage(), refusal.data);
        } catch (RuntimeException e) {
            return response(ResultCode.F_ILLEGAL_PARAMS, String.valueOf(e.getMessage()), null);
        }
    }

    private static ApiResponse<Object> response(ResultCode code, String message, Object data) {
        ApiResponse<Object> response = new ApiResponse<>();
        response.setCode(code);
        response.setMessage(message);
        response.setData(data);
        return response;
    }

    private static void send(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
