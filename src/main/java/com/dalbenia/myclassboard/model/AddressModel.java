/*
 * Gson-mapped store address holding name parts, two address lines, a pin code, city and state as
 * both ids and names, a mobile number, a default flag, coordinates and a selected locality. Fields
 * are package-private, and only some of them have getters, so code in the same package can also
 * read the rest directly. Primitive fields fall back to 0, 0.0 or false when their key is absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressModel {
    /**
     * Id of the stored address record, read from SchoolStoreStudentAddressDetailsID. It reads as 0
     * if that key is missing.
     */
    @SerializedName("SchoolStoreStudentAddressDetailsID")
    @Expose
    int addressId;

    @SerializedName("AddressTitle")
    @Expose
    String addressTitle;

    @SerializedName("FirstName")
    @Expose
    String firstName;

    @SerializedName("MiddleName")
    @Expose
    String middleName;

    @SerializedName("LastName")
    @Expose
    String lastName;

    @SerializedName("Address1")
    @Expose
    String address1;

    @SerializedName("Address2")
    @Expose
    String address2;

    /**
     * The pin code is kept as text, so leading zeros survive deserialization.
     */
    @SerializedName("PinCode")
    @Expose
    String pincode;

    @SerializedName("CityID")
    @Expose
    int cityId;

    @SerializedName("CityName")
    @Expose
    String cityName;

    @SerializedName("StateID")
    @Expose
    int stateId;

    @SerializedName("StateName")
    @Expose
    String stateName;

    @SerializedName("Mobile")
    @Expose
    String mobileNo;

    /**
     * Reads as false when the key is absent.
     */
    @SerializedName("IsDefaultAddress")
    @Expose
    boolean isDefault;

    /**
     * A missing Latitude reads as 0.0, which cannot be told apart from a real zero.
     */
    @SerializedName("Latitude")
    @Expose
    double latitude;

    /**
     * Bound to the key Langitude exactly as spelled. Gson matches keys literally, so respelling it
     * would leave this field at 0.0.
     */
    @SerializedName("Langitude")
    @Expose
    double langitude;

    /**
     * Filled from the key SelectedLocation, although the field is named selectedLocality.
     */
    @SerializedName("SelectedLocation")
    @Expose
    String selectedLocality;


    public int getAddressId() {
        return addressId;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPincode() {
        return pincode;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLangitude() {
        return langitude;
    }

    public String getSelectedLocality() {
        return selectedLocality;
    }
}
