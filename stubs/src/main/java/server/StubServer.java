/*
 * Stand-in for the app's back-end hosts (quotes, backgrounds, fonts and their images): one small HTTP server
 * on the JDK's com.sun.net.httpserver, on 127.0.0.1 at a free port. The JVM proxy settings point the hosts
 * that the app names at it, so the URLs in the app stay. Each API registers its routes in start().
 * https goes through a CONNECT tunnel to an HttpsServer with the same routes, whose self-signed certificate
 * (made once per JVM by keytool, for the HOSTS below) the JVM trusts through javax.net.ssl.trustStore.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers the app's HTTP and HTTPS requests locally. start() binds an HttpServer, an HttpsServer
 * and a plain tunnel socket on loopback at free ports, lets each API add prefix routes, then sets
 * the JVM's proxy properties so that requests reach them. HTTPS clients send CONNECT to the tunnel
 * socket, which answers 200 and copies bytes both ways to the HttpsServer; keytool makes that
 * server's key pair once per JVM, and the same file becomes the JVM's trust store. Both servers
 * pass every exchange to serve(). It parses query and form parameters into a Request and picks the
 * route with the longest matching path prefix. A missing route or a null result gives 404, and a
 * RuntimeException gives 500 with its text. stop() closes all three listeners and clears the proxy
 * properties.
 */
public final class StubServer {

    /** One request: its path (without host), its query and form parameters, and its headers. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            String value = params.get(name);
            return value != null ? value : exchange.getRequestHeaders().getFirst(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    public static final class Response {
        final int status;
        final String type;
        final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Response handle(Request request) throws IOException;
    }

    /** The https hosts the certificate names. */
    private static final String HOSTS = "dns:www.app-server.example";
    private static File keyStore;

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private StubServer(HttpServer http, HttpsServer https, ServerSocket tunnel) {
        this.http = http;
        this.https = https;
        this.tunnel = tunnel;
    }

    /** Starts the server with every API's routes and points the JVM's HTTP and HTTPS proxies at it. */
    public static StubServer start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        StubServer server = new StubServer(http, https, new ServerSocket(0, 50, loopback));
        http.createContext("/", server::serve);
        https.createContext("/", server::serve);
        BackgroundsApi.register(server);
        FontsApi.register(server);
        QuotesApi.register(server);
        http.start();
        https.start();
        Thread accept = new Thread(server::acceptTunnels, "stub-tunnel");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnel.getLocalPort()));
        return server;
    }

    /** A key pair with a self-signed certificate for HOSTS, made once per JVM; the JVM's trust store is set to it. */
    private static synchronized SSLContext sslContext() throws IOException {
        try {
            if (keyStore == null) {
                File file = File.createTempFile("stub", ".p12");
                file.delete();
                file.deleteOnExit();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=stub", "-ext", "SAN=" + HOSTS,
                        "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", "changeit")
                        .redirectErrorStream(true).start();
                keytool.getInputStream().readAllBytes();
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
                keyStore = file;
            }
            System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                store.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Answers each CONNECT with 200, then pipes the connection to the HttpsServer. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                Thread pipe = new Thread(() -> pipe(client), "stub-tunnel-pipe");
                pipe.setDaemon(true);
                pipe.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void pipe(Socket client) {
        try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            // The CONNECT request's head ends with an empty line.
            for (int b, length = 0; (b = in.read()) >= 0 && !(b == '\n' && length == 0); ) {
                length = b == '\n' ? 0 : b == '\r' ? length : length + 1;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(target.getOutputStream());
                    target.shutdownOutput();
                } catch (IOException ignored) {
                }
            }, "stub-tunnel-up");
            up.setDaemon(true);
            up.start();
            target.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Serves paths starting with {@code prefix}; the longest matching prefix wins. */
    public void route(String prefix, Route route) {
        routes.put(prefix, route);
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** A file from this module's resources under server/, or null. */
    public static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            Route best = null;
            int length = -1;
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (request.path.startsWith(e.getKey()) && e.getKey().length() > length) {
                    best = e.getValue();
                    length = e.getKey().length();
                }
            }
            response = best == null ? null : best.handle(request);
        } catch (RuntimeException e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (response == null) response = new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }
}
