package com.pritevex.app.info_xn;

import java.util.List;

/** The template category list, as kept in SP_XN.mTypeList. */
public class PptTypeInfoXN {
    public boolean success;
    public int code;
    public List<Data> data;

    public static class Data {
        public String parentId;
        public String typeDesc;
        public String typeId;
        public String typeName;
    }
}
