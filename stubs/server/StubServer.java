// Stand-in for the app's servers (CMS and news API, video, games, gifts, ads, push, comments, sign-in, tracker),
// none of which can be reached here. One in-process HTTP server (JDK com.sun.net.httpserver) on port 80 and an
// HTTPS one on 443 with a self-signed certificate made at start. The JVM maps the app's host names to the server's
// loopback address with -Djdk.net.hosts.file (stubs/server/hosts lists the names; the tests use a copy the server
// writes for its own address), so the app's code is unchanged. Every answer is computed by Routes from the small
// data set in stubs/server/data/ (see stubs/server/README.md).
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
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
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

    /**
     * Starts the server once per JVM; later calls return at once. When -Djdk.net.hosts.file names a file other than
     * stubs/server/hosts (the tests: target/stub-server/hosts), the server takes a loopback address of its own
     * (127.x.y.z) and writes that file mapping every host name to it, so test JVMs running side by side on one
     * machine do not meet; otherwise it listens on 127.0.0.1.
     */
    public static synchronized void start() {
        warmUpTls();
        if (System.getProperty(RUNNING) != null) {
            return;
        }
        try {
            routes = new Routes(Data.load());
            // load the JDK's picture natives (AWT, ImageIO) here, before Robolectric's native graphics: loaded later
            // on a server thread they abort the JVM (JniConstants "Class not found: java/nio/FloatBuffer")
            Routes.png("/", 1, 1);
            File dir = workDir();
            SSLContext server = serverContext(dir);
            File source = new File(Data.home(), "hosts").getCanonicalFile();
            String hostsFile = System.getProperty("jdk.net.hosts.file");
            boolean own = hostsFile != null && !new File(hostsFile).getCanonicalFile().equals(source);
            Random random = new Random();
            for (int attempt = 0; ; attempt++) {
                String ip = own ? "127." + (2 + random.nextInt(250)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254))
                        : "127.0.0.1";
                try {
                    bind(ip, server);
                } catch (java.net.BindException e) {
                    stop();
                    if (attempt < 100) {
                        // taken on every address (a server bound to all of them): wait for it to end
                        if (!own || attempt >= 5) {
                            Thread.sleep(1000);
                        }
                        continue;
                    }
                    // another process keeps the ports: use its server
                    ip = "127.0.0.1";
                    System.setProperty(RUNNING, "elsewhere");
                }
                if (own) {
                    StringBuilder map = new StringBuilder("127.0.0.1 localhost\n").append(ip);
                    for (String h : Data.hostNames()) {
                        map.append(' ').append(h);
                    }
                    File f = new File(hostsFile);
                    f.getAbsoluteFile().getParentFile().mkdirs();
                    Files.write(f.toPath(), map.append('\n').toString().getBytes(StandardCharsets.UTF_8));
                }
                System.setProperty("stub.server.ip", ip);
                if (System.getProperty(RUNNING) == null) {
                    System.setProperty(RUNNING, "1");
                }
                return;
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /**
     * The JDK's TLS classes read every named curve once, with the first security provider that offers EC parameters.
     * Under Robolectric that is Conscrypt, which refuses the binary curves and leaves TLS broken for the whole JVM;
     * so they are read once here with the Conscrypt providers set aside.
     */
    private static void warmUpTls() {
        if (System.getProperty("stub.server.tls") != null) {
            return;
        }
        System.setProperty("stub.server.tls", "1");
        Provider[] all = Security.getProviders();
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < all.length; i++) {
            if (all[i].getName().startsWith("Conscrypt")) {
                at.add(i);
                Security.removeProvider(all[i].getName());
            }
        }
        try {
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, null, null);
            tls.createSSLEngine();
        } catch (Exception e) {
            // TLS then stays as it was
        } finally {
            for (int i : at) {
                Security.insertProviderAt(all[i], i + 1);
            }
        }
    }

    private static void bind(String ip, SSLContext server) throws IOException {
        http = HttpServer.create(new InetSocketAddress(ip, httpPort()), 50);
        http.createContext("/", StubServer::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, daemon("stub-http")));
        http.start();
        https = HttpsServer.create(new InetSocketAddress(ip, httpsPort()), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(server));
        https.createContext("/", StubServer::handle);
        https.setExecutor(Executors.newFixedThreadPool(2, daemon("stub-https")));
        https.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
        System.clearProperty(RUNNING);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on " + System.getProperty("stub.server.ip") + ":" + httpPort() + " and :" + httpsPort()
                + " (hosts: stubs/server/hosts)");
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
            com.google.gson.JsonObject err = new com.google.gson.JsonObject();
            err.addProperty("code", 500);
            err.addProperty("message", String.valueOf(e));
            reply = Routes.Reply.text(500, err.toString());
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
