// Stand-in for the rich-text editor's gallery model (com.chinalwb.are, not served on Maven Central): an image folder and its cover image.
package com.chinalwb.are.models;

public class BucketEntry {
    private final String mBucketName, mImagePath;

    public BucketEntry(String bucketName, String imagePath) {
        mBucketName = bucketName;
        mImagePath = imagePath;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public String getImagePath() {
        return mImagePath;
    }
}
