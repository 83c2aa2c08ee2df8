/*
 * Carries the lookup lists an edit screen draws on: religions, mother tongues, castes,
 * nationalities and blood groups, each a JSON array that Gson maps through its SerializedName key.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StudentEditMasterModel {

    /**
     * Any of these arrays missing from the JSON stays null rather than empty, so callers check
     * before iterating.
     */
    @Expose
    @SerializedName("Religions")
    private ArrayList<Religion> religions;
    @Expose
    @SerializedName("MotherTongue")
    private ArrayList<MotherTongue> motherTongues;
    @Expose
    @SerializedName("Caste")
    private ArrayList<Caste> castes;
    @Expose
    @SerializedName("Nationalities")
    private ArrayList<Nationality> nationalities;
    @Expose
    @SerializedName("BloodGroups")
    private ArrayList<BloodGroup> bloodGroup;

    public ArrayList<Religion> getReligions() {
        return religions;
    }

    public ArrayList<Nationality> getNationalities() {
        return nationalities;
    }
    public ArrayList<MotherTongue> getMotherTongues() {
        return motherTongues;
    }

    public ArrayList<Caste> getCastes() {
        return castes;
    }

    public ArrayList<BloodGroup> getBloodGroup() {
        return bloodGroup;
    }
}
