// Stand-in for the ad-config server (not to be had here). It listens on this machine and answers
// POST /ads, a multipart form with package_name, with the config that its data file holds for that
// package (ads-config.json beside this file), and with 404 for a package it does not know.
package adconfig;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdConfigServer {

    public static final String DATA_FILE = "stubs/java/adconfig/ads-config.json";

    private static final Pattern PACKAGE_NAME =
            Pattern.compile("name=\"package_name\"\r\n.*?\r\n\r\n(.*?)\r\n--", Pattern.DOTALL);

    private final JsonObject configs;
    private final HttpServer server;

    /** Starts on a free port of the loopback address, serving the configs of dataFile. */
    public AdConfigServer(String dataFile) throws IOException {
        try (FileReader reader = new FileReader(dataFile)) {
            configs = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ads", this::answer);
        server.start();
    }

    /** The base URL to give the app's "adsconfig.url" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher matcher = PACKAGE_NAME.matcher(form);
        JsonElement config = matcher.find() ? configs.get(matcher.group(1)) : null;
        if (config == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = config.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
