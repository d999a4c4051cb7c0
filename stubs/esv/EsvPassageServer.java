/*
 * Answers passage lookups over HTTPS with JSON holding only a "passages" array, whereas the real
 * ESV API also returns fields such as "query", "canonical", "parsed" and "passage_meta"; each
 * passage carries one fixed sentence naming the reference rather than its text.
 */
package esv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the ESV passage service (api.esv.org), which can't be reached here. An HTTPS server
 * on 127.0.0.1:443 answering GET /v3/passage/html/?q=... with {"passages": [...]}: one HTML passage
 * for each ';'-separated reference in q, with a heading naming it, a line of text and the ESV
 * copyright paragraph. Any token is taken; start(status) makes one that refuses each lookup with
 * that HTTP status instead. Its certificate is the keystore named by the system property
 * esv.stub.keystore (password "changeit"), made by the build with keytool.
 */
public class EsvPassageServer {
    private final HttpsServer server;

    private EsvPassageServer(HttpsServer server) {
        this.server = server;
    }

    public static EsvPassageServer start() throws Exception {
        return start(200);
    }

    public static EsvPassageServer start(int status) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("esv.stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/v3/passage/html/", exchange -> answer(exchange, status));
        server.start();
        return new EsvPassageServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status) throws IOException {
        String q = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("q=")) {
                q = URLDecoder.decode(pair.substring(2), StandardCharsets.ISO_8859_1);
            }
        }
        StringBuilder json = new StringBuilder("{\"passages\": [");
        String[] references = q.split(";");
        for (int i = 0; i < references.length; i++) {
            String reference = escapeHtml(references[i].trim());
            String passage = "<h2>" + reference + "</h2><p>The text of " + reference + ".</p>"
                    + "<p>(<a href=\"http://www.esv.org\" class=\"copyright\">ESV</a>)</p>";
            json.append(i == 0 ? "" : ", ").append('"')
                    .append(passage.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        String answer = status == 200 ? json.append("]}").toString() : "{\"detail\": \"Refused\"}";
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);

        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
