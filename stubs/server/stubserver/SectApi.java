// Backend replacement for the app's HTTP server (stub): endpoints of the area "sects and tabbed home".
package stubserver;

public class SectApi {
    static void register(BackendServer s) {}
}
