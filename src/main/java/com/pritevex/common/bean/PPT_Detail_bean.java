package com.pritevex.common.bean;

/**
 * Lesson detail of the lesson API: {"data": "<video URL>"}.
 */
public class PPT_Detail_bean {
    private String data;

    public String getData() {
        return data;
    }
}
