/*
 * Specializes the shared health-record list for medical issues. It routes edit and delete taps to
 * the listener and fills the three row fields with the date, "type - doctor" and the comments.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;

import com.dalbenia.myclassboard.model.HealthIssuesModel;

import java.util.ArrayList;

public class HealthIssuesAdapter extends HealthRecordsAdapter<HealthIssuesModel> {

    public HealthIssuesAdapter(Context context, ArrayList<HealthIssuesModel> list, HealthIssueDetails listener) {
        super(context, list, listener::editHealthIssue, listener::deleteHealthIssue);
    }

    @Override
    String[] texts(HealthIssuesModel model) {
        return new String[]{model.getDate(), model.getStudentMedicalHistoryType() + " - " + model.getDoctorName(), model.getComments()};
    }

    public interface HealthIssueDetails {
        void editHealthIssue(HealthIssuesModel details);
        void deleteHealthIssue(HealthIssuesModel details);
    }
}
