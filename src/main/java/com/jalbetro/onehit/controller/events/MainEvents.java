package com.jalbetro.onehit.controller.events;

/**
 * Events of the home screens.
 */
public class MainEvents {
    /**
     * A newer version is available: its notes, download URL and whether the update is forced ("1").
     */
    public static class AppUpgradeEvent {
        private String content;
        private String url;
        private String flag;

        public AppUpgradeEvent(String content, String url, String flag) {
            this.content = content;
            this.url = url;
            this.flag = flag;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getFlag() {
            return flag;
        }
    }

    /**
     * The cover JSON as the server sent it.
     */
    public static class GetCoverEvent {
        private String coverUrl;

        public GetCoverEvent(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
