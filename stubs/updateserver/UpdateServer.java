/*
 * Stand-in for the app's update server, which can't be had: a small HTTP server on this machine
 * that answers every GET with the newest version's description, read from the file it is given
 * (JSON: versionCode, versionName, content, url; see stubs/version.json).
 * Run: java -cp target/classes updateserver.UpdateServer stubs/version.json 8086
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {
    /**
     * Serves the file on the loopback address at the port (0: any free one) until stopped.
     */
    public static HttpServer start(final Path description, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = Files.readAllBytes(description);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Update server on http://127.0.0.1:" + server.getAddress().getPort() + "/version");
    }
}
