/*
 * A medical-history type from a master list, with its master id, an organisation-level id and the
 * type label, deserialized by Gson.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentMedicalHistoryTypeMasterModel
{
    @SerializedName("StudentMedicalHistoryMasterID")
    @Expose
    private int studentMedicalHistoryMasterId;
    @SerializedName("OrganisationMedicalHistoryID")
    @Expose
    private int organisationMedicalHistoryId;
    @SerializedName("StudentMedicalHistoryType")
    @Expose
    private String studentMedicalHistoryType;

    /**
     * Returns the type label, so anything that renders items through toString shows it; null if
     * StudentMedicalHistoryType was absent.
     */
    @Override
    public String toString()
    {
        return studentMedicalHistoryType;
    }

    /**
     * Both ids are primitive ints and read 0 when their keys are missing.
     */
    public int getStudentMedicalHistoryMasterId()
    {
        return studentMedicalHistoryMasterId;
    }

    public int getOrganisationMedicalHistoryId()
    {
        return organisationMedicalHistoryId;
    }

}
