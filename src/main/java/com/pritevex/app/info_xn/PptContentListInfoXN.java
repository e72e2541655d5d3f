package com.pritevex.app.info_xn;

/** One template of a decoded template list. */
public class PptContentListInfoXN {
    public String pptId;
    public String pptName;
    public String pptDownload;
    public String pptImg;
}
