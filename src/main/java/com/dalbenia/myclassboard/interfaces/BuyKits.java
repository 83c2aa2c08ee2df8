/*
 * Callback that carries a kit, its list position and its academic year to the buy handler.
 */
package com.dalbenia.myclassboard.interfaces;

import com.dalbenia.myclassboard.model.KitWiseModelClass;

public interface BuyKits {
    void buyKit(int position, int academicYear, KitWiseModelClass model);
}
