package com.pritevex.common.bean;

/**
 * Item type of PptLeftAdapterXN; nothing reads a member of it.
 */
public class LeftListBean {
}
