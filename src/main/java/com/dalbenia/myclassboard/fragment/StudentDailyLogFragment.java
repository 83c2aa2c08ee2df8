/*
 * Overrides two hooks of LunchMenuFragment, the empty-list message and the Retrofit call, so the
 * same list of LunchMenuModel items comes from the daily-log endpoint instead of the lunch menu.
 */
package com.dalbenia.myclassboard.fragment;

import com.dalbenia.myclassboard.model.LunchMenuModel;
import com.dalbenia.myclassboard.services.ApiInterface;
import com.dalbenia.myclassboard.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;

// The child's daily log: dated notes from the school, listed like the lunch menu.
public class StudentDailyLogFragment extends LunchMenuFragment {

    @Override
    protected String getNoDataText() {
        return "Daily Log not Available";
    }

    @Override
    protected Call<ArrayList<LunchMenuModel>> getCall(ApiInterface apiService) {
        // Both IDs are stored in shared preferences as strings and parsed here; a missing key
        // falls back to "0", but a stored non-numeric string makes parseInt throw
        // NumberFormatException.
        return apiService.GetStudentDailyLog(Integer.parseInt(mSharedPref.getString("studentEnrollmentIdKey", "0")),
                Integer.parseInt(mSharedPref.getString("academicyearIdKey", "0")), Utility.getAPIKey(context));
    }
}
