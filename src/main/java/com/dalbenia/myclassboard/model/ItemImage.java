/*
 * One tile for an AsymmetricItem grid, holding an image path and an attachment type fixed in the
 * constructor.
 */
package com.dalbenia.myclassboard.model;

import com.dalbenia.myclassboard.Assymetric.AsymmetricItem;

public class ItemImage implements AsymmetricItem {
    private String imagePath;
    private int attachmentType;

    public ItemImage(String imagePath, int attachmentType) {
        this.imagePath = imagePath;
        this.attachmentType = attachmentType;
    }

    /**
     * Every tile spans exactly one column and one row, so all tiles come out the same size.
     */
    @Override
    public int getColumnSpan() {
        return 1;
    }

    @Override
    public int getRowSpan() {
        return 1;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getAttachmentType() {
        return attachmentType;
    }
}
