/*
 * Gson target for a discipline response: it maps the "Displinedata" and "CodeOfConductdata"
 * arrays, but only the code-of-conduct list has a getter.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisciplineDetailsModel {

    @SerializedName("Displinedata")
    @Expose
    private List<Object> displinedata = null;
    @SerializedName("CodeOfConductdata")
    @Expose
    private List<CodeOfConductdatum> codeOfConductdata = null;

    public List<CodeOfConductdatum> getCodeOfConductdata() {
        return codeOfConductdata;
    }
}
