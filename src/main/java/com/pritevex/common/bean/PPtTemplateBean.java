/*
 * The outer class and DataBean have no fields of their own and serve only to name ListBean.
 * ListBean holds four strings, each with a plain getter and setter.
 */
package com.pritevex.common.bean;

/**
 * A template row of the search list (ListBean), filled by the search screen.
 */
public class PPtTemplateBean {

    public static class DataBean {

        public static class ListBean {
            /**
             * Each field starts null and stays null until it is set or filled from data; no value
             * is checked.
             */
            private String article_id;
            private String title;
            private String file;
            private String img;

            public String getArticle_id() {
                return article_id;
            }

            public void setArticle_id(String article_id) {
                this.article_id = article_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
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
