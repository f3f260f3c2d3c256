/*
 * Stand-in server for the two servers that the app calls and that can't be had here: the app's backend (BASE_URL,
 * the five .php endpoints under /api/) and the payment gateway (/v2/getpaymentrequesturl), a billing service that
 * answers unpaid. Plain Java on 127.0.0.1; it keeps balances while it runs and logs each call.
 * Run: java stubs/server/stubserver/StubServer.java PORT [settings file, default stubs/server/settings.properties]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** The posted parameters that the hash covers, in its order; a request without one of them is refused. */
    static final String[] HASH_KEYS = {"api_key", "order_id", "mode", "amount", "currency", "description", "name",
            "email", "phone", "city", "country", "zip_code", "udf1", "udf2", "return_url"};
    static final Pattern JSON_PAIR = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-\\d.]+)");

    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Double> balances = new HashMap<>();
    private final Map<String, String> returnUrls = new HashMap<>();
    private final Path settingsFile;
    private final HttpServer server;

    public StubServer(int port, Path settingsFile) throws IOException {
        this.settingsFile = settingsFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/server/settings.properties"));
        System.out.println("Stand-in server on http://127.0.0.1:" + stub.port() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body);
        calls.add(call);
        System.out.println(call);
        Map<String, String> posted = parseJson(body);
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(settingsFile)) {
            settings.load(reader);
        }
        switch (path) {
            case "/api/profile_details.php":
                answer(exchange, 200, "{\"balance\":\"" + String.format("%.2f", balances.getOrDefault(query.get("userid"), 0.0)) + "\"}");
                break;
            case "/api/upi_details.php":
                StringBuilder json = new StringBuilder("{");
                for (String key : settings.stringPropertyNames()) {
                    if (key.equals("salt")) continue;
                    String value = settings.getProperty(key);
                    json.append(json.length() > 1 ? "," : "").append(quote(key)).append(':')
                            .append(value.matches("-?\\d+") ? value : quote(value));
                }
                answer(exchange, 200, json.append('}').toString());
                break;
            case "/api/hash_calulate.php":
                String hash = hash(posted, settings);
                if (hash == null) answer(exchange, 400, "{\"status\":400,\"message\":\"incomplete request\"}");
                else answer(exchange, 200, "{\"status\":200,\"hash\":" + quote(hash) + "}");
                break;
            case "/v2/getpaymentrequesturl":
                if (!settings.getProperty("payment_api_key").equals(posted.get("api_key"))
                        || posted.get("hash") == null || !posted.get("hash").equals(hash(posted, settings))) {
                    answer(exchange, 400, "{\"error\":\"invalid hash\"}");
                    break;
                }
                returnUrls.put(posted.get("order_id"), posted.get("return_url"));
                answer(exchange, 200, "{\"data\":{\"url\":" + quote("http://127.0.0.1:" + port() + "/pay?order_id=" + posted.get("order_id")) + "}}");
                break;
            case "/pay":
                // Nothing is paid here: the page sends the payer back to the return url as failed.
                String back = returnUrls.get(query.get("order_id")) + "?order_id=" + query.get("order_id") + "&paymentResponse=2";
                answer(exchange, 200, "<html><body>Order " + query.get("order_id") + " is not paid. <a href=\"" + back + "\">Back</a></body></html>");
                break;
            case "/api/add_money_to_wallet.php":
                if (posted.get("userid") == null || posted.get("amount") == null) {
                    answer(exchange, 400, "{\"status\":400,\"message\":\"userid and amount are needed\"}");
                    break;
                }
                balances.merge(posted.get("userid"), Double.parseDouble(posted.get("amount")), Double::sum);
                answer(exchange, 200, "{\"status\":200,\"message\":\"Amount added\"}");
                break;
            case "/api/upi_payments.php":
                answer(exchange, 200, "{\"status\":200,\"message\":\"Payment recorded\"}");
                break;
            default:
                answer(exchange, 404, "{\"status\":404}");
        }
    }

    /** SHA-512 over the salt and HASH_KEYS' values joined by '|', or null when one of them is missing. */
    static String hash(Map<String, String> posted, Properties settings) {
        StringBuilder text = new StringBuilder(settings.getProperty("salt"));
        for (String key : HASH_KEYS) {
            if (!posted.containsKey(key)) return null;
            text.append('|').append(posted.get(key));
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every "key": value pair of a JSON body, nested objects' included, with string values unescaped. */
    static Map<String, String> parseJson(String body) {
        Map<String, String> values = new HashMap<>();
        Matcher matcher = JSON_PAIR.matcher(body);
        while (matcher.find()) {
            values.put(matcher.group(1), matcher.group(3) == null ? matcher.group(2)
                    : matcher.group(3).replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\"));
        }
        return values;
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        if (query == null) return values;
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
