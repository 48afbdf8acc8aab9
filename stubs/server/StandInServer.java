// Stand-in for the servers the app talks to (usage upload, log upload, location lookup, online
// configuration and service lists, crash reports, invite codes), which can't be had. The app reaches
// it through the JVM's proxy properties (http.proxyHost/http.proxyPort, and https.* for the https
// endpoints), so requests arrive with the full URL of the real endpoint.
// - GET/HEAD http://HOST/PATH serves ROOT/files/HOST/PATH (PATH ending in / gets "index"), with
//   Last-Modified and 304 for If-Modified-Since; 404 when there is no such file.
// - POST/PUT stores the body, un-gzipped when sent gzipped, as one new file per request in
//   ROOT/posted/HOST/PATH/, and answers {"status":0}.
// - The invite-code server is refused (403), and https tunnels (CONNECT) are dropped unserved, so
//   the https invite-code check always fails.
// Run: java stubs/server/StandInServer.java PORT ROOT
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public final class StandInServer {
    static final String REFUSED_HOST = "invitecode.example";

    private final File root;
    private final HttpServer server;
    private final AtomicInteger count = new AtomicInteger();

    public StandInServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stand-in server on 127.0.0.1:" + s.getPort() + ", files in " + args[1]);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            if (host != null) {
                host = host.replaceFirst(":\\d+$", "");
            }
            String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+", "/");
            if (REFUSED_HOST.equals(host) || host == null
                    || (host + path).contains("..")) {
                reply(ex, 403, "refused".getBytes());
            } else if ("POST".equals(method) || "PUT".equals(method)) {
                File dir = new File(root, "posted/" + host + path);
                dir.mkdirs();
                InputStream in = ex.getRequestBody();
                String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
                if (encoding != null && encoding.toLowerCase(Locale.ROOT).contains("gzip")) {
                    in = new GZIPInputStream(in);
                }
                File out = new File(dir, String.format("%05d-%s", count.incrementAndGet(), method));
                Files.write(out.toPath(), in.readAllBytes());
                ex.getResponseHeaders().set("Content-Type", "application/json");
                reply(ex, 200, "{\"status\":0}".getBytes());
            } else {
                File file = new File(root, "files/" + host + (path.endsWith("/") || path.isEmpty() ? path + "/index" : path));
                if (!file.isFile()) {
                    reply(ex, 404, "not found".getBytes());
                    return;
                }
                SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                http.setTimeZone(TimeZone.getTimeZone("GMT"));
                long modified = file.lastModified() / 1000 * 1000;
                String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
                ex.getResponseHeaders().set("Last-Modified", http.format(new Date(modified)));
                String type = URLConnection.guessContentTypeFromName(file.getName());
                ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                if (since != null && http.parse(since).getTime() >= modified) {
                    ex.sendResponseHeaders(304, -1);
                } else {
                    reply(ex, 200, "HEAD".equals(method) ? null : Files.readAllBytes(file.toPath()));
                }
            }
        } catch (Exception e) {
            reply(ex, 500, String.valueOf(e).getBytes());
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
    }
}
