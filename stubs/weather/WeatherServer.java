/*
 * Stand-in for the weather web service (city search and weather) and its picture server, which
 * can't be reached from these machines. It answers from the cities in cities.tsv, on 127.0.0.1
 * only; the library is pointed at it with the system property weather.server.
 *
 * Run alone from the project root: java stubs/weather/WeatherServer.java [port]
 */
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public final class WeatherServer {

    private static final String[] COLUMNS = {"cid", "location", "parent_city", "admin_area", "lon", "lat",
            "cond_code", "cond_txt", "pcpn", "tmp", "wind_dir", "wind_sc", "aqi", "qlty",
            "alarm_level", "alarm_type", "rain_txt"};

    private final List<Map<String, String>> cities = new ArrayList<>();

    private WeatherServer(Path citiesFile) throws IOException {
        List<String> lines = Files.readAllLines(citiesFile, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, String> city = new HashMap<>();
            for (int i = 0; i < COLUMNS.length; i++) {
                city.put(COLUMNS[i], values[i]);
            }
            cities.add(city);
        }
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port) with the cities of citiesFile. */
    public static HttpServer start(int port, Path citiesFile) throws IOException {
        WeatherServer weather = new WeatherServer(citiesFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", weather::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port, Path.of("stubs", "weather", "cities.tsv"));
        System.out.println("weather stand-in at http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (path.equals("/sdk/find")) {
            body = search(query).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/s6/plugin/sdk")) {
            body = weather(query).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/img/plugin/190516/") && path.endsWith(".png")) {
            type = "image/png";
            body = picture(path);
        } else {
            status = 404;
            type = "text/plain";
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /**
     * Any key that is present and not empty passes here, whereas the real service rejects keys it
     * has not issued with its invalid-key status.
     */
    private static boolean validKey(Map<String, String> query) {
        String key = query.get("key");
        return key != null && !key.isEmpty();
    }

    /** The cities named by the text, or for "longitude,latitude" the nearest one. */
    private String search(Map<String, String> query) {
        if (!validKey(query)) {
            return "[{\"status\":\"invalid key\"}]";
        }
        String text = query.getOrDefault("location", "");
        int number = Integer.parseInt(query.getOrDefault("number", String.valueOf(Integer.MAX_VALUE)));
        List<Map<String, String>> found = new ArrayList<>();
        if (text.matches("-?[0-9.]+,-?[0-9.]+")) {
            double longitude = Double.parseDouble(text.split(",")[0]);
            double latitude = Double.parseDouble(text.split(",")[1]);
            Map<String, String> nearest = null;
            double best = Double.MAX_VALUE;
            for (Map<String, String> city : cities) {
                double dx = Double.parseDouble(city.get("lon")) - longitude;
                double dy = Double.parseDouble(city.get("lat")) - latitude;
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    nearest = city;
                }
            }
            found.add(nearest);
        } else if (!text.isEmpty()) {
            for (Map<String, String> city : cities) {
                if (found.size() < number && (city.get("location").startsWith(text) || city.get("parent_city").startsWith(text))) {
                    found.add(city);
                }
            }
        }
        if (found.isEmpty() || found.get(0) == null) {
            return "[{\"status\":\"unknown location\"}]";
        }
        StringBuilder basic = new StringBuilder();
        for (Map<String, String> city : found) {
            basic.append(basic.length() == 0 ? "" : ",")
                    .append(object(city, "cid", "location", "parent_city", "admin_area"));
        }
        return "[{\"status\":\"ok\",\"basic\":[" + basic + "]}]";
    }

    /** The current weather of the city whose id is the location parameter. */
    private String weather(Map<String, String> query) {
        if (!validKey(query)) {
            return "{\"status\":\"invalid key\"}";
        }
        for (Map<String, String> city : cities) {
            if (city.get("cid").equals(query.get("location"))) {
                Map<String, String> alarm = new HashMap<>();
                alarm.put("level", city.get("alarm_level"));
                alarm.put("type", city.get("alarm_type"));
                Map<String, String> rain = new HashMap<>();
                rain.put("txt", city.get("rain_txt"));
                return "{\"status\":\"ok\""
                        + ",\"now\":" + object(city, "cond_code", "cond_txt", "pcpn", "tmp", "wind_dir", "wind_sc")
                        + ",\"air_now_city\":" + object(city, "aqi", "qlty")
                        + (city.get("alarm_level").isEmpty() ? "" : ",\"alarm\":[" + object(alarm, "level", "type") + "]")
                        + ",\"rain\":" + object(rain, "txt") + "}";
            }
        }
        return "{\"status\":\"unknown location\"}";
    }

    private static String object(Map<String, String> values, String... names) {
        StringBuilder json = new StringBuilder("{");
        for (String name : names) {
            String value = values.get(name).replace("\\", "\\\\").replace("\"", "\\\"");
            json.append(json.length() == 1 ? "" : ",").append('"').append(name).append("\":\"").append(value).append('"');
        }
        return json.append('}').toString();
    }

    /**
     * A picture of one colour, taken from the whole path, so an icon and the background of the same
     * weather differ: a background is dark and the size of a widget, an icon bright and small.
     */
    private static byte[] picture(String path) throws IOException {
        boolean background = path.contains("/bg/");
        float hue = (path.hashCode() & 0xffff) / 65536f;
        int color = background ? Color.HSBtoRGB(hue, 0.6f, 0.3f) : Color.HSBtoRGB(hue, 0.8f, 0.95f);
        int width = background ? 720 : 32;
        int height = background ? 480 : 32;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
