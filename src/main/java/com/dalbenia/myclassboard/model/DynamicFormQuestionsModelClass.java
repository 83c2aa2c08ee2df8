/*
 * Models one dynamic-form question, using the same JSON keys as DynamicFormQuestionsModel. It also
 * carries UI state for answering the question: the Android widget built for it, plus image data
 * and a file name for picture answers. After deserialization, callers attach the EditText,
 * Spinner, RadioGroup or ImageView through setters, and later read the answer back from that same
 * object. The object therefore holds live view references and should not outlive the screen that
 * created them.
 */
package com.dalbenia.myclassboard.model;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DynamicFormQuestionsModelClass {
    @Expose
    @SerializedName("DynamicFormColumnID")
    private int dynamicFormColumnId;
    @Expose
    @SerializedName("DynamicFormID")
    private int dynamicFormId;
    @Expose
    @SerializedName("ColumnName")
    private String columnName;
    @Expose
    @SerializedName("ColumnDisplayText")
    private String dataType;
    @Expose
    @SerializedName("IsMandatory")
    private boolean isMandatory;
    @Expose
    @SerializedName("DefaultValue")
    private String defaultValue;
    @Expose
    @SerializedName("ColumnDetails")
    private String columnDetails;
    /**
     * Package-private and unannotated, so it is never filled from JSON. It stays null until
     * setImageBase64Str is called, for example after an image is picked for this question.
     */
    String imageBase64Str;


    public String getImageBase64Str() {
        return imageBase64Str;
    }

    public void setImageBase64Str(String imageBase64Str) {
        this.imageBase64Str = imageBase64Str;
    }

    public String getColumnDetails() {
        return columnDetails;
    }

    public void setColumnDetails(String columnDetails) {
        this.columnDetails = columnDetails;
    }

    /**
     * These annotated fields come after methods in the source, which does not matter: Gson maps
     * fields regardless of where they are declared.
     */
    @Expose
    @SerializedName("PickListData")
    private ArrayList<PickListModelClass> pickList;
    @Expose
    @SerializedName("RadioButtonListData")
    private ArrayList<RadioButtonModelClass> radioButtonList;

    ImageView imageView;
    EditText edt;
    Spinner spn;
    RadioGroup rgp;
    /**
     * Has a setter but no getter, so only code in this package can read it directly.
     */
    String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDynamicFormColumnId() {
        return dynamicFormColumnId;
    }

    public void setDynamicFormColumnId(int dynamicFormColumnId) {
        this.dynamicFormColumnId = dynamicFormColumnId;
    }

    public int getDynamicFormId() {
        return dynamicFormId;
    }

    public void setDynamicFormId(int dynamicFormId) {
        this.dynamicFormId = dynamicFormId;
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

    public boolean isMandatory() {
        return isMandatory;
    }

    /**
     * The parameter is named mandatory but writes isMandatory, which keeps the bean pair
     * isMandatory()/setMandatory().
     */
    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public ArrayList<PickListModelClass> getPickList() {
        return pickList;
    }

    public void setPickList(ArrayList<PickListModelClass> pickList) {
        this.pickList = pickList;
    }

    public ArrayList<RadioButtonModelClass> getRadioButtonList() {
        return radioButtonList;
    }

    public void setRadioButtonList(ArrayList<RadioButtonModelClass> radioButtonList) {
        this.radioButtonList = radioButtonList;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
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

    public RadioGroup getRgp() {
        return rgp;
    }

    public void setRgp(RadioGroup rgp) {
        this.rgp = rgp;
    }
}
