/*
 * Stand-in for the app's web API, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the paths the app requests (<base>/Ajax/std_groups, std_list/<group id>,
 * std_search/<query>, news) from the plain data files beside it, read anew for each request.
 * Run it with: java stubs/api/ApiServer.java [port]   (default 8089, from the project's folder)
 */
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ApiServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        // The path is /Ajax/<action>[/<arg>]; read through a full URI, even one that starts "//", so
        // that the arg comes decoded.
        String[] parts = URI.create("http://api" + exchange.getRequestURI()).getPath().replaceFirst("^/+Ajax/", "").split("/", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        List<Map<String, String>> rows;
        switch (parts[0]) {
            case "std_groups":
                rows = read("groups.tsv", r -> true);
                break;
            case "std_list":
                rows = read("standards.tsv", r -> r.get("id_std_groups").equals(arg));
                break;
            case "std_search":
                rows = read("standards.tsv", r -> Stream.of("name", "name_en", "code", "code_new").anyMatch(k -> r.get(k).contains(arg)));
                break;
            case "news":
                rows = read("news.tsv", r -> true);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = rows.stream().map(ApiServer::json).collect(Collectors.joining(",", "[", "]")).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The rows of a tab-separated file whose first line names the columns. */
    static List<Map<String, String>> read(String file, Predicate<Map<String, String>> filter) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/api", file), StandardCharsets.UTF_8);
        String[] keys = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++)
                row.put(keys[i], values[i]);
            if (filter.test(row))
                rows.add(row);
        }
        return rows;
    }

    /** Ids are numbers; every other value is a string. */
    static String json(Map<String, String> row) {
        return row.entrySet().stream().map(e -> "\"" + e.getKey() + "\":" + (e.getKey().startsWith("id")
                ? e.getValue() : "\"" + e.getValue().replace("\\", "\\\\").replace("\"", "\\\"") + "\""))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
