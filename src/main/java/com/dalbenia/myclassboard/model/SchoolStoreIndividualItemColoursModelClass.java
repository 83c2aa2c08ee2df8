/*
 * Holds one colour option of a store item together with the sizes available in that colour. Gson
 * builds it from JSON under the keys "Colour" and "Sizedt". It is Parcelable, so it can travel in
 * a Bundle or Intent, and Serializable, since its nested size objects are Serializable too.
 * toString returns just the colour, which is what a list or spinner adapter shows for each entry.
 */
package com.dalbenia.myclassboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolStoreIndividualItemColoursModelClass implements Parcelable, Serializable {

    @SerializedName("Colour")
    @Expose
    private String colour;


    /**
     * Nested size list. It is null when "Sizedt" is absent, and it is written to and read from a
     * Parcel as one list.
     */
    @SerializedName("Sizedt")
    @Expose
    private ArrayList<SchoolStoreIndividualItemSizesModelClass> schoolStoreItemSizes;

    /**
     * Must read in the same order writeToParcel writes: colour, then the list. The sizes class
     * loader is passed so each list element can be rebuilt through
     * SchoolStoreIndividualItemSizesModelClass.CREATOR.
     */
    protected SchoolStoreIndividualItemColoursModelClass(Parcel in) {
        colour = in.readString();
        schoolStoreItemSizes = in.readArrayList(SchoolStoreIndividualItemSizesModelClass.class.getClassLoader());

    }

    /**
     * Android uses this creator to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<SchoolStoreIndividualItemColoursModelClass> CREATOR = new Creator<SchoolStoreIndividualItemColoursModelClass>() {
        @Override
        public SchoolStoreIndividualItemColoursModelClass createFromParcel(Parcel in) {
            return new SchoolStoreIndividualItemColoursModelClass(in);
        }

        @Override
        public SchoolStoreIndividualItemColoursModelClass[] newArray(int size) {
            return new SchoolStoreIndividualItemColoursModelClass[size];
        }
    };

    /**
     * The empty public constructor lets Gson and other callers create an instance, since the
     * Parcel constructor is protected.
     */
    public SchoolStoreIndividualItemColoursModelClass() {

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(colour);
        // writeList writes each size element along with its class, and the protected constructor
        // depends on that when it calls readArrayList.
        parcel.writeList(schoolStoreItemSizes);
    }


    /**
     * Returns null when no colour was parsed, so an adapter using this would show the text "null".
     */
    @Override
    public String toString() {
        return colour;
    }

    public String getColour() {
        return colour;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it change this object.
     */
    public ArrayList<SchoolStoreIndividualItemSizesModelClass> getSchoolStoreItemSizes() {
        return schoolStoreItemSizes;
    }
}
