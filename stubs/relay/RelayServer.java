// Stand-in for the ModifPDF relay server and the PC's part of a session (the real ones can't be had here).
// Run: java stubs/relay/RelayServer.java PORT FICHIER.pdf [MOT_DE_PASSE]   (loopback only)
// Holds one session for the PDF, prints its 6-digit PIN, and serves under /modifpdf:
//   GET  /session?pin=&password=  -> {"ok":true,"code":C} or {"ok":false,"error":...}
//   GET  /file?code=C&password=   -> the PDF
//   POST /upload {"path","password","annotations_json","pdf_base64"} -> writes relay-out/C.pdf and C.json
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class RelayServer {
    static byte[] pdf;
    static String pin;
    static String code;
    static String password;
    static final Path OUT = Path.of("relay-out");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        pdf = Files.readAllBytes(Path.of(args[1]));
        password = args.length > 2 ? args[2] : "";
        SecureRandom random = new SecureRandom();
        pin = String.format("%06d", random.nextInt(1000000));
        code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/modifpdf/", RelayServer::handle);
        server.start();
        System.out.println("Relais sur http://127.0.0.1:" + port + "/modifpdf, PIN : " + pin);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.endsWith("/session")) {
                if (!pin.equals(query.get("pin"))) {
                    answer(exchange, 404, "{\"ok\":false,\"error\":\"PIN inconnu\"}");
                } else if (!password.equals(query.getOrDefault("password", ""))) {
                    answer(exchange, 403, "{\"ok\":false,\"error\":\"Mot de passe incorrect\"}");
                } else {
                    answer(exchange, 200, "{\"ok\":true,\"code\":\"" + code + "\"}");
                }
            } else if (path.endsWith("/file")) {
                if (!code.equals(query.get("code")) || !password.equals(query.getOrDefault("password", ""))) {
                    answer(exchange, 403, "{\"ok\":false,\"error\":\"Session inconnue ou mot de passe incorrect\"}");
                    return;
                }
                exchange.getResponseHeaders().add("Content-Type", "application/pdf");
                exchange.sendResponseHeaders(200, pdf.length);
                exchange.getResponseBody().write(pdf);
            } else if (path.endsWith("/upload") && "POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String fileCode = field(body, "path");
                if (!code.equals(fileCode) || !password.equals(field(body, "password"))) {
                    answer(exchange, 403, "{\"ok\":false,\"error\":\"Session inconnue ou mot de passe incorrect\"}");
                    return;
                }
                Files.createDirectories(OUT);
                Files.write(OUT.resolve(fileCode + ".pdf"), Base64.getDecoder().decode(field(body, "pdf_base64")));
                Files.writeString(OUT.resolve(fileCode + ".json"), field(body, "annotations_json"));
                System.out.println("Reçu : " + OUT.resolve(fileCode + ".pdf") + " et " + fileCode + ".json");
                answer(exchange, 200, "{\"ok\":true}");
            } else {
                answer(exchange, 404, "{\"ok\":false,\"error\":\"Inconnu : " + path + "\"}");
            }
        } finally {
            exchange.close();
        }
    }

    static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    // The string value of a key in a flat JSON object, unescaped; "" when absent
    static String field(String json, String key) {
        int at = json.indexOf("\"" + key + "\"");
        if (at < 0) return "";
        int i = json.indexOf('"', json.indexOf(':', at + key.length() + 2)) + 1;
        StringBuilder out = new StringBuilder();
        for (char c; (c = json.charAt(i)) != '"'; i++) {
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char next = json.charAt(++i);
            switch (next) {
                case 'n': out.append('\n'); break;
                case 'r': out.append('\r'); break;
                case 't': out.append('\t'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'u': out.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16)); i += 4; break;
                default: out.append(next);
            }
        }
        return out.toString();
    }
}
