/*
 * Reuses the whole course-pack chain but swaps the final request for the student's payment
 * history, rendered with the payments adapter.
 */
package com.dalbenia.myclassboard.fragment;

import com.dalbenia.myclassboard.services.ApiClient;
import com.dalbenia.myclassboard.services.ApiInterface;

public class DesignMatePaymentsFragment extends DesignMateCoursePacksFragment {

    @Override
    protected void getCoursePacks() {
        if (!mProgressbar.isShowing())
            mProgressbar.show();
        ApiClient.getClient().create(ApiInterface.class)
                .getDesginmatePayments(Integer.parseInt(studentEnrollmentId), dbName).enqueue(coursePacksCallback(true));
    }
}
