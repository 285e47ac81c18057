// Backend replacement for the app's HTTP server (stub): endpoints of the area "user centre and settings".
package stubserver;

public class UserApi {
    static void register(BackendServer s) {}
}
