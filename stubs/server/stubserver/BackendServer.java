// Backend replacement for the app's HTTP server (stub): a small JDK HttpServer on 127.0.0.1 at the
// port of url.xml's hostname. Routes /api/<name> to the handlers the area classes register, takes
// Qiniu-style uploads (/upload/qiniu) and serves them (/files/<key>), placeholder media (/media/<name>)
// and pages for the in-app browser (/pages/<name>). Data lives in memory (Store), seeded from seed/.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {
    /** An endpoint: returns the reply (usually ok(...) or fail(...)), sent as JSON with HTTP 200. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static BackendServer running;

    public final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());
    private final Set<String> uploadTokens = Collections.synchronizedSet(new HashSet<>());
    private final HttpServer http;
    private final int port;

    /** Starts the server at url.xml's port, or returns the one already running in this JVM. */
    public static synchronized BackendServer start() {
        return start(urlXmlPort());
    }

    public static synchronized BackendServer start(int port) {
        if (running == null) {
            try {
                running = new BackendServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("stub server: cannot start on port " + port, e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        BackendServer s = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println("[stub-server] listening on " + s.base());
    }

    private BackendServer(int port) throws IOException {
        this.port = port;
        store.load(new File("stubs/server/seed"), base());
        AccountApi.register(this);
        VideoApi.register(this);
        LessonApi.register(this);
        UserApi.register(this);
        SectApi.register(this);
        ArticleApi.register(this);
        PostApi.register(this);
        MessageApi.register(this);
        PracticeApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        synchronized (BackendServer.class) {
            http.stop(0);
            if (running == this) running = null;
        }
    }

    /** Registers the handler of endpoint "api/<name>". */
    public void on(String name, Handler handler) {
        handlers.put(name, handler);
    }

    public int port() {
        return port;
    }

    /** "http://127.0.0.1:<port>", no trailing slash (what "{host}" in seed files becomes). */
    public String base() {
        return "http://127.0.0.1:" + port;
    }

    /** Absolute URL of a path on this server, e.g. url("media/a.png"). */
    public String url(String path) {
        return base() + "/" + path;
    }

    /** Absolute URL of an uploaded file (a Qiniu key). */
    public String fileUrl(String key) {
        return url("files/" + key);
    }

    /** Stores bytes as an uploaded file under key (served at fileUrl(key)). */
    public void putFile(String key, byte[] data) {
        files.put(key, data);
    }

    /** The uploaded bytes under key, or null. */
    public byte[] file(String key) {
        return files.get(key);
    }

    /** A fresh token accepted by /upload/qiniu. */
    public String newUploadToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        uploadTokens.add(token);
        return token;
    }

    /** {"code":"1","message":"success","data":data}; null data is sent as "". */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("message", "success");
        if (data == null) o.addProperty("data", "");
        else o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** {"code":code,"message":message,"data":""}. */
    public static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("data", "");
        return o;
    }

    /** A new JSON object from key/value pairs: obj("a", 1, "b", list). */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.startsWith("/api/")) {
                String name = path.substring(5);
                Handler h = handlers.get(name);
                if (h == null) {
                    send(ex, 404, "application/json", fail("0", "unknown endpoint"));
                    return;
                }
                Req req = new Req(this, name, ex.getRequestMethod(), Req.params(ex.getRequestURI().getRawQuery(), body, contentType));
                req.body = body;
                req.contentType = contentType;
                Object reply;
                try {
                    reply = h.handle(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, 500, "application/json", fail("0", String.valueOf(e)));
                    return;
                }
                send(ex, 200, "application/json", reply);
            } else if (path.equals("/upload/qiniu")) {
                upload(ex, body, contentType);
            } else if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring(7));
                if (data == null) send(ex, 404, "text/plain", "no such file");
                else sendBytes(ex, 200, guessType(path), data);
            } else if (path.startsWith("/media/")) {
                String name = path.substring(7);
                sendBytes(ex, 200, guessType(name), media(name));
            } else if (path.startsWith("/pages/")) {
                sendBytes(ex, 200, "text/html; charset=utf-8", page(path.substring(7)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } finally {
            ex.close();
        }
    }

    private void upload(HttpExchange ex, byte[] body, String contentType) throws IOException {
        Map<String, String> params = new HashMap<>();
        Req.parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] data = body;
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            data = null;
            for (Req.Part p : Req.multipart(body, contentType)) {
                if (p.filename != null || "file".equals(p.name)) {
                    if (data == null) data = p.data;
                } else if (p.name != null) {
                    params.putIfAbsent(p.name, new String(p.data, StandardCharsets.UTF_8));
                }
            }
        }
        String key = params.get("key");
        // A token counts as valid only when newUploadToken issued it. It stays valid for any
        // number of uploads and never expires. Qiniu itself decodes and verifies the signed upload
        // policy and its deadline.
        if (!uploadTokens.contains(params.get("token"))) {
            send(ex, 401, "application/json", obj("error", "bad token"));
            return;
        }
        if (key == null || key.isEmpty() || data == null) {
            send(ex, 400, "application/json", obj("error", "missing key or file"));
            return;
        }
        files.put(key, data);
        // The hash sent back is the MD5 hex digest of the bytes. Qiniu answers with its own
        // SHA-1-based etag, so the same file gives a different hash value here than on Qiniu.
        send(ex, 200, "application/json", obj("key", key, "hash", md5Hex(data)));
    }

    /** Placeholder media by extension: PNG for images, silent MP3 frames, else a small byte file. */
    private static byte[] media(String name) throws IOException {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg")) return png(64, 64, name.hashCode() & 0xffffff);
        if (ext.equals("mp3")) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0x64;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < 10; i++) out.write(frame);
            return out.toByteArray();
        }
        if (ext.equals("mp4")) {
            // an "ftyp" box only
            return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        }
        return ("placeholder " + name).getBytes(StandardCharsets.UTF_8);
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The seed page named name ("pages": {name, title, html?}) or a generated page. */
    private String page(String name) {
        JsonObject p = store.find("pages", "name", name);
        if (p != null && Store.str(p, "html") != null) return Store.str(p, "html");
        String title = p != null && Store.str(p, "title") != null ? Store.str(p, "title") : name;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1></body></html>";
    }

    private static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/png";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, Object reply) throws IOException {
        String text = reply instanceof String ? (String) reply : GSON.toJson(reply);
        sendBytes(ex, status, type + (type.contains("charset") ? "" : "; charset=utf-8"), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The port of url.xml's hostname (src/main/res/xml/url.xml, from the working directory), else 18080. */
    private static int urlXmlPort() {
        try {
            String xml = new String(Files.readAllBytes(new File("src/main/res/xml/url.xml").toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<hostname\\s+value=\"([^\"]+)\"").matcher(xml);
            if (m.find()) {
                int p = URI.create(m.group(1)).getPort();
                if (p > 0) return p;
            }
        } catch (IOException ignored) {
        }
        return 18080;
    }
}
