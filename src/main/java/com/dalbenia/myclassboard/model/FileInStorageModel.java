/*
 * Describes one file found on device storage by path, name, extension, timestamp and size, filled
 * through setters. Its natural order is the file name compared without regard to case, so sorting
 * a list of these gives an alphabetical listing.
 */
package com.dalbenia.myclassboard.model;

public class FileInStorageModel implements Comparable<FileInStorageModel> {
    private String filePath;
    private String fileName;
    private String extension;
    private long dateTime;
    private long size;

    @Override
    public int compareTo(FileInStorageModel o) {
        // Case is ignored, so "apple.pdf" sorts before "Banana.pdf", whereas plain compareTo would
        // put "B" (66) before "a" (97); a null fileName on either side throws
        // NullPointerException.
        return fileName.compareToIgnoreCase(o.fileName);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
