/*
 * Stand-in for the app's content server (the *.example hosts that the code names). It serves the
 * files under one folder (stubs/content/) by the request's path, 404 for what is not there. The
 * app reaches it through the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=port),
 * so no URL in the code changes and every host name lands here.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentServer {
    private final HttpServer server;
    private final Path folder;

    public ContentServer(Path folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server on a free loopback port and points the JVM's HTTP proxy at it. */
    public static ContentServer startAsProxy(Path folder) throws IOException {
        ContentServer s = new ContentServer(folder, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Path base = folder.toAbsolutePath().normalize();
        Path file = base.resolve(ex.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
        if (file.startsWith(base) && Files.isRegularFile(file)) {
            byte[] body = Files.readAllBytes(file);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } else {
            ex.sendResponseHeaders(404, -1);
        }
        ex.close();
    }

    /** java contentserver.ContentServer [port] [folder] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/content");
        ContentServer s = new ContentServer(folder, port);
        System.out.println("content server on 127.0.0.1:" + s.getPort() + " serving " + folder);
    }
}
