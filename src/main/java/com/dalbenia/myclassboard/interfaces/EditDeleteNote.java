/*
 * Callback that carries an item's id and name for an edit or delete action.
 */
package com.dalbenia.myclassboard.interfaces;

public interface EditDeleteNote {
    void editDeleteNote(int itemId, String itemName);
}
