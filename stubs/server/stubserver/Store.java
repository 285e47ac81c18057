// Backend replacement for the app's HTTP server (stub): the in-memory data. Named collections of
// JSON objects, loaded at start from every stubs/server/seed/*.json file ({"collection":[{...},...]},
// files merge by collection). "{host}" in seed text becomes the server's base URL.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final Map<String, Long> counters = new HashMap<>();

    /** Loads every *.json file of dir (in name order), replacing "{host}" with base. */
    public synchronized void load(File dir, String base) throws IOException {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{host}", base);
            JsonObject root = new JsonParser().parse(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                for (JsonElement item : e.getValue().getAsJsonArray()) list(e.getKey()).add(item.getAsJsonObject());
            }
        }
    }

    /** The live list of a collection (created empty if absent); synchronize on the store to change it. */
    public synchronized List<JsonObject> list(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** A snapshot copy of the collection's list (the objects themselves are shared). */
    public synchronized List<JsonObject> all(String collection) {
        return new ArrayList<>(list(collection));
    }

    /** The first object whose field, as a string, equals value; null if none (an empty value matches nothing). */
    public synchronized JsonObject find(String collection, String field, String value) {
        for (JsonObject o : list(collection)) if (value != null && !value.isEmpty() && value.equals(str(o, field))) return o;
        return null;
    }

    /** All objects whose field, as a string, equals value (an empty value matches nothing). */
    public synchronized List<JsonObject> findAll(String collection, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(collection)) if (value != null && !value.isEmpty() && value.equals(str(o, field))) out.add(o);
        return out;
    }

    public synchronized JsonObject add(String collection, JsonObject o) {
        list(collection).add(o);
        return o;
    }

    public synchronized boolean remove(String collection, JsonObject o) {
        return list(collection).remove(o);
    }

    /** A fresh numeric string id for the collection: above every number in its "id"/"…Id" fields. */
    public synchronized String nextId(String collection) {
        long max = counters.getOrDefault(collection, 0L);
        for (JsonObject o : list(collection)) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (!(e.getKey().equals("id") || e.getKey().endsWith("Id")) || !e.getValue().isJsonPrimitive()) continue;
                try {
                    max = Math.max(max, Long.parseLong(e.getValue().getAsString()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        counters.put(collection, max + 1);
        return String.valueOf(max + 1);
    }

    /** Page (1-based) of a list; an empty list past the end. */
    public static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** A field as a string, or null when absent or JSON null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    public static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }
}
