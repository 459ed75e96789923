// Part of the backend replacement: the HTTPS proxy; it opens each CONNECT tunnel itself with a certificate of its own that the JVM is set to trust.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

class Tunnel {

    /**
     * The fixed HTTPS hosts that the code calls.
     */
    private static final String HOSTS = "dns:app-server.example";
    private static final char[] PASSWORD = "password".toCharArray();
    private static SSLContext context;

    private final ServerSocket socket;

    Tunnel(int target) throws IOException {
        context();
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    daemon(() -> serve(client, target));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private static void serve(Socket client, int target) {
        try (Socket plain = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), target)) {
            InputStream in = plain.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            String[] line = head.toString(StandardCharsets.ISO_8859_1).split(" ");
            if (!line[0].equals("CONNECT")) {
                return;
            }
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            String host = line[1].substring(0, line[1].lastIndexOf(':'));
            SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(plain, host, plain.getPort(), true);
            tls.setUseClientMode(false);
            daemon(() -> pipe(tls, server));
            pipe(server, tls);
        } catch (IOException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Makes a self-signed certificate for the hosts once, and makes HTTPS connections trust it.
     */
    private static synchronized void context() throws IOException {
        if (context != null) {
            return;
        }
        File store = File.createTempFile("server", ".p12");
        try {
            store.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "server", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=server", "-ext", "SAN=" + HOSTS,
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            keytool.waitFor();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
            context = ssl;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            store.delete();
        }
    }
}
