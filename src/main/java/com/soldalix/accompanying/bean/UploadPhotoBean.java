package com.soldalix.accompanying.bean;

/**
 * A tile of the photo grid: the add tile (index 0) or an uploaded photo.
 */
public class UploadPhotoBean {

    private boolean addIcon;
    private String imgUrl;
    private int index;

    public boolean isAddIcon() {
        return addIcon;
    }

    public void setAddIcon(boolean addIcon) {
        this.addIcon = addIcon;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
