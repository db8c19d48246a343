// Stand-in for the union login server (a sign-in service, not rebuilt): answers the form POST of
// tokenVerify with JSON {success, respMsg, userId, token}.
package com.elbeto.sdk.union.server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginServer {
    private final HttpServer server;

    public LoginServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && !kv[1].isEmpty()) {
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            boolean ok = form.containsKey("loginName") && form.containsKey("token");
            Map<String, Object> answer = new HashMap<>(Map.of("success", ok, "respMsg", ok ? "ok" : "loginName or token is missing"));
            if (ok) {
                answer.put("userId", "union_" + form.get("loginName"));
                answer.put("token", UUID.randomUUID().toString());
            }
            byte[] body = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
