/*
 * Gson maps a bus assignment here: driver name and contact, bus number, route name and ID, pickup
 * and drop times and places, two in-charge teacher numbers, a tracking URL and location data.
 * Every field is a String, so numbers and coordinates arrive unparsed, and a missing key leaves
 * its field null. Getters exist for only part of these fields.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class TransportModelClass {
    /**
     * Type1, Type and TransportType are three separate JSON keys, each with its own field.
     */
    @Expose
    @SerializedName("Type1")
    private String Type1;
    @Expose
    @SerializedName("BusDriverContactNo")
    private String BusDriverContactNo;
    @Expose
    @SerializedName("BusDriverName")
    private String BusDriverName;
    @Expose
    @SerializedName("BusDropTime")
    private String BusDropTime;
    @Expose
    @SerializedName("BusNumber")
    private String BusNumber;
    @Expose
    @SerializedName("BusPickupPlace")
    private String BusPickupPlace;
    @Expose
    @SerializedName("BusPickupTime")
    private String BusPickupTime;
    @Expose
    @SerializedName("BusRouteName")
    private String BusRouteName;
    @Expose
    @SerializedName("BusRouteID")
    private String BusRouteID;

    @Expose
    @SerializedName("TransportType")
    private String TransportType;
    /**
     * getType returns only this Type value, never Type1 or TransportType.
     */
    @Expose
    @SerializedName("Type")
    private String Type;
    /**
     * The two teacher mobile numbers come from separate keys, so either can be null on its own.
     */
    @Expose
    @SerializedName("Teacherincharge2mobileno")
    private String Teacherincharge2mobileno;
    @Expose
    @SerializedName("Teacherincharge1mobileno")
    private String Teacherincharge1mobileno;
    /**
     * The JSON key TrackURL fills the field TrackUrl; Gson matches by the annotation, not by the
     * field name.
     */
    @Expose
    @SerializedName("TrackURL")
    private String TrackUrl;
    @Expose
    @SerializedName("AssignID")
    private String AssignID;
    @Expose
    @SerializedName("BusRouteStopID")
    private String BusRouteStopID;
    @Expose
    @SerializedName("DropBusRouteStopID")
    private String DropBusRouteStopID;
    @Expose
    @SerializedName("IMEINo")
    private String IMEINo;
    /**
     * The coordinates arrive as strings, so any map code must parse them, and a null or
     * non-numeric value fails there, not here.
     */
    @Expose
    @SerializedName("Latitude")
    private String Latitude;
    @Expose
    @SerializedName("Longitude")
    private String Longitude;
    @Expose
    @SerializedName("NearestLandmark")
    private String NearestLandmark;
    @Expose
    @SerializedName("RouteDistance")
    private String RouteDistance;
    @Expose
    @SerializedName("TypeID")
    private String TypeID;

    public String getBusDriverContactNo() {
        return BusDriverContactNo;
    }


    public String getBusDropTime() {
        return BusDropTime;
    }

    public String getBusNumber() {
        return BusNumber;
    }

    public String getBusPickupPlace() {
        return BusPickupPlace;
    }

    public String getBusPickupTime() {
        return BusPickupTime;
    }

    public String getBusRouteID() {
        return BusRouteID;
    }

    public String getBusRouteName() {
        return BusRouteName;
    }


    public String getType() {
        return Type;
    }




    public String getTeacherincharge2mobileno() {
        return Teacherincharge2mobileno;
    }

    public String getTeacherincharge1mobileno() {
        return Teacherincharge1mobileno;
    }

    public String getTrackUrl() {
        return TrackUrl;
    }
}
