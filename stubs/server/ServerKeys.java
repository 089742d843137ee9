package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;

/**
 * Stand-in server part: the TLS key of the stand-in taxi server. A self-signed certificate is
 * made once per JVM by the JDK's keytool in a temp folder; the certificate alone also goes into a
 * JKS truststore file there, which a client trusts through javax.net.ssl.trustStore.
 */
final class ServerKeys {
    private static final String ALIAS = "server";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static Path folder;

    private ServerKeys() {
    }

    /** The names the client dials are in the certificate: localhost, 127.0.0.1 and the app's api host. */
    static synchronized Path folder() throws IOException, GeneralSecurityException {
        if (folder == null) {
            Path dir = Files.createTempDirectory("taxi-server-");
            dir.toFile().deleteOnExit();
            Path keys = dir.resolve("server.p12");
            Path trust = dir.resolve("trust.jks");
            keys.toFile().deleteOnExit();
            trust.toFile().deleteOnExit();
            String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", ALIAS,
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                    "-ext", "SAN=dns:localhost,dns:api.taxi.example,ip:127.0.0.1",
                    "-keystore", keys.toString(), "-storetype", "PKCS12",
                    "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes());
            try {
                if (process.waitFor() != 0) {
                    throw new IOException("keytool failed: " + output);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            KeyStore trustStore = KeyStore.getInstance("JKS");
            trustStore.load(null, null);
            trustStore.setCertificateEntry(ALIAS, load(keys).getCertificate(ALIAS));
            try (OutputStream out = Files.newOutputStream(trust)) {
                trustStore.store(out, PASSWORD);
            }
            folder = dir;
        }
        return folder;
    }

    static Path trustStore() throws IOException, GeneralSecurityException {
        return folder().resolve("trust.jks");
    }

    static KeyManagerFactory keyManagerFactory() throws IOException, GeneralSecurityException {
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(load(folder().resolve("server.p12")), PASSWORD);
        return factory;
    }

    private static KeyStore load(Path file) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            store.load(in, PASSWORD);
        }
        return store;
    }
}
