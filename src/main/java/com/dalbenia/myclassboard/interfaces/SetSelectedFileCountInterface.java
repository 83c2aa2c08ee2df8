/*
 * Callback pair keyed by item id: one notifies the implementer about an item, and the other asks
 * whether that item counts as selected.
 */
package com.dalbenia.myclassboard.interfaces;

public interface SetSelectedFileCountInterface {
    void setSelectedFileCountInterface(String itemId);
    boolean isFileSelected(String itemId);
}
