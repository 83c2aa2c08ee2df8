/*
 * Plain holder pairing an image path with a selection flag, both changed through setters; selected
 * starts false.
 */
package com.dalbenia.myclassboard.model;

public class BucketEntry {
    private String imagePath;
    private boolean selected;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
