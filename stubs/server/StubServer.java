// Stand-in for the app's servers (CMS and news API, video, games, gifts, ads, push, comments, sign-in, tracker),
// none of which can be reached here. One in-process HTTP server (JDK com.sun.net.httpserver) on port 80 and an
// HTTPS one on 443 with a self-signed certificate made at start. The JVM maps the app's host names to 127.0.0.1
// with -Djdk.net.hosts.file=stubs/server/hosts, so the app's code is unchanged. Every answer is computed by
// Routes from the small data set in stubs/server/data/ (see stubs/server/README.md).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {

    /** Set (JVM-wide, so also seen from other class loaders such as Robolectric's sandboxes) once started. */
    private static final String RUNNING = "stub.server.running";
    private static final char[] PASS = "stubpass".toCharArray();

    private static HttpServer http;
    private static HttpsServer https;
    private static Routes routes;

    public static int httpPort() {
        return Integer.getInteger("stub.server.port", 80);
    }

    public static int httpsPort() {
        return Integer.getInteger("stub.server.sslport", 443);
    }

    /** Starts the server once per JVM; later calls return at once. */
    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null) {
            return;
        }
        try {
            routes = new Routes(Data.load());
            File dir = workDir();
            SSLContext server = serverContext(dir);
            http = HttpServer.create(new InetSocketAddress(httpPort()), 50);
            http.createContext("/", StubServer::handle);
            http.setExecutor(Executors.newFixedThreadPool(4, daemon("stub-http")));
            http.start();
            https = HttpsServer.create(new InetSocketAddress(httpsPort()), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(server));
            https.createContext("/", StubServer::handle);
            https.setExecutor(Executors.newFixedThreadPool(2, daemon("stub-https")));
            https.start();
            System.setProperty(RUNNING, "1");
        } catch (java.net.BindException e) {
            // another class loader of this JVM (or another process) serves the ports already
            System.setProperty(RUNNING, "elsewhere");
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
            System.clearProperty(RUNNING);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on :" + httpPort() + " and :" + httpsPort() + " (hosts: stubs/server/hosts)");
        Thread.currentThread().join();
    }

    private static java.util.concurrent.ThreadFactory daemon(final String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    private static void handle(HttpExchange ex) throws IOException {
        Routes.Reply reply;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "";
            }
            int colon = host.indexOf(':');
            if (colon >= 0) {
                host = host.substring(0, colon);
            }
            byte[] body = readAll(ex.getRequestBody());
            Routes.Req req = new Routes.Req(ex.getRequestMethod(), host.toLowerCase(), ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body,
                    ex.getRequestHeaders().getFirst("Cookie"));
            reply = routes.serve(req);
        } catch (Exception e) {
            reply = Routes.Reply.text(500, "{\"code\":500,\"message\":\"" + e + "\"}");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.status == 304 || reply.body.length == 0 && reply.status == 204) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static File workDir() {
        File dir = new File(System.getProperty("stub.server.dir", "target/stub-server"));
        dir.mkdirs();
        return dir;
    }

    /**
     * Makes a key pair and a self-signed certificate for every host of the hosts file (keytool of the running JDK),
     * writes the certificate into the trust store the JVM is told to use (javax.net.ssl.trustStore, set here when not
     * given), and makes it the default for HttpsURLConnection too.
     */
    private static SSLContext serverContext(File dir) throws Exception {
        File keys = new File(dir, "server.p12");
        File cert = new File(dir, "server.cer");
        String trustPath = System.getProperty("javax.net.ssl.trustStore");
        File trust = trustPath != null ? new File(trustPath) : new File(dir, "trust.p12");
        StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
        for (String h : Data.hostNames()) {
            san.append(",dns:").append(h);
        }
        File made = new File(dir, "server.san");
        if (!keys.exists() || !trust.exists() || !made.exists() || !readFile(made).equals(san.toString())) {
            keys.delete();
            trust.delete();
            cert.delete();
            if (trust.getAbsoluteFile().getParentFile() != null) {
                trust.getAbsoluteFile().getParentFile().mkdirs();
            }
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stub-server", "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS));
            keytool("-exportcert", "-alias", "stub", "-keystore", keys.getPath(), "-storepass", new String(PASS),
                    "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cert.getPath(), "-storetype", "PKCS12",
                    "-keystore", trust.getPath(), "-storepass", new String(PASS));
            Files.write(made.toPath(), san.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (trustPath == null) {
            System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        KeyStore ts = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trust)) {
            ts.load(in, PASS);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return server;
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        File bin = new File(System.getProperty("java.home"), "bin/keytool");
        cmd.add(bin.exists() ? bin.getPath() : "keytool");
        for (String a : args) {
            cmd.add(a);
        }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
    }

    static String readFile(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
