// Backend replacement for the app's HTTP server (stub): endpoints of the area "lessons, training, uploads token".
package stubserver;

public class LessonApi {
    static void register(BackendServer s) {}
}
