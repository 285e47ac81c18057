// Backend replacement for the app's HTTP server (stub): the SMS/mail gateway stand-in. Issues
// 6-digit verification codes and writes each to the server's log (stdout and target/stub-server.log),
// where the user reads it.
package stubserver;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Codes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> byTargetType = new HashMap<>();
    private static final Map<String, String> byTarget = new HashMap<>();

    public static synchronized String issue(String target, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        byTargetType.put(target + "|" + type, code);
        byTarget.put(target, code);
        String line = "[stub-sms] code for " + target + " (type " + type + "): " + code;
        System.out.println(line);
        File dir = new File("target");
        if (dir.isDirectory()) {
            try (FileWriter w = new FileWriter(new File(dir, "stub-server.log"), true)) {
                w.write(line + "\n");
            } catch (IOException ignored) {
            }
        }
        return code;
    }

    /** True when code was the last one issued for target under any type. */
    public static synchronized boolean check(String target, String code) {
        if (target == null || code == null) return false;
        for (Map.Entry<String, String> e : byTargetType.entrySet()) {
            if (e.getKey().startsWith(target + "|") && e.getValue().equals(code)) return true;
        }
        return false;
    }

    /** True when code was the last one issued for target under this type. */
    public static synchronized boolean check(String target, String code, String type) {
        return code != null && code.equals(byTargetType.get(target + "|" + type));
    }

    /** The last code issued for target (any type), or null; for tests. */
    public static synchronized String lastCode(String target) {
        return byTarget.get(target);
    }
}
