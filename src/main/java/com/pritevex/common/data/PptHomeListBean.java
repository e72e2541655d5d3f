/*
 * Gson parses HomeApi.getApp_home_list answers into this holder, filling each field from the JSON
 * key of the same name. The holder exposes only getters.
 */
package com.pritevex.common.data;

import java.util.List;

/**
 * Home-list API answer: {"data": [{"id", "image", "post_hits", "post_title", "post_excerpt"}]}.
 */
public class PptHomeListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String image;
        /**
         * The hit count arrives as text, so callers must parse it before doing arithmetic.
         */
        private String post_hits;
        private String post_title;
        private String post_excerpt;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getPost_hits() {
            return post_hits;
        }

        public String getPost_title() {
            return post_title;
        }

        public String getPost_excerpt() {
            return post_excerpt;
        }
    }
}
