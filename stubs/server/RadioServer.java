/*
 * Stand-in for the station's backend, for this machine only: not the real server. It serves the
 * files of one folder (config, schedule, charts, feeds, images, audio) and, under /stream/<file>,
 * that audio file as an endless ICY stream whose now playing is read from <file minus extension>.txt
 * (first line "Artist - Title", second line the cover URL) at every metadata block.
 *
 *   java stubs/server/RadioServer.java [port] [folder]      (defaults: 8080, stubs/server/data)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class RadioServer {

    static final int META_INT = 8000;
    static final Map<String, String> TYPES = Map.of(
            "json", "application/json; charset=utf-8", "xml", "application/rss+xml; charset=utf-8",
            "html", "text/html; charset=utf-8", "txt", "text/plain; charset=utf-8",
            "png", "image/png", "jpg", "image/jpeg", "wav", "audio/wav", "mp3", "audio/mpeg");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/stream/", exchange -> handle(exchange, dir, true));
        server.createContext("/", exchange -> handle(exchange, dir, false));
        server.start();
        System.out.println("Serving " + dir + " on http://localhost:" + port + "/");
    }

    static void handle(HttpExchange exchange, Path dir, boolean stream) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(stream ? "/stream/".length() : 1);
        Path file = dir.resolve(name).normalize();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        try (exchange) {
            if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            exchange.getResponseHeaders().set("Content-Type", TYPES.getOrDefault(extension, "application/octet-stream"));
            if (stream)
                stream(exchange, file, "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData")));
            else {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
        } catch (IOException e) {
            // the listener went away
        }
    }

    /**
     * The audio file's bytes in a loop, at about its own rate (16000 bytes a second for 8 kHz
     * 16-bit mono), with a metadata block after every META_INT bytes when the client asked for it.
     * A WAV file's header goes first, once, with its sizes made endless.
     */
    static void stream(HttpExchange exchange, Path file, boolean withMetadata) throws IOException {
        byte[] audio = Files.readAllBytes(file);
        byte[] header = new byte[0];
        exchange.getResponseHeaders().set("icy-name", "Radio");
        if (withMetadata)
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        if (file.toString().endsWith(".wav")) {
            header = java.util.Arrays.copyOf(audio, 44);
            for (int i : new int[]{4, 5, 6, 7, 40, 41, 42, 43})
                header[i] = (byte) 0xff;
        }
        String base = file.getFileName().toString().replaceFirst("\\.[^.]*$", "");
        Path metadataFile = file.resolveSibling(base + ".txt");
        int samples = audio.length - header.length;
        long position = 0;
        while (true) {
            // the header counts as audio for the metadata interval
            for (int i = 0; i < META_INT; i++, position++)
                out.write(position < header.length ? header[(int) position] : audio[header.length + (int) ((position - header.length) % samples)]);
            if (withMetadata)
                out.write(metadataBlock(metadataFile));
            out.flush();
            try {
                Thread.sleep(META_INT * 1000L / 16000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * One length byte L, then L*16 bytes: "StreamTitle='Artist - Title';StreamUrl='cover';" padded
     * with zeros.
     */
    static byte[] metadataBlock(Path metadataFile) throws IOException {
        List<String> lines = Files.exists(metadataFile) ? Files.readAllLines(metadataFile) : List.of();
        String text = "StreamTitle='" + (lines.size() > 0 ? lines.get(0).trim() : "") + "';"
                + "StreamUrl='" + (lines.size() > 1 ? lines.get(1).trim() : "") + "';";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int blocks = Math.min((bytes.length + 15) / 16, 255);
        byte[] block = new byte[1 + blocks * 16];
        block[0] = (byte) blocks;
        System.arraycopy(bytes, 0, block, 1, Math.min(bytes.length, blocks * 16));
        return block;
    }
}
