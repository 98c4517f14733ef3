// Stand-in for the app's remote config server, not the real one: a small local server on
// loopback that serves GET /config from a JSON file, with "time" set to the current time in seconds.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ConfigServer {
    public static final String DEFAULT_CONFIG = "stubs/config.json";
    public static final int DEFAULT_PORT = 8089;

    private final Path configFile;
    private final int port;
    private HttpServer server;

    public ConfigServer(String configFile, int port) {
        this.configFile = Paths.get(configFile);
        this.port = port;
    }

    public ConfigServer() {
        this(DEFAULT_CONFIG, DEFAULT_PORT);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", this::serveConfig);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The bound port (useful when started on port 0). */
    public int getPort() {
        return server.getAddress().getPort();
    }

    // The file is read on every request, so edits to it show at the next fetch.
    private void serveConfig(HttpExchange exchange) throws IOException {
        String text = new String(Files.readAllBytes(configFile), StandardCharsets.UTF_8);
        JsonObject config = JsonParser.parseString(text).getAsJsonObject();
        config.addProperty("time", System.currentTimeMillis() / 1000L);
        byte[] body = config.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: [config file] [port]; defaults stubs/config.json and 8089. */
    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : DEFAULT_CONFIG;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        ConfigServer configServer = new ConfigServer(file, port);
        configServer.start();
        System.out.println("Config server on http://127.0.0.1:" + configServer.getPort() + "/config serving " + file);
    }
}
