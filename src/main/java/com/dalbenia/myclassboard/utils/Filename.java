/*
 * Splits a path at the last path separator and the last extension separator, treating null as
 * empty. For "/a/b.tar.gz" with '/' and '.', extension is "gz" and filename is "b.tar"; with no
 * dot, extension is empty.
 */
package com.dalbenia.myclassboard.utils;

public class Filename {

    private final String fullPath;
    private final char pathSeparator, extensionSeparator;

    public Filename(String str, char sep, char ext) {
        fullPath = str == null ? "" : str;
        pathSeparator = sep;
        extensionSeparator = ext;
    }

    public String extension() {
        String name = fullPath.substring(fullPath.lastIndexOf(pathSeparator) + 1);
        int dot = name.lastIndexOf(extensionSeparator);
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public String filename() {
        String name = fullPath.substring(fullPath.lastIndexOf(pathSeparator) + 1);
        int dot = name.lastIndexOf(extensionSeparator);
        return dot < 0 ? name : name.substring(0, dot);
    }
}
