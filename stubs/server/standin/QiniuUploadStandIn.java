/*
 * Stand-in for Qiniu's upload server (can't be had here): takes the Qiniu SDK's form upload
 * (POST / multipart: file, key, token, crc32) on 127.0.0.1, checks the token's signature and
 * deadline, keeps the bytes under the key and answers {"hash", "key"} as the SDK expects. A GET of
 * /<key> serves the stored bytes back (404 for an unknown key), as the photo host does.
 * Upload tokens are made by uploadToken with the access/secret key pair that the API server
 * stand-in shares with it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class QiniuUploadStandIn extends StandInHttp {

    private static final String ACCESS_KEY = "standInAccessKey";
    private static final String SECRET_KEY = "standInSecretKey";
    private static final String BUCKET = "accompanying";

    /** Uploaded files by key. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Uploads still taken; later ones are refused as by a full quota. Tests set it. */
    public final AtomicInteger uploadsLeft = new AtomicInteger(Integer.MAX_VALUE);

    /** A token for uploads into the bucket, good for an hour. */
    public static String uploadToken() {
        String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encodedPolicy = base64(policy.getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encodedPolicy) + ":" + encodedPolicy;
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] file = files.get(exchange.getRequestURI().getPath().substring(1));
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            if (file != null) {
                exchange.getResponseBody().write(file);
            }
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = parseMultipart(readBody(exchange),
                contentType == null ? "" : contentType.replaceFirst(".*boundary=", ""));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        byte[] file = parts.get("file");
        exchange.getResponseHeaders().set("X-Reqid", "standin" + System.nanoTime());
        if (!validToken(token)) {
            send(exchange, 401, "{\"error\":\"bad token\"}");
        } else if (file == null || key == null) {
            send(exchange, 400, "{\"error\":\"file or key missing\"}");
        } else if (uploadsLeft.getAndDecrement() <= 0) {
            send(exchange, 403, "{\"error\":\"quota exceeded\"}");
        } else {
            CRC32 crc32 = new CRC32();
            crc32.update(file);
            files.put(key, file);
            send(exchange, 200, GSON.toJson(Map.of("hash", Long.toHexString(crc32.getValue()), "key", key)));
        }
    }

    private static boolean validToken(String token) {
        String[] fields = token.split(":");
        if (fields.length != 3 || !fields[0].equals(ACCESS_KEY) || !fields[1].equals(sign(fields[2]))) {
            return false;
        }
        String policy = new String(Base64.getUrlDecoder().decode(fields[2]), StandardCharsets.UTF_8);
        Map<?, ?> fieldsOfPolicy = GSON.fromJson(policy, Map.class);
        return ((Number) fieldsOfPolicy.get("deadline")).longValue() > System.currentTimeMillis() / 1000;
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    /** Form parts by name; bytes are kept as sent (the body is read as ISO-8859-1 text). */
    private static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
