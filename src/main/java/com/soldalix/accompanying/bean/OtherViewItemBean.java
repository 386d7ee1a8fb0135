package com.soldalix.accompanying.bean;

/**
 * A row of the Self tab: icon and label.
 */
public class OtherViewItemBean {

    private int imgResId;
    private String content;

    public OtherViewItemBean(int imgResId, String content) {
        this.imgResId = imgResId;
        this.content = content;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getContent() {
        return content;
    }
}
