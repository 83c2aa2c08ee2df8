/*
 * Read-only Gson mapping of one library book record: title, author, status, issue and return
 * dates, and access number, all as strings.
 */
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

    /**
     * Status is a free string from the server; nothing here checks its value.
     */
    @SerializedName("BookStatus")
    @Expose
    private String bookStatus;

    /**
     * Dates are raw strings; each is null whenever its key is missing or null in the JSON.
     */
    @SerializedName("IssueDate")
    @Expose
    private String issueDate;

    @SerializedName("ReturnDate")
    @Expose
    private String returnDate;

    /**
     * Held as a string even if it looks numeric, so any leading zeros stay.
     */
    @SerializedName("AccessNumber")
    @Expose
    private String accessNumber;

    public String getBookTitle() {
        return bookTitle;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getAccessNumber() {
        return accessNumber;
    }
}
