// Stand-in for the app's own server, which is not here: it answers POST on DataAPI's share-message path
// at DataAPI.BASE_URL on this machine with the invite text for the posted user_id.
// Run it by hand with: java stubs/server/shareserver/ShareServer.java
package shareserver;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ShareServer {

    static final int PORT = 8089;
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.ixrozo";

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/share_message", exchange -> {
            String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
            byte[] bytes = answer(userId(body)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    // The user_id field of a form body, or "" when it has none.
    static String userId(String body) throws IOException {
        for (String field : (body == null ? "" : body).split("&")) {
            if (field.startsWith("user_id=")) {
                return URLDecoder.decode(field.substring(8), "UTF-8");
            }
        }
        return "";
    }

    static String answer(String userId) {
        if (userId.isEmpty()) {
            return "{\"status\":\"failed\",\"message\":\"user_id is required\"}";
        }
        String message = "Join me and earn rewards! Use my invite code " + userId + " when you sign up: " + STORE_LINK;
        return "{\"status\":\"success\",\"message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Share-message server on http://localhost:" + PORT + "/share_message");
    }
}
