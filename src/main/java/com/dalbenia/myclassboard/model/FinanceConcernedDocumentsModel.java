/*
 * Gson model for a document a finance concern requires, tying an organisation, year, class and
 * branch to a document type and display name with a mandatory flag, plus selection state for a
 * chosen file.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinanceConcernedDocumentsModel {
    @SerializedName("FinanceConcernAssignedDocuments")
    @Expose
    private Integer financeConcernAssignedDocuments;
    @SerializedName("OrganisationID")
    @Expose
    private Integer organisationID;
    @SerializedName("AcademicYearID")
    @Expose
    private Integer academicYearID;
    @SerializedName("ClassID")
    @Expose
    private Integer classID;
    @SerializedName("BranchID")
    @Expose
    private Integer branchID;
    @SerializedName("DocumentTypeID")
    @Expose
    private Integer documentTypeID;
    @SerializedName("DocumentDisplayName")
    @Expose
    private String documentDisplayName;
    @SerializedName("IsMandatory")
    @Expose
    private Boolean isMandatory;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * CreatdeBy is spelled as in the JSON key, so the annotation must keep that spelling for the
     * field to be filled.
     */
    @SerializedName("CreatdeBy")
    @Expose
    private Integer creatdeBy;
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;

    /**
     * These three fields record the file the user picked; setters update them after parsing, and
     * because they are annotated they are also written under the FS, SelectedFilePath and
     * SelectedFileName keys when Gson serializes the object.
     */
    @SerializedName("FS")
    @Expose
    private boolean isFileSelected;
    @SerializedName("SelectedFilePath")
    @Expose
    private String selectedFileCDNPath;

    @SerializedName("SelectedFileName")
    @Expose
    private String selectedFileName;

    public boolean isFileSelected() {
        return isFileSelected;
    }

    public void setFileSelected(boolean fileSelected) {
        isFileSelected = fileSelected;
    }

    public String getSelectedFileCDNPath() {
        return selectedFileCDNPath;
    }

    public void setSelectedFileCDNPath(String selectedFileCDNPath) {
        this.selectedFileCDNPath = selectedFileCDNPath;
    }

    public String getSelectedFileName() {
        return selectedFileName;
    }

    public void setSelectedFileName(String selectedFileName) {
        this.selectedFileName = selectedFileName;
    }

    public Integer getDocumentTypeID() {
        return documentTypeID;
    }

    public String getDocumentDisplayName() {
        return documentDisplayName;
    }

    /**
     * Boxed Boolean, so it returns null when IsMandatory was missing, and unboxing that null
     * throws.
     */
    public Boolean getIsMandatory() {
        return isMandatory;
    }
}
