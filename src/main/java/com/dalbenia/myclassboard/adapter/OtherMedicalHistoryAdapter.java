/*
 * Plugs "other medical history" records into the shared health-records adapter. The listener's
 * edit and delete methods are passed up as method references, and texts supplies each record's
 * date, name and comments.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;

import com.dalbenia.myclassboard.model.OtherMedicalHistoryModel;

import java.util.ArrayList;

public class OtherMedicalHistoryAdapter extends HealthRecordsAdapter<OtherMedicalHistoryModel> {

    public OtherMedicalHistoryAdapter(Context context, ArrayList<OtherMedicalHistoryModel> list, OtherMedicalHistoryDetails listener) {
        super(context, list, listener::editOtherMedicalHistory, listener::deleteOtherMedicalHistory);
    }

    @Override
    String[] texts(OtherMedicalHistoryModel model) {
        return new String[]{model.getDate(), model.getOtherMedicalHistoryName(), model.getComments()};
    }

    public interface OtherMedicalHistoryDetails {
        void editOtherMedicalHistory(OtherMedicalHistoryModel details);
        void deleteOtherMedicalHistory(OtherMedicalHistoryModel details);
    }
}
