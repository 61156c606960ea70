/*
 * One handler takes every request and always closes the exchange after it; the JSON list and the
 * file lookup both rescan the folder through songs on each request, so added or removed files show
 * up without a restart, in sorted file order.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Small working replacement for the song server behind MusicActivity.SONG_LIST_URL.
 * /getMusicCode.html answers a JSON array of musicName, musicSinger and musicUrl built from the
 * audio files of the folder it is given, each named "singer - name.ext"; every other path serves
 * the file of that name with its Content-Length.
 * Run: java stubs/host/server/SongServer.java FOLDER [PORT], port 80 by default.
 */
public class SongServer {

    private static final String[] AUDIO = {".mp3", ".wav", ".ogg", ".flac", ".m4a", ".aac"};

    public static void main(String[] args) throws IOException {
        File folder = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        start(folder, port);
        System.out.println("Serving " + songs(folder).length + " songs of " + folder + " on port " + port);
    }

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                serve(folder, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void serve(File folder, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/getMusicCode.html")) {
            byte[] body = list(folder, exchange.getRequestHeaders().getFirst("Host"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            return;
        }
        // Only a file of the list is served, so no path reaches outside the folder.
        for (File song : songs(folder)) {
            if (path.equals("/" + song.getName())) {
                exchange.sendResponseHeaders(200, song.length());
                try (OutputStream output = exchange.getResponseBody()) {
                    Files.copy(song.toPath(), output);
                }
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
    }

    private static File[] songs(File folder) {
        File[] files = folder.listFiles(file -> {
            for (String type : AUDIO) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(type)) {
                    return true;
                }
            }
            return false;
        });
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static String list(File folder, String host) {
        StringBuilder json = new StringBuilder("[");
        for (File song : songs(folder)) {
            String name = song.getName();
            String title = name.substring(0, name.lastIndexOf('.'));
            int dash = title.indexOf(" - ");
            String singer = dash < 0 ? "" : title.substring(0, dash);
            // For "A - B.mp3" the singer is "A" and the name "B"; without " - " the singer is
            // empty.
            title = title.substring(dash < 0 ? 0 : dash + 3);
            String url;
            try {
                url = new URI("http", host, "/" + name, null, null).toASCIIString();
            } catch (URISyntaxException e) {
                continue;
            }
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"musicName\":").append(quote(title))
                    .append(",\"musicSinger\":").append(quote(singer))
                    .append(",\"musicUrl\":").append(quote(url)).append('}');
        }
        return json.append(']').toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
