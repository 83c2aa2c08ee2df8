/*
 * Gson model for one stop on a bus route: the route it belongs to, its own id, its number on the
 * route and the pickup place name, with setters for all but the stop number.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusStopModel {

    @SerializedName("BusRouteID")
    @Expose
    private Integer busRouteID;
    @SerializedName("BusRouteStopID")
    @Expose
    private Integer busRouteStopID;
    /**
     * Parsed from BusRouteStopNumber but has no accessor, so only Gson ever sets it.
     */
    @SerializedName("BusRouteStopNumber")
    @Expose
    private Integer busRouteStopNumber;
    @SerializedName("BusPickupPlace")
    @Expose
    private String busPickupPlace;

    public Integer getBusRouteID() {
        return busRouteID;
    }

    public void setBusRouteID(Integer busRouteID) {
        this.busRouteID = busRouteID;
    }

    public Integer getBusRouteStopID() {
        return busRouteStopID;
    }

    public void setBusRouteStopID(Integer busRouteStopID) {
        this.busRouteStopID = busRouteStopID;
    }

    public String getBusPickupPlace() {
        return busPickupPlace;
    }

    public void setBusPickupPlace(String busPickupPlace) {
        this.busPickupPlace = busPickupPlace;
    }

}
