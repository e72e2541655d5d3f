package com.pritevex.common.bean;

import java.util.List;

/**
 * Lesson list of the lesson API: {"data": {"search_lists": [{"desc": ..., "vid": ...}]}}.
 * secleted is not sent; the list screen uses it to mark the lesson playing.
 */
public class PPT_Rmjc_bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SearchListsBean> search_lists;

        public List<SearchListsBean> getSearch_lists() {
            return search_lists;
        }

        public static class SearchListsBean {
            private String desc;
            private String vid;
            private boolean secleted;

            public String getDesc() {
                return desc;
            }

            public String getVid() {
                return vid;
            }

            public boolean getSecleted() {
                return secleted;
            }

            public void setSecleted(boolean secleted) {
                this.secleted = secleted;
            }
        }
    }
}
