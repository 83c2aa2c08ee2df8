/*
 * Callback that hands a clicked bus stop and a type string to the listener.
 */
package com.dalbenia.myclassboard.interfaces;

import com.dalbenia.myclassboard.model.BusStopModel;

public interface ExpandableListInterface {
    void onExpandListItemClickListener(BusStopModel busStopModel,String type);

}
