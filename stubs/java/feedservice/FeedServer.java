// Stand-in for the feed service and the newspapers' RSS feeds, which can't be reached from here: a
// small HTTP server on loopback. /feeds?cc=..&lastUpdate=yyyy-MM-dd answers with the feeds of that
// country in stubs/feeds.tsv changed after that date; any other path is a file under stubs/www.
// Run it with: java stubs/java/feedservice/FeedServer.java
package feedservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedServer {

    public static final int PORT = 8765;

    public static void main(String[] args) throws IOException {
        start(PORT, new File("stubs"));
        System.out.println("Feed service on http://localhost:" + PORT + "/feeds?cc=es&lastUpdate=2010-10-10");
    }

    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/feeds", exchange -> {
            try {
                Map<String, String> query = new HashMap<>();
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] parts = pair.split("=", 2);
                    query.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
                }
                LocalDate since = LocalDate.parse(query.get("lastUpdate"));
                send(exchange, 200, "text/xml", feeds(new File(dir, "feeds.tsv"), query.get("cc"), since));
            } catch (RuntimeException e) {
                send(exchange, 400, "text/plain", "cc and lastUpdate=yyyy-MM-dd are needed".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(new File(dir, "www"), path);
            if (path.contains("..") || !file.isFile()) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/rss+xml", Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
        return server;
    }

    /**
     * The first line of the data file names its tab-separated columns: the country, then the
     * elements of each feed in the reply, the last one being its update date.
     */
    static byte[] feeds(File data, String country, LocalDate since) throws IOException {
        List<String> lines = Files.readAllLines(data.toPath(), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split("\t");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feeds>\n");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t");
            if (values[0].equals(country) && LocalDate.parse(values[values.length - 1]).isAfter(since)) {
                xml.append("<feed>");
                for (int i = 1; i < columns.length; i++) {
                    String value = values[i].replace("&", "&amp;").replace("<", "&lt;");
                    xml.append('<').append(columns[i]).append('>').append(value).append("</").append(columns[i]).append('>');
                }
                xml.append("</feed>\n");
            }
        }
        return xml.append("</feeds>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        System.out.println(status + " " + exchange.getRequestURI());
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
