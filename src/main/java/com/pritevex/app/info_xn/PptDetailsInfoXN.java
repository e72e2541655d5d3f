package com.pritevex.app.info_xn;

/** A template's details (decoded data of getPptDetails and downloadPpt). */
public class PptDetailsInfoXN {
    public String pptId;
    public String pptName;
    public String pptPrice;
    public String pptDesc;
    public String pptDownload;
    public String pptImg;
}
