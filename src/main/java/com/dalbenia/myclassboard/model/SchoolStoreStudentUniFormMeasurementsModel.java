/*
 * Holds one set of a student's uniform measurements, each body measure stored twice as text: once
 * in centimetres and once in inches. Getters hand back the raw strings without parsing, and both
 * null and empty text mean no value. isVisible reduces all twenty-eight fields to a single test of
 * whether any value is present. It then maps that test to 0 or 8, depending on whether the caller
 * asks about the data view or another view.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolStoreStudentUniFormMeasurementsModel {

    /**
     * Values are strings, not numbers, so any arithmetic on them needs parsing and a guard for
     * null or empty text.
     */
    @SerializedName("ChestinCM")
    @Expose
    private String chestInCM;
    @SerializedName("ChestinINCHES")
    @Expose
    private String chestInINCHES;
    @SerializedName("BackLengthinCM")
    @Expose
    private String backLengthInCM;
    @SerializedName("BackLengthinINCHES")
    @Expose
    private String backLengthInINCHES;
    @SerializedName("HalfSleeveinCM")
    @Expose
    private String halfSleeveInCM;
    @SerializedName("HalfSleeveinINCHES")
    @Expose
    private String halfSleeveInINCHES;
    @SerializedName("FullSleeveinCM")
    @Expose
    private String fullSleeveInCM;
    @SerializedName("FullSleeveinINCHES")
    @Expose
    private String fullSleeveiInINCHES;
    @SerializedName("WaistinCM")
    @Expose
    private String waistInCM;
    @SerializedName("WaistinINCHES")
    @Expose
    private String waistInINCHES;
    @SerializedName("KneeLengthinCM")
    @Expose
    private String kneeLengthInCM;
    @SerializedName("KneeLengthinINCHES")
    @Expose
    private String kneeLengthInINCHES;
    @SerializedName("TrouserLengthinCM")
    @Expose
    private String trouserLengthInCM;
    @SerializedName("TrouserLengthinINCHES")
    @Expose 
    private String trouserLengthInINCHES;
    @SerializedName("PinaforeLengthinCM")
    @Expose
    private String pinaforeLengthInCM;
    @SerializedName("PinaforeLengthinINCHES")
    @Expose
    private String pinaforeLengthInINCHES;
    @SerializedName("MuscleinCM")
    @Expose
    private String muscleInCM;
    @SerializedName("MuscleinINCHES")
    @Expose
    private String muscleInINCHES;
    /**
     * The skirt and kurthi keys start lowercase, unlike the rest. Gson matches names
     * case-sensitively, so these serialized names must stay exactly as written.
     */
    @SerializedName("skirtinCM")
    @Expose
    private String skirtInCM;
    @SerializedName("skirtinINCHES")
    @Expose
    private String skirtInINCHES;
    @SerializedName("kurthiinCM")
    @Expose
    private String kurthiInCM;
    @SerializedName("kurthiinINCHES")
    @Expose
    private String kurthiInINCHES;
    @SerializedName("ActualTopSizeinCM")
    @Expose
    private String actualTopSizeInCM;
    @SerializedName("ActualTopSizeinINCHES")
    @Expose
    private String actualTopSizeInINCHES;
    @SerializedName("ActualBottomSizeinCM")
    @Expose
    private String actualBottomSizeInCM;
    @SerializedName("ActualBottomSizeinINCHES")
    @Expose
    private String actualBottomSizeInINCHES;
    /**
     * The inches key here ends in Inches rather than INCHES like the others, so each serialized
     * name must match its own key.
     */
    @SerializedName("TotalLengthinSizeinCM")
    @Expose
    private String totalLengthInSizeInCM;
    @SerializedName("TotalLengthinSizeinInches")
    @Expose
    private String totalLengthInSizeInINCHES;

    /**
     * Each getter returns its raw string or null. None converts units, so the CM and INCHES values
     * of one measure are never checked against each other.
     */
    public String getChestInCM() {
        return chestInCM;
    }

    public String getChestInINCHES() {
        return chestInINCHES;
    }

    public String getBackLengthInCM() {
        return backLengthInCM;
    }

    public String getBackLengthInINCHES() {
        return backLengthInINCHES;
    }

    public String getHalfSleeveInCM() {
        return halfSleeveInCM;
    }

    public String getHalfSleeveInINCHES() {
        return halfSleeveInINCHES;
    }

    public String getFullSleeveInCM() {
        return fullSleeveInCM;
    }

    /**
     * Pairs with getFullSleeveInCM as the inches value for the full sleeve, keeping the field's
     * name as it stands.
     */
    public String getFullSleeveiInINCHES() {
        return fullSleeveiInINCHES;
    }

    public String getWaistInCM() {
        return waistInCM;
    }

    public String getWaistInINCHES() {
        return waistInINCHES;
    }

    public String getKneeLengthInCM() {
        return kneeLengthInCM;
    }

    public String getKneeLengthInINCHES() {
        return kneeLengthInINCHES;
    }

    public String getTrouserLengthInCM() {
        return trouserLengthInCM;
    }

    public String getTrouserLengthInINCHES() {
        return trouserLengthInINCHES;
    }

    public String getPinaforeLengthInCM() {
        return pinaforeLengthInCM;
    }

    public String getPinaforeLengthInINCHES() {
        return pinaforeLengthInINCHES;
    }

    public String getActualBottomSizeInCM() {
        return actualBottomSizeInCM;
    }

    public String getActualBottomSizeInINCHES() {
        return actualBottomSizeInINCHES;
    }

    public String getActualTopSizeInCM() {
        return actualTopSizeInCM;
    }

    public String getActualTopSizeInINCHES() {
        return actualTopSizeInINCHES;
    }

    public String getMuscleInCM() {
        return muscleInCM;
    }

    public String getMuscleInINCHES() {
        return muscleInINCHES;
    }

    public String getSkirtInCM() {
        return skirtInCM;
    }

    public String getSkirtInINCHES() {
        return skirtInINCHES;
    }

    public String getKurthiInCM() {
        return kurthiInCM;
    }

    public String getKurthiInINCHES() {
        return kurthiInINCHES;
    }

    public String getTotalLengthInSizeInCM() {
        return totalLengthInSizeInCM;
    }

    public String getTotalLengthInSizeInINCHES() {
        return totalLengthInSizeInINCHES;
    }

    /**
     * Returns 0 or 8. When type equals data, ignoring case, the result is 8 only if every
     * measurement is null or empty. For any other type, the result is 8 only if at least one
     * measurement is present. So for the same record, the data call and any other call always get
     * opposite results. A null type throws NullPointerException at equalsIgnoreCase.
     */
    public int isVisible(String type) {
        // Starts at 0, and only the two branches below can set it to 8.
        int var = 0;

        // True as soon as any of the 28 fields is non-null and non-empty, and the || chain stops
        // at the first hit. Each null test runs before length(), so a null field never throws. A
        // string of spaces counts as present.
        boolean isValue = ((getChestInCM() != null && getChestInCM().length() > 0)
                || (getChestInINCHES() != null && getChestInINCHES().length() > 0)
                || (getBackLengthInCM() != null && getBackLengthInCM().length() > 0)
                || (getBackLengthInINCHES() != null && getBackLengthInINCHES().length() > 0)
                || (getHalfSleeveInCM() != null && getHalfSleeveInCM().length() > 0)
                || (getHalfSleeveInINCHES() != null && getHalfSleeveInINCHES().length() > 0)
                || (getFullSleeveInCM() != null && getFullSleeveInCM().length() > 0)
                || (getFullSleeveiInINCHES() != null && getFullSleeveiInINCHES().length() > 0)
                || (getWaistInCM() != null && getWaistInCM().length() > 0)
                || (getWaistInINCHES() != null && getWaistInINCHES().length() > 0)
                || (getKneeLengthInCM() != null && getKneeLengthInCM().length() > 0)
                || (getKneeLengthInINCHES() != null && getKneeLengthInINCHES().length() > 0)
                || (getTrouserLengthInCM() != null && getTrouserLengthInCM().length() > 0)
                || (getTrouserLengthInINCHES() != null && getTrouserLengthInINCHES().length() > 0)
                || (getPinaforeLengthInCM() != null && getPinaforeLengthInCM().length() > 0)
                || (getPinaforeLengthInINCHES() != null && getPinaforeLengthInINCHES().length() > 0)
                || (getActualBottomSizeInCM() != null && getActualBottomSizeInCM().length() > 0)
                || (getActualBottomSizeInINCHES() != null && getActualBottomSizeInINCHES().length() > 0)
                || (getActualTopSizeInCM() != null && getActualTopSizeInCM().length() > 0)
                || (getActualTopSizeInINCHES() != null && getActualTopSizeInINCHES().length() > 0)
                || (getMuscleInCM() != null && getMuscleInCM().length() > 0)
                || (getMuscleInINCHES() != null && getMuscleInINCHES().length() > 0)
                || (getSkirtInCM() != null && getSkirtInCM().length() > 0)
                || (getSkirtInINCHES() != null && getSkirtInINCHES().length() > 0)
                || (getKurthiInCM() != null && getKurthiInCM().length() > 0)
                || (getKurthiInINCHES() != null && getKurthiInINCHES().length() > 0)
                || (getTotalLengthInSizeInCM() != null && getTotalLengthInSizeInCM().length() > 0)
                || (getTotalLengthInSizeInINCHES() != null && getTotalLengthInSizeInINCHES().length() > 0));

        // Example: with every field null, isValue is false, so isVisible("data") returns 8 and
        // isVisible("other") returns 0. If only waistInCM is "60", the two results swap to 0 and
        // 8.
        if (type.equalsIgnoreCase("data")) {
            if (!isValue) {
                var = 8;
            }
        } else {
            if (isValue) {
                var = 8;
            }
        }

        return var;
    }
}
