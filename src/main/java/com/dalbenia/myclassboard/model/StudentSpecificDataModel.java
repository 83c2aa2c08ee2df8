/*
 * Groups per-student settings received in one JSON object: notification channels to subscribe to
 * and to unsubscribe from, menus marked as unassigned, and a currency string. Gson builds each
 * list from a JSON array, and each getter returns the list itself, so changes a caller makes show
 * up in this object.
 */
package com.dalbenia.myclassboard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StudentSpecificDataModel
{
    @SerializedName("Channels_Subscribe")
    @Expose
    private ArrayList<NotificationChannelModel> subscribeChannels;
    @SerializedName("Channels_UnSubscribe")
    @Expose
    private ArrayList<NotificationChannelModel> unsubscribeChannels;
    /**
     * The key UnAssignMenus fills inActiveMenus; a missing key leaves the list null rather than
     * empty.
     */
    @SerializedName("UnAssignMenus")
    @Expose
    private ArrayList<StudentInActiveMenusModel> inActiveMenus;
    @SerializedName("Currency")
    @Expose
    private String currency;

    public ArrayList<StudentInActiveMenusModel> getInActiveMenus()
    {
        return inActiveMenus;
    }

    public ArrayList<NotificationChannelModel> getSubscribeChannels()
    {
        return subscribeChannels;
    }

    public ArrayList<NotificationChannelModel> getUnsubscribeChannels()
    {
        return unsubscribeChannels;
    }

    public String getCurrency()
    {
        return currency;
    }

}
