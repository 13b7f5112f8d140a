// Stand-in for the maker's config server, which can't be had: a small HTTP server on 127.0.0.1
// that answers the three config loaders with the JSON it stores for the request's appid.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServer {
    /** POST /v3/scheme/{adplist|adpconfig|adpsz}: ad config, app strategy, float strategy. */
    private static final String PATH = "/v3/scheme/";

    private final HttpServer server;
    /** appid -> config name (adplist, adpconfig, adpsz) -> JSON */
    private final Map<String, Map<String, String>> store = new ConcurrentHashMap<>();

    /** port 0 takes a free one; the data of data.json (next to this class) is loaded. */
    public ConfigServer(int port) throws IOException, JSONException {
        JSONObject data = new JSONObject(read(ConfigServer.class.getResourceAsStream("data.json")));
        for (Iterator<String> ids = data.keys(); ids.hasNext(); ) {
            String appid = ids.next();
            JSONObject configs = data.getJSONObject(appid);
            for (Iterator<String> names = configs.keys(); names.hasNext(); ) {
                String name = names.next();
                put(appid, name, configs.getJSONObject(name).toString());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    private void put(String appid, String name, String json) {
        Map<String, String> configs = store.get(appid);
        if (configs == null) {
            configs = new ConcurrentHashMap<>();
            store.put(appid, configs);
        }
        configs.put(name, json);
    }

    /** Starts serving and returns the address to give as the "jcsdk.server" property. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        String json = null;
        try {
            String appid = new JSONObject(read(exchange.getRequestBody())).optString("appid");
            Map<String, String> configs = store.get(appid);
            json = configs == null ? null : configs.get(name);
        } catch (JSONException e) {
            json = null;
        }
        byte[] body = (json == null ? "{}" : json).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
