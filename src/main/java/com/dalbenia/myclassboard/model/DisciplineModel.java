/*
 * Holds one discipline incident record deserialized by Gson, covering category, issue details,
 * staff, witness, offender and victim details, school-visit and resolution fields. It is read-only
 * from outside: there are no setters, and only six fields have getters. The remaining fields are
 * filled only by deserialization and are readable only through reflection or by serializing the
 * object.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DisciplineModel {

    /**
     * Boxed Integer and Boolean fields stay null when their key is missing, so callers must
     * null-check before unboxing.
     */
    @SerializedName("DisciplineDetailsID")
    @Expose
    private Integer disciplineDetailsID;
    @SerializedName("CocMainID")
    @Expose
    private Integer cocMainID;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("DateofIncidence")
    @Expose
    private String dateofIncidence;
    @SerializedName("MainCategoryName")
    @Expose
    private String mainCategoryName;
    @SerializedName("SubCategoryName")
    @Expose
    private String subCategoryName;
    @SerializedName("ShortCode")
    @Expose
    private String shortCode;
    @SerializedName("IssueDetails")
    @Expose
    private String issueDetails;
    @SerializedName("StaffName")
    @Expose
    private String staffName;
    @SerializedName("HaveWitness")
    @Expose
    private Boolean haveWitness;
    /**
     * Fields typed as Object take whatever JSON shape arrives: a string, a Double for numbers, a
     * map for objects, a list for arrays, or null.
     */
    @SerializedName("WitnessName")
    @Expose
    private Object witnessName;
    @SerializedName("TransactionID")
    @Expose
    private String transactionID;
    @SerializedName("Type")
    @Expose
    private Integer type;
    @SerializedName("OffenderClass")
    @Expose
    private String offenderClass;
    @SerializedName("OffenderClassName")
    @Expose
    private String offenderClassName;
    @SerializedName("OffenderSection")
    @Expose
    private String offenderSection;
    @SerializedName("OffenderSectionName")
    @Expose
    private String offenderSectionName;
    @SerializedName("NatureofBullying")
    @Expose
    private String natureofBullying;
    @SerializedName("OffenderParentName")
    @Expose
    private String offenderParentName;
    @SerializedName("OffenderTeacherName")
    @Expose
    private Object offenderTeacherName;
    @SerializedName("StudentNameOffender")
    @Expose
    private String studentNameOffender;
    @SerializedName("VictimClass")
    @Expose
    private String victimClass;
    @SerializedName("VictimClassName")
    @Expose
    private Object victimClassName;
    @SerializedName("VictimSection")
    @Expose
    private String victimSection;
    @SerializedName("VictimSectionName")
    @Expose
    private Object victimSectionName;
    @SerializedName("VictimParentName")
    @Expose
    private Object victimParentName;
    @SerializedName("VictimTeacherName")
    @Expose
    private Object victimTeacherName;
    @SerializedName("StudentNameVictim")
    @Expose
    private Object studentNameVictim;
    /**
     * "IsVictim" and "Chkvisittime" are kept as raw Integer codes, and nothing in this class
     * interprets their values.
     */
    @SerializedName("IsVictim")
    @Expose
    private Integer isVictim;
    @SerializedName("Schoolvisittime")
    @Expose
    private Object schoolvisittime;
    @SerializedName("Chkvisittime")
    @Expose
    private Integer chkvisittime;
    @SerializedName("SchoolVisitOn")
    @Expose
    private String schoolVisitOn;
    @SerializedName("IssueResolved")
    @Expose
    private Boolean issueResolved;
    @SerializedName("IssueResolvedReason")
    @Expose
    private Object issueResolvedReason;

    /**
     * This and the next five getters are the only accessors. Each returns the deserialized value
     * unchanged, which is null if its key was absent.
     */
    public String getMainCategoryName() {
        return mainCategoryName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Integer getCocMainID() {
        return cocMainID;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getDateofIncidence() {
        return dateofIncidence;
    }

    public String getIssueDetails() {
        return issueDetails;
    }
}
