package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LibraryModelClass {
    @SerializedName("BookTitle")
    @Expose
    private String bookTitle;

    @SerializedName("Author")
    @Expose
    private String author;

    public String getBookTitle() {
        return bookTitle;
    }

    public String getAuthor() {
        return author;
    }
}
