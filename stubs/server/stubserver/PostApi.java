// Backend replacement for the app's HTTP server (stub): endpoints of the area "posts and friends".
package stubserver;

public class PostApi {
    static void register(BackendServer s) {}
}
