/*
 * Callback that passes one chosen course pack model to the code that handles buying it.
 */
package com.dalbenia.myclassboard.interfaces;

import com.dalbenia.myclassboard.model.DesignMateCoursePacksModel;

public interface BuyCoursePack {
    void buyCoursePack(DesignMateCoursePacksModel modelClass);
}
