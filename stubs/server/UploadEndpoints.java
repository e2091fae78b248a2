// The backend's replacement: file uploads (FileUploadService.fetchUploadToken and the PUT of loader/FileUploader).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * A token names a new path /file/{uid}/{n}/{fileName} on this server, both to PUT and to GET; a
 * request without a session (a sign-up still to register) gets one under uid 0.
 * A PUT to an issued path keeps the bytes in memory (a later PUT replaces them); a GET serves
 * them with the token's content type. Other paths and methods are refused.
 */
class UploadEndpoints {
    private final Map<String, String> types = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long lastFile = 0;

    UploadEndpoints(Server server) {
        server.on("/cgi/file/get/token", r -> {
            // A sign-up in progress (FillProfileActivity's photo) has no session yet: its files go under 0.
            long uid = r.body.has("uid") && r.body.get("uid").getAsLong() != 0 ? r.user().uid : 0;
            String name = r.required("fileName").replaceAll("[^A-Za-z0-9._-]", "_");
            String type = URLConnection.guessContentTypeFromName(name);
            String path;
            synchronized (this) {
                path = "/file/" + uid + "/" + ++lastFile + "/" + name;
                types.put(path, type == null ? "application/octet-stream" : type);
            }
            String url = server.getBaseUrl() + path;
            return Map.of("uploadUrl", url, "downloadUrl", url, "contentType", types.get(path));
        });
        server.onRaw("/file/", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer = null;
        int status;
        synchronized (this) {
            if (!types.containsKey(path)) {
                status = 404;
            } else if ("PUT".equals(exchange.getRequestMethod())) {
                files.put(path, body);
                status = 200;
            } else if ("GET".equals(exchange.getRequestMethod()) && files.containsKey(path)) {
                answer = files.get(path);
                exchange.getResponseHeaders().set("Content-Type", types.get(path));
                status = 200;
            } else {
                status = files.containsKey(path) ? 405 : 404;
            }
        }
        exchange.sendResponseHeaders(status, answer == null ? -1 : answer.length);
        if (answer != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }
}
