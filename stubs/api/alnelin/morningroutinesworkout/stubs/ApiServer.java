/*
 * Stand-in for the app's web API, which can't be had here: a small JDK HTTP server that works from
 * its own data file, api-data.json beside it, and keeps the counts of likes, shares and views in
 * memory. Started alone with `mvn -q test-compile exec:java -Dapi.port=8080` (see README.md); the
 * tests start it in their own JVM.
 */
package alnelin.morningroutinesworkout.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ApiServer {

    /** The action names the app sends (video_like, video_share, video_view) and their counters. */
    private static final Map<String, String> COUNTERS = Map.of("like", "likes", "share", "shares", "view", "views");

    private final JsonObject mApps;
    private final JsonObject mCategories;
    private final HttpServer mServer;

    /** Serves on 127.0.0.1; port 0 takes a free one. */
    public ApiServer(int port) throws IOException {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("/api-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        mApps = data.getAsJsonObject("apps");
        mCategories = data.getAsJsonObject("categories");
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The settings served for the app number, to be changed as the API's owner would. */
    public JsonObject getSettings(String appNumber) {
        return mApps.getAsJsonObject(appNumber);
    }

    /** How many times the action was reported for the video, the like count included. */
    public synchronized int count(String videoId, String action) {
        JsonElement counter = findVideo(videoId).get(COUNTERS.get(action));
        return counter == null ? 0 : counter.getAsInt();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String method = exchange.getRequestMethod();
        if (method.equals("GET") && path.length == 3 && path[1].equals("apps") && mApps.has(path[2])) {
            respond(exchange, 200, mApps.get(path[2]).toString());
        } else if (method.equals("GET") && path.length == 3 && path[1].equals("categories") && mCategories.has(path[2])) {
            respond(exchange, 200, sortedByLikes(mCategories.getAsJsonArray(path[2])).toString());
        } else if (method.equals("POST") && path.length == 4 && path[1].equals("items")) {
            JsonObject video = findVideo(path[2]);
            String counter = COUNTERS.get(path[3]);
            if (video == null) {
                respond(exchange, 404, "{}");
            } else if (counter == null) {
                respond(exchange, 400, "{}");
            } else {
                video.addProperty(counter, video.has(counter) ? video.get(counter).getAsInt() + 1 : 1);
                respond(exchange, 200, "{}");
            }
        } else {
            respond(exchange, 404, "{}");
        }
    }

    private JsonObject findVideo(String videoId) {
        for (Map.Entry<String, JsonElement> category : mCategories.entrySet()) {
            for (JsonElement video : category.getValue().getAsJsonArray()) {
                if (video.getAsJsonObject().get("id").getAsString().equals(videoId)) {
                    return video.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonArray sortedByLikes(JsonArray videos) {
        List<JsonObject> list = new ArrayList<>();
        videos.forEach(video -> list.add(video.getAsJsonObject()));
        list.sort(Comparator.comparingInt((JsonObject video) -> video.get("likes").getAsInt()).reversed());
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return sorted;
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(System.getProperty("api.port", "8080")));
        System.out.println("Web API stand-in at " + server.getEndpoint());
    }
}
