/*
 * Models the getArticle reply: an ArticleBean for the article and a list of TagBean for its tags,
 * both nested static classes so Gson can build them without an outer instance. Counts and flags
 * come as Strings.
 */
package com.jalbetro.onehit.bean;

import java.util.List;

/**
 * Reply of getArticle as NewsDetailActivity reads it: the article and its tags. The lesson and
 * featured-comment lists of the same reply are parsed separately.
 */
public class NewsDetailBean {
    /**
     * Null if the reply has no article key.
     */
    private ArticleBean article;
    private List<TagBean> taglist;

    public ArticleBean getArticle() {
        return article;
    }

    public List<TagBean> getTaglist() {
        return taglist;
    }

    /**
     * All values are Strings, including laudTotal, commentTotal, isLaud and isCollect, so numbers
     * must be parsed before use.
     */
    public static class ArticleBean {
        private String id;
        private String title;
        private String content;
        private String cover;
        private String memo;
        private String author;
        private String releaseTime;
        private String laudTotal;
        private String commentTotal;
        private String isLaud;
        private String isCollect;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getMemo() {
            return memo;
        }

        public String getAuthor() {
            return author;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getLaudTotal() {
            return laudTotal;
        }

        /**
         * The like total and the isLaud flag are the only mutable fields, so the held object can
         * change its like state without a new reply.
         */
        public void setLaudTotal(String laudTotal) {
            this.laudTotal = laudTotal;
        }

        public String getCommentTotal() {
            return commentTotal;
        }

        public String getIsLaud() {
            return isLaud;
        }

        public void setIsLaud(String isLaud) {
            this.isLaud = isLaud;
        }

        public String getIsCollect() {
            return isCollect;
        }
    }

    /**
     * One tag: its id and shown name.
     */
    public static class TagBean {
        private String tagId;
        private String tagName;

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
