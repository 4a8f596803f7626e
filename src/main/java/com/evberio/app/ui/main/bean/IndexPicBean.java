/*
 * Holds a picture entry with a full and a min loading image URL, a title, an int type and a string
 * named vaule. It has plain getters and setters, with no checks and no defaults beyond Java's.
 */
package com.evberio.app.ui.main.bean;

public class IndexPicBean {

    private String loadingMinPic;
    private String loadingPic;
    private String title;
    private int type;
    /**
     * The spelling vaule is used for both the field and its accessors; if a field-name mapper such
     * as Gson reads this class, the JSON key must be spelled vaule too.
     */
    private String vaule;

    public String getLoadingMinPic() {
        return loadingMinPic;
    }

    public String getLoadingPic() {
        return loadingPic;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getVaule() {
        return vaule;
    }

    public void setLoadingMinPic(String loadingMinPic) {
        this.loadingMinPic = loadingMinPic;
    }

    public void setLoadingPic(String loadingPic) {
        this.loadingPic = loadingPic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVaule(String vaule) {
        this.vaule = vaule;
    }
}
