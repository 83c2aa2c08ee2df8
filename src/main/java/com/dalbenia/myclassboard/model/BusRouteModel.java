/*
 * Gson model for one bus route with its id, name, stop count and list of stops; the setters let
 * other code build or change a route after parsing.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusRouteModel {

    @SerializedName("BusRouteID")
    @Expose
    private Integer busRouteID;
    @SerializedName("BusRouteName")
    @Expose
    private String busRouteName;

    @SerializedName("stops")
    @Expose
    private List<BusStopModel> stops = null;

    @SerializedName("NoOfStops")
    @Expose
    private Integer noOfStops;

    public void setBusRouteID(Integer busRouteID) {
        this.busRouteID = busRouteID;
    }

    public String getBusRouteName() {
        return busRouteName;
    }

    public void setBusRouteName(String busRouteName) {
        this.busRouteName = busRouteName;
    }

    public List<BusStopModel> getStops() {
        return stops;
    }

    public void setStops(List<BusStopModel> stops) {
        this.stops = stops;
    }

}
