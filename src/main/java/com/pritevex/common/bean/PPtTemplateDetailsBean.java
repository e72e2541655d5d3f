/*
 * Holds one template's file URL, title and image. The outer class and DataBean only name
 * ArticleMsgBean, which stores whatever strings its setters receive.
 */
package com.pritevex.common.bean;

/**
 * The template a detail screen shows (ArticleMsgBean): its file URL, title and image.
 */
public class PPtTemplateDetailsBean {

    public static class DataBean {

        public static class ArticleMsgBean {
            /**
             * These fields are null until set, and nothing here checks that file is a usable URL.
             */
            private String file;
            private String title;
            private String img;

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }
}
