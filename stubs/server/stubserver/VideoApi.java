// Backend replacement for the app's HTTP server (stub): endpoints of the area "clips and banners".
package stubserver;

public class VideoApi {
    static void register(BackendServer s) {}
}
