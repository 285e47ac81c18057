// Backend replacement for the app's HTTP server (stub): endpoints of the area "letters, notices, collections, history".
package stubserver;

public class MessageApi {
    static void register(BackendServer s) {}
}
