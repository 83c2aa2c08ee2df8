/*
 * Pairs one editable profile column's metadata with the Android widget created to edit it. It has
 * the same metadata fields as EditableProfileSettingsModel, but no JSON annotations, so every
 * value arrives through setters. Callers fill the metadata, attach a RadioGroup, EditText, Spinner
 * or profile-picture ImageView, and later read the widget back to collect the edited value
 * alongside the table and column names.
 */
package com.dalbenia.myclassboard.model;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;

public class EditableProfileFieldsModelClass {
    private String tableName;
    private String columnName;
    private String actualData;
    private String columnDisplayText;
    private String dataType;
    /**
     * Stored as a String, so a caller enforcing a length limit must parse it and handle null or
     * non-numeric text.
     */
    private String maxLength;
    /**
     * entryGroupType and profilePicImageView can be set but have no getters, so outside code
     * cannot read them back.
     */
    private String entryGroupType;
    private RadioGroup rgp;
    private EditText edt;
    private Spinner spn;
    private ImageView profilePicImageView;

    public void setProfilePicImageView(ImageView profilePicImageView) {
        this.profilePicImageView = profilePicImageView;
    }

    public RadioGroup getRgp() {
        return rgp;
    }

    public void setRgp(RadioGroup rgp) {
        this.rgp = rgp;
    }

    public EditText getEdt() {
        return edt;
    }

    public void setEdt(EditText edt) {
        this.edt = edt;
    }

    public Spinner getSpn() {
        return spn;
    }

    public void setSpn(Spinner spn) {
        this.spn = spn;
    }

    public String getActualData() {
        return actualData;
    }

    public void setActualData(String actualData) {
        this.actualData = actualData;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public String getColumnDisplayText() {
        return columnDisplayText;
    }

    public void setColumnDisplayText(String columnDisplayText) {
        this.columnDisplayText = columnDisplayText;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setEntryGroupType(String entryGroupType) {
        this.entryGroupType = entryGroupType;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
