package com.dalbenia.myclassboard.interfaces;

import com.dalbenia.myclassboard.model.StudentInfoModel;

/**
 * Pourpose :Listener for Student Details.
 */

public interface ProfileDetailsListener {

    /**
     * Method to catch click on a student profile
     *
     * @param modelClass     student model class
     */
    void onProfileClickListener(StudentInfoModel modelClass);

}
