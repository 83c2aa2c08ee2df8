/*
 * Setter-filled installment row with the same name, due date, detail list and freeze flag as
 * FeeDueInstallmentModel, plus UI state: a selected flag and the checkbox ImageView drawn for the
 * row. The flag and the image are stored apart and nothing here links them.
 */
package com.dalbenia.myclassboard.model;

import android.widget.ImageView;

import java.util.ArrayList;

public class FeeDueInstallmentModelClass {
    private String InstallmentName, DueDate1;
    private ArrayList<FeeDueDetailsModelClass> feeDuesDetails;
    private int freezeBit;
    private boolean selected;
    /**
     * Holds a live Android view, so the view stays reachable for as long as this object is.
     */
    private ImageView checkboxImg;

    public int getFreezeBit() {
        return freezeBit;
    }

    public void setFreezeBit(int freezeBit) {
        this.freezeBit = freezeBit;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only flips the flag; it does not touch checkboxImg, so the shown image changes only when a
     * caller updates it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getInstallmentName() {
        return InstallmentName;
    }

    public void setInstallmentName(String installmentName) {
        InstallmentName = installmentName;
    }

    public void setDueDate1(String dueDate1) {
        DueDate1 = dueDate1;
    }

    public ArrayList<FeeDueDetailsModelClass> getFeeDuesDetails() {
        return feeDuesDetails;
    }

    public void setFeeDuesDetails(ArrayList<FeeDueDetailsModelClass> feeDuesDetails) {
        this.feeDuesDetails = feeDuesDetails;
    }

    public ImageView getCheckboxImg() {
        return checkboxImg;
    }

    public void setCheckboxImg(ImageView checkboxImg) {
        this.checkboxImg = checkboxImg;
    }
}
