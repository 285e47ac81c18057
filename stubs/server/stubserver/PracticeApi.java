// Backend replacement for the app's HTTP server (stub): endpoints of the area "older practice screens".
package stubserver;

public class PracticeApi {
    static void register(BackendServer s) {}
}
