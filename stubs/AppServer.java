// Stand-in for the app-list and registration server: answers GET /applist with stubs/applist.json
// and accepts POST /register, printing the app name it received.
// Run from the project's root: java stubs/AppServer.java [port]   (default 8080)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Listens on loopback only; /applist rereads the file on each request, neither context checks the
 * HTTP method, and /register URL-decodes the body minus a leading app_name= prefix.
 */
public class AppServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/applist", exchange -> answer(exchange, Files.readAllBytes(Paths.get("stubs/applist.json"))));
        server.createContext("/register", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("registered: " + URLDecoder.decode(body.replaceFirst("^app_name=", ""), StandardCharsets.UTF_8));
            answer(exchange, "{}".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        System.out.println("app server on http://localhost:" + port);
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
