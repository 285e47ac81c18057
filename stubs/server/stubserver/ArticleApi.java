// Backend replacement for the app's HTTP server (stub): endpoints of the area "articles, browser pages and push messages".
package stubserver;

public class ArticleApi {
    static void register(BackendServer s) {}
}
