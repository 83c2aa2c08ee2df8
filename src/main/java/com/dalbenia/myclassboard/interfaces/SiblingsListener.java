package com.dalbenia.myclassboard.interfaces;

import com.dalbenia.myclassboard.model.SiblingsModel;

/**
 * Pourpose :Listener for sibling click.
 */

public interface SiblingsListener {

    /**
     * Method to catch click on a sibling
     *
     * @param modelClass     selected sibling
     */
    void onSiblingClick(SiblingsModel modelClass);

}
