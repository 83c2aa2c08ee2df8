package com.dalbenia.myclassboard.adapter;

import android.app.Activity;
import android.content.Context;

import com.dalbenia.myclassboard.model.OnlineZoomClassesModel;

import java.util.ArrayList;

// Class cards as on the by-date list: Join for a live class, recordings and attendance for a past one.
public class OnlineZoomClassesAdapter extends OnlineZoomClassesOnDateAdapter {

    public OnlineZoomClassesAdapter(Context context, Activity activity, ArrayList<OnlineZoomClassesModel> meetings, ScheduledMeeting scheduledMeeting) {
        super(context, activity, meetings, scheduledMeeting);
    }

    public interface ScheduledMeeting extends OnlineZoomClassesOnDateAdapter.ScheduledMeeting {
    }
}
