package com.fx678.finace.m218.data_1706;

/** The analyst fields that the analyst list rows and one analyst's information share. */
public class Analyst_1706 {
    private String anal_id;
    private String anal_name;
    private String anal_image;
    /** "2" for a Q&A analyst, "1" for a strategy analyst. */
    private String anal_type;
    private String star;
    /** What the analyst is good at, e.g. "黄金 原油". */
    private String typelist;
    private String introduce;
    private String click;
    private String favour;

    public String getAnal_id() {
        return anal_id;
    }

    public String getAnal_name() {
        return anal_name;
    }

    public String getAnal_image() {
        return anal_image;
    }

    public String getAnal_type() {
        return anal_type;
    }

    public String getStar() {
        return star;
    }

    public String getTypelist() {
        return typelist;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getFavour() {
        return favour;
    }

    public void setFavour(String favour) {
        this.favour = favour;
    }
}
