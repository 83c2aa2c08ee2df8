/*
 * Gson model for the bus-route change response, pairing the student's existing route records under
 * ExistingBusRoutes with the available routes under busroutes; either list stays null when its key
 * is absent.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangeBusRouteModel {

    @SerializedName("ExistingBusRoutes")
    @Expose
    private List<ExistingBusRouteModel> existingBusRoutes = null;
    @SerializedName("busroutes")
    @Expose
    private List<BusRouteModel> busroutes = null;

    public List<ExistingBusRouteModel> getExistingBusRoutes() {
        return existingBusRoutes;
    }

    public List<BusRouteModel> getBusroutes() {
        return busroutes;
    }

}
