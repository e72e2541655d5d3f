/*
 * GsonConverterFactory fills this holder by matching JSON keys to field names, so renaming data,
 * post_title or post_content leaves that field null after parsing.
 */
package com.pritevex.common.data;

/**
 * One article of the home list, by id (HttpFactory.API_IP_1pwang getApp_home_detail).
 */
public class PptHomeDetailBean {

    /**
     * Null when the answer has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String post_title;
        private String post_content;

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public String getPost_content() {
            return post_content;
        }

        public void setPost_content(String post_content) {
            this.post_content = post_content;
        }
    }
}
