/*
 * Specializes the shared health-record list for immunizations. Edit and delete taps on a record
 * are routed to the listener's two methods through method references. texts supplies the date, the
 * name with its vaccine type in parentheses, and the comments for the three row fields.
 */
package com.dalbenia.myclassboard.adapter;

import android.content.Context;

import com.dalbenia.myclassboard.model.HealthImmunizationModel;

import java.util.ArrayList;

public class HealthImmunizationsAdapter extends HealthRecordsAdapter<HealthImmunizationModel> {

    public HealthImmunizationsAdapter(Context context, ArrayList<HealthImmunizationModel> list, HealthImmunizationsDetails listener) {
        super(context, list, listener::editHealthImmunizations, listener::deleteHealthImmunizations);
    }

    @Override
    String[] texts(HealthImmunizationModel model) {
        return new String[]{model.getDate(), model.getHealthImmunizationName() + " (" + model.getVaccineType() + ")", model.getComments()};
    }

    public interface HealthImmunizationsDetails {
        void editHealthImmunizations(HealthImmunizationModel details);
        void deleteHealthImmunizations(HealthImmunizationModel details);
    }
}
