// Backend replacement for the app's HTTP server (stub): one API request. Params are merged from the
// query string and a form-urlencoded (UTF-8) or multipart body; user() is the account of "token".
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final BackendServer server;
    public final String name;
    public final String method;
    public final Map<String, String> params;
    /** The raw request body and its Content-Type (for endpoints that take a multipart file). */
    public byte[] body;
    public String contentType;

    public Req(BackendServer server, String name, String method, Map<String, String> params) {
        this.server = server;
        this.name = name;
        this.method = method;
        this.params = params;
    }

    /** The param, or null when absent. */
    public String param(String key) {
        return params.get(key);
    }

    /** The param, or def when absent or empty. */
    public String param(String key, String def) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    /** The param as an int, or def when absent or not a number. */
    public int intParam(String key, int def) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The user whose token is the "token" param, or null. */
    public JsonObject user() {
        String token = param("token");
        return token == null || token.isEmpty() ? null : server.store.find("users", "token", token);
    }

    /** Adds the pairs of a query string or form-urlencoded body to params. */
    public static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** One part of a multipart/form-data body. */
    public static class Part {
        public String name;
        public String filename;
        public byte[] data;
    }

    /** Splits a multipart/form-data body; empty when contentType has no boundary. */
    public static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = headerValue(headers, "name");
            p.filename = headerValue(headers, "filename");
            int end = next - 2; // the CRLF before the delimiter
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(body, headerEnd + 4, Math.max(0, end - headerEnd - 4));
            p.data = out.toByteArray();
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Params of a request: the query string plus the form or multipart text fields of the body. */
    static Map<String, String> params(String rawQuery, byte[] body, String contentType) {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(rawQuery, params);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/form-data")) {
            for (Part p : multipart(body, contentType)) {
                if (p.filename == null && p.name != null) params.put(p.name, new String(p.data, StandardCharsets.UTF_8));
            }
        } else if (body.length > 0 && (ct.isEmpty() || ct.startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }
}
